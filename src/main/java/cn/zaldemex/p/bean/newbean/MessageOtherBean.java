/*
 * Holds one received message entry with the sender's nickname and headimgurl, the content, the
 * target it points at and a creation stamp. The two UI flags are transient, which keeps them out
 * of Java serialization, so a copy read back from a stream has both false.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * 收到的评论或赞/收藏消息。show 与 delete 只在本地用：编辑时是否显示勾选框、是否勾选删除。
 */
public class MessageOtherBean implements Serializable {
    private int id;
    private String nickname;
    private String headimgurl;
    private String content;
    private String targetTitle;
    /**
     * targetType is a String and targetId an int; nothing here checks that they agree.
     */
    private String targetType;
    private int targetId;
    private long createStamp;
    /**
     * Transient fields are also skipped by Gson under default settings, so a response parsed that
     * way does not set show or delete; they start false and change only through the setters.
     */
    private transient boolean show;
    private transient boolean delete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public long getCreateStamp() {
        return createStamp;
    }

    public void setCreateStamp(long createStamp) {
        this.createStamp = createStamp;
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
}
