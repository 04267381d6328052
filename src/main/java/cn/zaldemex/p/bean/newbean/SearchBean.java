/*
 * Wraps a search response: an int ret code, a msg string and a ResultBean that groups seven
 * sub-results typed from the search bean package. Every field starts as null or 0 until it is set,
 * and no accessor checks or converts values.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.search.ArticleBean;
import cn.zaldemex.p.bean.search.CompostionBean;
import cn.zaldemex.p.bean.search.FindBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.bean.search.ListsBean;
import cn.zaldemex.p.bean.search.TopListBean;
import cn.zaldemex.p.bean.search.UserpartBean;

import java.io.Serializable;

public class SearchBean implements Serializable {
    //{"result":{},"ret":0,"msg":"ok"}
    private static final long serialVersionUID = 1L;
    /**
     * This field stays null when unset, so the value of getResult() must be checked before its own
     * getters are called.
     */
    private ResultBean result;
    private int ret;
    private String msg;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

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

    /**
     * Unlike its outer class, ResultBean is Serializable with a JVM-computed serialVersionUID.
     * Serializing a SearchBean also writes its ResultBean and every non-null member, and this
     * fails with NotSerializableException if a member's class is not Serializable.
     */
    public static class ResultBean implements Serializable {

        private ArticleBean article;
        private GoodsBean goods;
        private CompostionBean compostion;
        private UserpartBean userpart;
        private FindBean find;
        private ListsBean lists;

        /**
         * Only a getter exists for this field; nothing here assigns list, so it stays null unless
         * it is written through the field directly.
         */
        private TopListBean list;
        public TopListBean getList() {
            return list;
        }
        public ArticleBean getArticle() {
            return article;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public CompostionBean getCompostion() {
            return compostion;
        }

        public void setCompostion(CompostionBean compostion) {
            this.compostion = compostion;
        }

        public UserpartBean getUserpart() {
            return userpart;
        }

        public void setUserpart(UserpartBean userpart) {
            this.userpart = userpart;
        }

        public FindBean getFind() {
            return find;
        }

        public void setFind(FindBean find) {
            this.find = find;
        }

        public ListsBean getLists() {
            return lists;
        }

        public void setLists(ListsBean lists) {
            this.lists = lists;
        }


    }


}
