package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class ObtainCommentBean implements Serializable {
    public static class ResultBean implements Serializable {
        public static class TagsBean implements Serializable {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
        private List<String> images;

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
        private List<ObtainCommentBean.ResultBean.TagsBean> tags;

        public List<ObtainCommentBean.ResultBean.TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<ObtainCommentBean.ResultBean.TagsBean> tags) {
            this.tags = tags;
        }
        private float score;

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }

    private ObtainCommentBean.ResultBean result;

    public ObtainCommentBean.ResultBean getResult() {
        return result;
    }

    public void setResult(ObtainCommentBean.ResultBean result) {
        this.result = result;
    }
}
