/*
 * Serializable value object for one search result that holds only String fields, each exposed
 * through a plain getter and setter pair with no checks or conversions. Nothing is derived between
 * fields, since every setter writes only its own field, so a null from any getter simply means
 * that value was never set. Because every value is text, including counts and flags, callers parse
 * numbers themselves.
 */
package cn.zaldemex.p.bean.search;

import java.io.Serializable;

/**
 * Default Java serialization covers every field, since all of them are Strings, and no custom
 * writeObject or readObject is defined.
 */
public class SearchAllBean implements Serializable {
    /**
     * Pinned so that serialized instances stay readable after fields are added or reordered;
     * without it the JVM computes an ID from the class shape, and such a change makes earlier
     * serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Separate from like_num; the two are never synced, so code reading one does not see a value
     * stored in the other.
     */
    private String likecount;

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getOther_title() {
        return other_title;
    }

    public void setOther_title(String other_title) {
        this.other_title = other_title;
    }

    /**
     * Declared between accessors; where a field sits in the class body does not change its
     * initialization, and it starts null like the rest.
     */
    private String other_title;

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    /**
     * Independent of comment_num; each setter touches only its own field.
     */
    private String commentcount;

    /**
     * Identifier fields are Strings, so comparing two IDs needs equals rather than ==, and the
     * class defines no equals or hashCode, so beans themselves compare by reference.
     */
    private String id;
    private String pid;
    private String mid;
    private String goods_ids;
    private String name;
    private String title;
    private String descp;
    private String english;
    private String type;
    /**
     * Timestamps such as create_stamp, tstamp and publish_time are kept as raw text, with no
     * parsing or format check on set.
     */
    private String create_stamp;
    private String user_id;
    private String hidden;
    private String sort;
    private String tag;
    private String tstamp;
    private String author_id;
    private String image;
    private String author_image;
    /**
     * Stored exactly as given; any range or meaning of this value is left to the code that reads
     * it.
     */
    private String acne_risk;
    private String p_entity_id;
    private String hot;
    private String active;
    private String safety;
    private String efficacy;
    private String mini_image;
    private String nickname;
    private String header_image;
    /**
     * The count fields below are Strings; a blank or non-numeric value is accepted on set and only
     * fails when a caller parses it.
     */
    private String comment_num;
    private String used_num;
    /**
     * hit and hit_num are two distinct fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private String hit;
    private String part_num;
    private String notlike_num;
    private String path;
    private String publish_time;
    private String hit_num;
    private String headimgurl;
    private String like_num;
    /**
     * Each image field and its Src-suffixed partner (image, mini_image, pc_image, header_image)
     * are stored separately, so filling one never fills the other.
     */
    private String mini_imageSrc;
    private String pc_imageSrc;
    private String author;
    private String pc_image;
    private String header_imageSrc;
    /**
     * Held as text like the counts; nothing here computes it from name, so it can disagree with
     * the real length of name.
     */
    private String namelength;

    private String skin;

    private String imageSrc;
    private String collection_num;


    /**
     * Accessors keep the field's underscore; bean-style introspection lowercases only the first
     * letter, so getAcne_risk yields the property acne_risk, matching the field.
     */
    public String getAcne_risk() {
        return acne_risk;
    }

    public void setAcne_risk(String acne_risk) {
        this.acne_risk = acne_risk;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getEfficacy() {
        return efficacy;
    }

    public void setEfficacy(String efficacy) {
        this.efficacy = efficacy;
    }

    public String getUsed_num() {
        return used_num;
    }

    public void setUsed_num(String used_num) {
        this.used_num = used_num;
    }

    public String getSafety() {
        return safety;
    }

    public void setSafety(String safety) {
        this.safety = safety;
    }

    public String getNamelength() {
        return namelength;
    }

    public void setNamelength(String namelength) {
        this.namelength = namelength;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getHit_num() {
        return hit_num;
    }

    public void setHit_num(String hit_num) {
        this.hit_num = hit_num;
    }

    public String getNotlike_num() {
        return notlike_num;
    }

    public void setNotlike_num(String notlike_num) {
        this.notlike_num = notlike_num;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescp() {
        return descp;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public String getPart_num() {
        return part_num;
    }

    public void setPart_num(String part_num) {
        this.part_num = part_num;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getMini_imageSrc() {
        return mini_imageSrc;
    }

    public void setMini_imageSrc(String mini_imageSrc) {
        this.mini_imageSrc = mini_imageSrc;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getMini_image() {
        return mini_image;
    }

    public void setMini_image(String mini_image) {
        this.mini_image = mini_image;
    }

    public String getHeader_image() {
        return header_image;
    }

    public void setHeader_image(String header_image) {
        this.header_image = header_image;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getHeader_imageSrc() {
        return header_imageSrc;
    }

    public void setHeader_imageSrc(String header_imageSrc) {
        this.header_imageSrc = header_imageSrc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAuthor_image() {
        return author_image;
    }

    public void setAuthor_image(String author_image) {
        this.author_image = author_image;
    }

    public String getTstamp() {
        return tstamp;
    }

    public void setTstamp(String tstamp) {
        this.tstamp = tstamp;
    }

    public String getPc_imageSrc() {
        return pc_imageSrc;
    }

    public void setPc_imageSrc(String pc_imageSrc) {
        this.pc_imageSrc = pc_imageSrc;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    /**
     * author, author_id and author_image are each set independently; nothing checks that they
     * describe the same record.
     */
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPc_image() {
        return pc_image;
    }

    public void setPc_image(String pc_image) {
        this.pc_image = pc_image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns whatever was set, including null or an empty string; no ID is generated here.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * From getP_entity_id the decapitalized property is p_entity_id, because only one capital
     * letter precedes the underscore.
     */
    public String getP_entity_id() {
        return p_entity_id;
    }

    public void setP_entity_id(String p_entity_id) {
        this.p_entity_id = p_entity_id;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_stamp() {
        return create_stamp;
    }

    public void setCreate_stamp(String create_stamp) {
        this.create_stamp = create_stamp;
    }

    /**
     * headimgurl and header_image are separate fields with no link between them.
     */
    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
