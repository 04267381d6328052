/*
 * Holds the data for one PK block: activity and ad ids, titles and links, plus two sides, purple
 * and blue, each with an image, a title and a support count. Every field has a getter and setter
 * that pass values through unchanged. The support counts are kept as text.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class HomePkData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * activityId and adId are primitive ints, so a missing id reads as 0 and cannot be told apart
     * from an id of 0.
     */
    private int activityId;
    private String support;
    private String pkTitle;
    private String activityUrl;
    /**
     * oldActivity is a String, not a flag, so any check on it compares text.
     */
    private String oldActivity;
    private String purpleImage;
    private String blueImage;
    private String purpleTitle;
    private String blueTitle;
    /**
     * Support counts are Strings, so totals or percentages need parsing first. For example, purple
     * "1200" and blue "800" give purple 1200 / (1200 + 800) = 60% only after Integer.parseInt or
     * similar, and non-numeric text would throw NumberFormatException there.
     */
    private String purpleSupportNum;
    private String blueSupportNum;
    /**
     * title and subtitle sit alongside pkTitle, purpleTitle and blueTitle; each is a separate
     * field with no fallback between them.
     */
    private String title;
    private String subtitle;
    private String type;
    /**
     * mid holds one string and mids another; this class does not split or join them.
     */
    private String mid;
    private String url;
    private int adId;
    private String mids;
    private String tname;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getPkTitle() {
        return pkTitle;
    }

    public void setPkTitle(String pkTitle) {
        this.pkTitle = pkTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getOldActivity() {
        return oldActivity;
    }

    public void setOldActivity(String oldActivity) {
        this.oldActivity = oldActivity;
    }

    public String getPurpleImage() {
        return purpleImage;
    }

    public void setPurpleImage(String purpleImage) {
        this.purpleImage = purpleImage;
    }

    public String getBlueImage() {
        return blueImage;
    }

    public void setBlueImage(String blueImage) {
        this.blueImage = blueImage;
    }

    public String getPurpleTitle() {
        return purpleTitle;
    }

    public void setPurpleTitle(String purpleTitle) {
        this.purpleTitle = purpleTitle;
    }

    public String getBlueTitle() {
        return blueTitle;
    }

    public void setBlueTitle(String blueTitle) {
        this.blueTitle = blueTitle;
    }

    public String getBlueSupportNum() {
        return blueSupportNum;
    }

    public void setBlueSupportNum(String blueSupportNum) {
        this.blueSupportNum = blueSupportNum;
    }

    public String getPurpleSupportNum() {
        return purpleSupportNum;
    }

    public void setPurpleSupportNum(String purpleSupportNum) {
        this.purpleSupportNum = purpleSupportNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getMids() {
        return mids;
    }

    public void setMids(String mids) {
        this.mids = mids;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
}
