/*
 * Groups two tag lists for editing; the outer class has no fields, so the data lives only in the
 * nested ResultBean.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页标签编辑：selected 为用户已添加的标签，selectList 为可添加的标签。
 */
public class MenuTagsBean implements Serializable {
    /**
     * Both lists hold TagListBean items and stay null until set.
     */
    public static class ResultBean implements Serializable {
        private List<TagListBean> selected;
        private List<TagListBean> selectList;

        public List<TagListBean> getSelected() {
            return selected;
        }

        public void setSelected(List<TagListBean> selected) {
            this.selected = selected;
        }

        public List<TagListBean> getSelectList() {
            return selectList;
        }

        public void setSelectList(List<TagListBean> selectList) {
            this.selectList = selectList;
        }
    }
}
