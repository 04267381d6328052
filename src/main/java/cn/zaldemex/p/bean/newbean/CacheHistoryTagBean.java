/*
 * Wraps a list of HotTagKeyWords in a Serializable holder so the whole list can be written and
 * restored as one object; the list starts null.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class CacheHistoryTagBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HotTagKeyWords> hotTagKeyWords;

    public List<HotTagKeyWords> getHotTagKeyWords() {
        return hotTagKeyWords;
    }

    public void setHotTagKeyWords(List<HotTagKeyWords> hotTagKeyWords) {
        this.hotTagKeyWords = hotTagKeyWords;
    }
}
