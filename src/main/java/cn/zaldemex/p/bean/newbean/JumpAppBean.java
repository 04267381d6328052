/*
 * Carries the description of a jump: a type plus the identifiers, url, titles and source data that
 * go with it, as mutable properties with no logic. Several fields can be set together, and nothing
 * here checks which ones fit a given type, so the code reading it decides which fields matter.
 * MessageIndexBean.BroadcastMsgBean embeds one per message.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class JumpAppBean implements Serializable {
    private int id;
    private String type;
    private String mid;
    /**
     * mids sits next to mid as a single String; any splitting into several values happens outside
     * this class.
     */
    private String mids;
    private String url;
    private String title;
    /**
     * adid is an Integer rather than int, so null can mark that no id was supplied, while id falls
     * back to 0.
     */
    private Integer adid;
    private String jumpFrom;
    /**
     * The boolean uses the isPracticeFind getter name, the standard bean form for booleans, so
     * tools that match accessors by bean naming see it as property practiceFind.
     */
    private boolean practiceFind;
    private String classifyTopListId;
    private String skinTopListId;
    private String searchTitle;
    private String collocationTitle;
    private String collocationUrl;
    private String value;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMids() {
        return mids;
    }

    public void setMids(String mids) {
        this.mids = mids;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getAdid() {
        return adid;
    }

    public void setAdid(Integer adid) {
        this.adid = adid;
    }

    public String getJumpFrom() {
        return jumpFrom;
    }

    public void setJumpFrom(String jumpFrom) {
        this.jumpFrom = jumpFrom;
    }

    public boolean isPracticeFind() {
        return practiceFind;
    }

    public void setPracticeFind(boolean practiceFind) {
        this.practiceFind = practiceFind;
    }

    public String getClassifyTopListId() {
        return classifyTopListId;
    }

    public void setClassifyTopListId(String classifyTopListId) {
        this.classifyTopListId = classifyTopListId;
    }

    public String getSkinTopListId() {
        return skinTopListId;
    }

    public void setSkinTopListId(String skinTopListId) {
        this.skinTopListId = skinTopListId;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public String getCollocationTitle() {
        return collocationTitle;
    }

    public void setCollocationTitle(String collocationTitle) {
        this.collocationTitle = collocationTitle;
    }

    public String getCollocationUrl() {
        return collocationUrl;
    }

    public void setCollocationUrl(String collocationUrl) {
        this.collocationUrl = collocationUrl;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
