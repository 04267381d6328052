/*
 * Holds the state of one reply item: the reply and main-comment ids, three display flags, a type
 * string and goods text fields. All of these are set and read through plain accessors that do no
 * checks. The class is Serializable with a fixed serialVersionUID and has only primitive and
 * String fields, so Java serialization writes an instance whole. Adding fields later still lets
 * old streams load, with the new fields left at their defaults.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ReplyDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;//回复的评论id
    private int comment_main_id;//回复的主评论id
    /**
     * The accessor pair isLike()/setLike describes a bean property named like, not isLike, and the
     * same holds for isUpKeybord, isAnalyze and isLoadHeader, so accessor-based and field-based
     * mapping use different names for these flags.
     */
    private boolean isLike;//是否喜欢
    private boolean isUpKeybord;//是否弹出键盘
    private boolean isAnalyze;//是否进行分析
    private String type;//回复的评论类型
    /**
     * The explicit false matches the default; a fresh instance also has the other flags false,
     * both ids 0 and every String null.
     */
    private boolean isLoadHeader = false;
    private String goods_image_url;//大图
    private String detailMid;
    private String title;

    private String goods_alias;
    private String goods_specs;




    public boolean isLoadHeader() {
        return isLoadHeader;
    }

    public void setLoadHeader(boolean loadHeader) {
        isLoadHeader = loadHeader;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getDetailMid() {
        return detailMid;
    }

    public void setDetailMid(String detailMid) {
        this.detailMid = detailMid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public int getComment_main_id() {
        return comment_main_id;
    }

    public void setComment_main_id(int comment_main_id) {
        this.comment_main_id = comment_main_id;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isUpKeybord() {
        return isUpKeybord;
    }

    public void setUpKeybord(boolean upKeybord) {
        isUpKeybord = upKeybord;
    }

    public boolean isAnalyze() {
        return isAnalyze;
    }

    public void setAnalyze(boolean analyze) {
        isAnalyze = analyze;
    }

    public String getGoods_alias() {
        return goods_alias;
    }

    public void setGoods_alias(String goods_alias) {
        this.goods_alias = goods_alias;
    }

    public String getGoods_specs() {
        return goods_specs;
    }

    public void setGoods_specs(String goods_specs) {
        this.goods_specs = goods_specs;
    }
}
