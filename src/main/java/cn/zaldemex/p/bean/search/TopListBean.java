/*
 * Serializable data holder: a list field plus a nested item type with a title, image source, mid
 * and a nested count object holding an int hit number. Every method here only stores or returns
 * one field.
 */
package cn.zaldemex.p.bean.search;

import java.io.Serializable;
import java.util.List;

public class TopListBean implements Serializable {
    /**
     * Declared as List<?>, so nothing ties its elements to DataBean; elements read back are typed
     * Object and callers must cast them.
     */
    private List<?> data;

    public static class DataBean implements Serializable {
        private String title;
        /**
         * Null until setCount is called, so reading the hit number through getCount needs a null
         * check first.
         */
        private TopListBean.DataBean.CountBean count;
        private String imageSrc;
        private String mid;

        public static class CountBean implements Serializable {
            private int hitNum;

            public int getHitNum() {
                return hitNum;
            }

            public void setHitNum(int hitNum) {
                this.hitNum = hitNum;
            }
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public TopListBean.DataBean.CountBean getCount() {
            return count;
        }

        public void setCount(TopListBean.DataBean.CountBean count) {
            this.count = count;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}
