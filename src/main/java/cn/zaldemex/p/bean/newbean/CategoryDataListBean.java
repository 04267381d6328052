package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CategoryDataListBean implements Serializable {
    public static class ResultBean implements Serializable {
        public static class ListBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
            private String mid;

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }
            private Integer brandId;

            public Integer getBrandId() {
                return brandId;
            }

            public void setBrandId(Integer brandId) {
                this.brandId = brandId;
            }
        }

        private long updateStamp;
        private String head1;
        private String head2;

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

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
