/*
 * Models one comment as returned for editing: id, content, image list, tag list and a float score
 * inside a single ResultBean. TagsBean overrides toString so the tag list can be turned into JSON
 * text just by calling toString on the List.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class ObtainCommentBean implements Serializable {
    private ObtainCommentBean.ResultBean result;

    public static class ResultBean implements Serializable {
        private int id;
        private String content;
        /**
         * images holds plain Strings and stays null when never set.
         */
        private List<String> images;
        private List<ObtainCommentBean.ResultBean.TagsBean> tags;
        private float score;

        public static class TagsBean implements Serializable {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            //更新评论时原有标签取 List.toString() 提交，每个标签写成 JSON，整体即 JSON 数组
            @Override
            public String toString() {
                // Gson writes the id field, so a tag with id 3 gives {"id":3}; a list holding ids
                // 3 and 7 prints as [{"id":3}, {"id":7}] through the standard collections'
                // bracketed, comma-separated format, and an empty list gives []. A new Gson is
                // built on each call.
                return new com.google.gson.Gson().toJson(this);
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<ObtainCommentBean.ResultBean.TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<ObtainCommentBean.ResultBean.TagsBean> tags) {
            this.tags = tags;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }

    public ObtainCommentBean.ResultBean getResult() {
        return result;
    }

    public void setResult(ObtainCommentBean.ResultBean result) {
        this.result = result;
    }
}
