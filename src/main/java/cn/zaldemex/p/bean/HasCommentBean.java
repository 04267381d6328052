/*
 * Wraps a response with an int ret code, a msg string and a nested ResultBean that carries the
 * comment type, comment tags and goods group tag data. Accessors only read and write fields;
 * nothing here checks ret before result is read, so result may be null.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.CommentTagsBean;
import cn.zaldemex.p.bean.newbean.GoodsGroupTagName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HasCommentBean implements Serializable {

    /**
     * ret : 200
     * msg :
     * result : {"commentType":1,"commentTags":[]}
     */
    private static final long serialVersionUID = 201906121142L;

    private int ret;
    private String msg;
    private ResultBean result;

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
     * Declared static, unlike the inner beans in BoxInfoBean, so it can be created without an
     * outer HasCommentBean and is serialized on its own.
     */
    public static class ResultBean implements Serializable {

        /**
         * commentType : 1
         * commentTags : []
         */

        private int commentType;//是否有评论数量
        /**
         * Typed as ArrayList rather than List, so setCommentTags accepts only an ArrayList; Java
         * serialization of a non-empty list also needs CommentTagsBean to be serializable.
         */
        private ArrayList<CommentTagsBean> commentTags;
        private String goodsGroupTag;
        /**
         * Kept next to the plain goodsGroupTag string; neither is derived from the other.
         */
        private List<GoodsGroupTagName> goodsGroupTagName;

        public List<GoodsGroupTagName> getGoodsGroupTagName() {
            return goodsGroupTagName;
        }

        public void setGoodsGroupTagName(List<GoodsGroupTagName> goodsGroupTagName) {
            this.goodsGroupTagName = goodsGroupTagName;
        }

        public ArrayList<CommentTagsBean> getCommentTags() {
            return commentTags;
        }

        public void setCommentTags(ArrayList<CommentTagsBean> commentTags) {
            this.commentTags = commentTags;
        }

        public String getGoodsGroupTag() {
            return goodsGroupTag;
        }

        public void setGoodsGroupTag(String goodsGroupTag) {
            this.goodsGroupTag = goodsGroupTag;
        }

        /**
         * 是否有评论数量
         */
        public int getCommentType() {
            return commentType;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }

    }
}
