/*
 * Models a category listing: the only top-level field is result, a ResultBean with two header
 * strings, an int id, a long updateStamp and a list of ListBean items, each describing one entry
 * by title, image, brand, grade and comment count. It has no ret or msg fields of its own. All
 * types are mutable and Serializable, and nothing here sorts, filters or validates the list.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class CategoryDataListBean implements Serializable {
    private ResultBean result;

    public static class ResultBean implements Serializable {
        private List<ListBean> list;
        /**
         * A long stamp kept as set; nothing in this class fills it from a clock or compares it.
         */
        private long updateStamp;
        private String head1;
        private String head2;
        /**
         * An int here, while ListBean ids are Strings, so the two id kinds can't be compared
         * without a conversion.
         */
        private int id;

        public static class ListBean implements Serializable {
            private String title;
            private String imgSrc;
            private String brandName;
            /**
             * Kept as a String, so any text is accepted and no numeric order applies: compared as
             * text, "10" sorts before "9".
             */
            private String grade;
            private int commentNum;
            /**
             * id and mid are both Strings and are set independently of each other.
             */
            private String id;
            private String mid;
            /**
             * Integer, so a missing brand id stays null, while commentNum, a plain int, reads 0
             * when unset.
             */
            private Integer brandId;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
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

            public Integer getBrandId() {
                return brandId;
            }

            public void setBrandId(Integer brandId) {
                this.brandId = brandId;
            }
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public long getUpdateStamp() {
            return updateStamp;
        }

        public void setUpdateStamp(long updateStamp) {
            this.updateStamp = updateStamp;
        }

        public String getHead1() {
            return head1;
        }

        public void setHead1(String head1) {
            this.head1 = head1;
        }

        public String getHead2() {
            return head2;
        }

        public void setHead2(String head2) {
            this.head2 = head2;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
