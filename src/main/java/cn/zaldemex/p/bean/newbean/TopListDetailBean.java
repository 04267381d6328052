/*
 * Holds, inside ResultBean, one detail entry with a parentId, title, image source and content
 * text. The outer class has no fields and only names the nested type.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class TopListDetailBean implements Serializable {
    public static class ResultBean implements Serializable {
        /**
         * parentId is a primitive int, so an unset parentId reads 0, which cannot be told apart
         * from a real id of 0.
         */
        private int parentId;
        private String title;
        private String imageSrc;
        private String content;

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
