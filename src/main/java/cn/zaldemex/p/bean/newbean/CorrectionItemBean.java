/*
 * Holds one correction record, covering the check result and reason, the related entity's id and
 * type, images, identifiers, titles and type naming, all as public fields with plain accessors. It
 * does not implement Serializable, and no method validates or links the fields.
 */
package cn.zaldemex.p.bean.newbean;

public class CorrectionItemBean {


    public String checkReason;
    /**
     * checkStatus, recheckType, entityType and type are bare int codes that default to 0; no
     * constants or checks here say which values are valid.
     */
    public int checkStatus;
    /**
     * An int id, so values beyond Integer.MAX_VALUE cannot be held here.
     */
    public int entityId;
    public int entityType;
    public int id;
    /**
     * imagesSrc and mainPictureUrl are separate Strings; neither getter derives one from the
     * other.
     */
    public String imagesSrc;
    public String mainPictureUrl;
    public String mid;
    public int recheckType;
    /**
     * title and titleCh are stored independently and both stay null until set.
     */
    public String title;
    public String titleCh;
    public int type;
    public String typeName;

    public String getCheckReason() {
        return checkReason;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public int getId() {
        return id;
    }

    public String getImagesSrc() {
        return imagesSrc;
    }

    public String getMainPictureUrl() {
        return mainPictureUrl;
    }

    public String getMid() {
        return mid;
    }

    public int getRecheckType() {
        return recheckType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleCh() {
        return titleCh;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setCheckReason(String checkReason) {
        this.checkReason = checkReason;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagesSrc(String imagesSrc) {
        this.imagesSrc = imagesSrc;
    }

    public void setMainPictureUrl(String mainPictureUrl) {
        this.mainPictureUrl = mainPictureUrl;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setRecheckType(int recheckType) {
        this.recheckType = recheckType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleCh(String titleCh) {
        this.titleCh = titleCh;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
