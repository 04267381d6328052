/*
 * Carries share details as a mutable bean with no checks; fields are declared between their
 * accessors, which Java allows, and every setter stores its argument as given.
 */
package cn.zaldemex.p.bean.newbean;

public class ShareCommentOtherBean {
    /**
     * The accessors are named isRefresh and setRefresh, so JavaBeans introspection sees this
     * property as refresh; it starts false, just as an unset shareId or typeText reads 0.
     */
    private boolean isRefresh = false;

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    private String fromType;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    private int shareId;

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    private int typeText;
    private String thumb;
    private String url;
    private String circleTitle;

    public int getTypeText() {
        return typeText;
    }

    public void setTypeText(int typeText) {
        this.typeText = typeText;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCircleTitle() {
        return circleTitle;
    }

    public void setCircleTitle(String circleTitle) {
        this.circleTitle = circleTitle;
    }
}
