/*
 * Models a collection-list response: ret and msg plus a list of ResultBean entries. Each entry has
 * its own id, mid, kind, title and two image fields, an EntityBean for the collected item and an
 * ActionBean with one id. Unlike MessageOtherBean, the show and delete flags here are ordinary
 * fields, so they travel with Java serialization and can be filled by a parser.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class MyCollectBean implements Serializable {
    private int ret;
    private String msg;
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private int id;
        private String mid;
        /**
         * kind is a free-form String; nothing here limits its values.
         */
        private String kind;
        private String title;
        /**
         * image and imgSrc are separate fields; neither falls back to the other, so a reader must
         * pick one and check it for null.
         */
        private String image;
        private String imgSrc;
        private boolean delete;
        private boolean show;
        private EntityBean entity;
        /**
         * action and entity may each be null; the getters return whatever was stored.
         */
        private ActionBean action;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        public EntityBean getEntity() {
            return entity;
        }

        public void setEntity(EntityBean entity) {
            this.entity = entity;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        /**
         * Only id has a setter; mid, title, image and playUrl can only be read from outside, so
         * they stay null unless something writes the fields directly, such as a reflective parser.
         */
        public static class EntityBean implements Serializable {
            /**
             * Entity id is a String, unlike ResultBean.id, which is an int.
             */
            private String id;
            private String mid;
            private String title;
            private String image;
            /** 视频的播放地址，只有视频有 */
            private String playUrl;

            public String getMid() {
                return mid;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPlayUrl() {
                return playUrl;
            }
        }

        /**
         * ActionBean holds a single int id, 0 when never set.
         */
        public static class ActionBean implements Serializable {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
