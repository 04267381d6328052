/*
 * Bundles the values around sending a comment: ids, success and update flags, an image URL, a
 * boxed score and parent id, a source type, the content and a long time. It also holds a returned
 * comment list and a whole CommentHotListBean. Each field has its own getter and setter, and
 * nothing ties isSuccess to the other values. toString prints every field except
 * commentHotListBean.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class RxSendCommentBean {

    private int id;
    private boolean isSuccess;
    private String imageUpUrl;
    /**
     * sorce and comment_pid are boxed and may be null; unboxing either into an int without a null
     * check throws NullPointerException.
     */
    private Integer sorce;
    private Integer comment_pid;
    private String  fromType;
    private String content;
    private int entityId;
    private long time;
    private boolean isUpdateComment;//是否更新UI
    /**
     * The elements are the nested CommentsBean of CommentHotListBean. The setter stores the list
     * reference as given, so later changes the caller makes to that list show through getComments.
     */
    private List<CommentHotListBean.CommentsBean> comments;//添加完二级评论后返回的列表
    private CommentHotListBean commentHotListBean;


    public List<CommentHotListBean.CommentsBean> getComments() {
        return comments;
    }

    public CommentHotListBean getCommentHotListBean() {
        return commentHotListBean;
    }

    public void setCommentHotListBean(CommentHotListBean commentHotListBean) {
        this.commentHotListBean = commentHotListBean;
    }

    public void setComments(List<CommentHotListBean.CommentsBean> comments) {
        this.comments = comments;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isUpdateComment() {
        return isUpdateComment;
    }

    public void setUpdateComment(boolean updateComment) {
        isUpdateComment = updateComment;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getImageUpUrl() {
        return imageUpUrl;
    }

    public void setImageUpUrl(String imageUpUrl) {
        this.imageUpUrl = imageUpUrl;
    }

    public Integer getSorce() {
        return sorce;
    }

    public void setSorce(Integer sorce) {
        this.sorce = sorce;
    }

    public Integer getComment_pid() {
        return comment_pid;
    }

    public void setComment_pid(Integer comment_pid) {
        this.comment_pid = comment_pid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // The comments list is labelled subComments in this output. String fields are wrapped in
        // single quotes even when null, so a fresh bean with id 5 prints as
        // RxSendCommentBean{id=5, isSuccess=false, imageUpUrl='null', sorce=null, and so on.
        return "RxSendCommentBean{" +
                "id=" + id +
                ", isSuccess=" + isSuccess +
                ", imageUpUrl='" + imageUpUrl + '\'' +
                ", sorce=" + sorce +
                ", comment_pid=" + comment_pid +
                ", fromType='" + fromType + '\'' +
                ", content='" + content + '\'' +
                ", entityId=" + entityId +
                ", time=" + time +
                ", isUpdateComment=" + isUpdateComment +
                ", subComments=" + comments +
                '}';
    }
}
