package cn.zaldemex.p.bean.search;

import java.io.Serializable;
import java.util.List;

public class TopListBean implements Serializable {
    public static class DataBean implements Serializable {
        public static class CountBean implements Serializable {
            private int hitNum;

            public int getHitNum() {
                return hitNum;
            }

            public void setHitNum(int hitNum) {
                this.hitNum = hitNum;
            }
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        private TopListBean.DataBean.CountBean count;

        public TopListBean.DataBean.CountBean getCount() {
            return count;
        }

        public void setCount(TopListBean.DataBean.CountBean count) {
            this.count = count;
        }
        private String imageSrc;

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }

    private List<?> data;

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}
