/*
 * Holds one SkinLoveGoodsItemBean result beside a list of HotTagKeyWords titles as a Serializable
 * pair; each setter stores the given reference unchanged, null included.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.HotTagKeyWords;

import java.io.Serializable;
import java.util.List;

public class SkinTitleGoodsBean implements Serializable {

    /**
     * Changing this value makes earlier serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 1L;

    public SkinLoveGoodsItemBean result;
    public List<HotTagKeyWords> titleList;

    public SkinLoveGoodsItemBean getResult() {
        return result;
    }

    public void setResult(SkinLoveGoodsItemBean result) {
        this.result = result;
    }

    public List<HotTagKeyWords> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<HotTagKeyWords> titleList) {
        this.titleList = titleList;
    }


}
