/*
 * Models one hot-list detail response: an envelope with a status code ret, a message and a single
 * ResultBean. The result nests a list of goods entries and one DetailBean, so a reader walks
 * getResult(), then getGoods() or getDetail(), checking each step for null since nothing here
 * fills in defaults. Every nested class implements Serializable, which Java serialization of the
 * outer bean needs because it writes the whole object graph.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.GoodsBean;
import java.util.List;

import java.io.Serializable;

public class HotlistDetailBean implements Serializable {
    /**
     * ret is an int, so an absent value reads as 0 and cannot be told apart from a real 0.
     */
    private int ret;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Payload of the response; its id and likeNum are ints that default to 0 when never set, while
     * the string fields default to null.
     */
    public static class ResultBean implements Serializable {
        private int id;
        private String mid;
        private String title;
        private String content;
        private String image;
        private int likeNum;
        /**
         * The simple name GoodsBean here resolves to the nested ResultBean.GoodsBean, because a
         * member type shadows the single-type import of cn.zaldemex.p.bean.GoodsBean inside this
         * class body; code outside must write HotlistDetailBean.ResultBean.GoodsBean to reach this
         * one.
         */
        private List<GoodsBean> goods;
        private DetailBean detail;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * Stores the given list reference as is, so later changes to that list show through
         * getGoods().
         */
        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * One goods entry; price and capacity are kept as text, so any arithmetic or sorting on
         * them needs parsing by the caller.
         */
        public static class GoodsBean implements Serializable {
            private String image;
            private String title;
            private String price;
            private String capacity;
            private String content;
            private String mid;
            private int id;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCapacity() {
                return capacity;
            }

            public void setCapacity(String capacity) {
                this.capacity = capacity;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        /**
         * Held as a single object per result, unlike the goods list, so getDetail() returns null
         * rather than an empty collection when nothing was set.
         */
        public static class DetailBean implements Serializable {
            private String title;
            private String imgSrc;
            private String descp;
            private int id;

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

            public String getDescp() {
                return descp;
            }

            public void setDescp(String descp) {
                this.descp = descp;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
