/*
 * Carries an article list response: an int ret, a msg and a DataBean with a total and a list of
 * its own nested ItemsBean. Each item holds title, image source, id, mid and content strings. The
 * three levels are static nested classes, so each can be created on its own, and a full response
 * is serialized together with its data and items.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.search.ArticleBean;
import java.util.List;

import java.io.Serializable;

public class SkinFindListBean implements Serializable {
    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * total is independent of items, so it can exceed items.size() when only part of the list
         * is present.
         */
        private int total;
        /**
         * The fully qualified nested name here refers to the same ItemsBean type declared below.
         */
        private List<SkinFindListBean.DataBean.ItemsBean> items;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SkinFindListBean.DataBean.ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<SkinFindListBean.DataBean.ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {
            private String title;
            private String imageSrc;
            /**
             * id and mid are strings here, not numbers, so compare them with equals rather than
             * ==.
             */
            private String id;
            private String mid;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImageSrc() {
                return imageSrc;
            }

            public void setImageSrc(String imageSrc) {
                this.imageSrc = imageSrc;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
