/*
 * Collects the parameters of one page or event for log records as a flat set of optional fields,
 * filled through fluent setters that each return this so calls can be chained in one expression.
 * There are no getters: values leave the object through reflection-based serialization, such as
 * the Gson call in AliyunLogBean, where each JSON key is the field name, or through toString. Many
 * setters come in String and Integer or int pairs; the numeric forms turn the number into text,
 * and several guarded setters skip null or zero so an earlier value stays in place. Plain String
 * setters overwrite unconditionally, including with null.
 */
package cn.zaldemex.p.bean.newbean;

import android.text.TextUtils;

import cn.zaldemex.app.utils.HashUtils;

import java.io.Serializable;

/**
 * 阿里数据字段
 */

public class AliParBean implements Serializable{

    /**
     * Every field starts as null, and with Gson's default settings a null field is left out of the
     * JSON, so a parameter that was never set adds no key.
     */
    private String catid;
    private String e_key;
    private String hotword;
    private String etag;
    private String emtag;
    private String disname;
    private String topicid;
    private String goodsid;
    private String goodsmid;
    private String commenttype;
    private String ingredientid;
    private String favoritetype;
    private String jointype;
    private String writetype;
    private String skincareplanid;
    private String skincaregoodsid;
    private Integer skincarearticleid;
    private String userid;
    private String articleid;
    private String url;
    private String uid;
    private String topicmid;
    private String mids;
    private String compareid;
    private String comparemids;
    private Integer brandid;
    private String ingredientmid;
    private String tname_id; //国际化对比排名专用
    private String messagetype; //消息通知统计
    private String goodsmallid; //送好礼小商品id
    private String CPSList_categroy;
    private String CPSList_price;
    private String CPSList_shop;
    private String CPSList_type;
    private String select_type;
    private String type_id;
    private String type;
    private String orderNo;
    private String e_id;
    private String gravida_id;
    private String effect_id;
    private String noingredient_id;
    private String ingredient_id;
    private String skin_id;
    private String safe_id;
    private String KOLid;
    private String articlemid;
    private String tag;
    private String price;
    private String tabbar; //美肤课文章收藏tabbar
    private Integer search_num;
    private String e_mid;
    private String name;
    private String e_mids;
    private Integer compare;
    private Integer beautyid;
    private String testtypeid;
    private Integer mo;
    private Integer quid;
    private Integer flow;
    private Integer banner;
    private Integer favoriteid;
    private Integer favoritetab;
    private Integer answerid;
    private String skintestid;
    private Integer tagid;
    private String search_cat;
    private String search_brand;
    private String search_noingredient;
    private String search_ingredient;
    private String search_effect;
    private String search_sort;
    private String search_gravida;
    private String search_safe;
    private String search_skin;
    private Integer photograph;
    private String commentid;
    private String photourl;
    private String task_title;
    private String task_type;
    private Integer e_index;
    private Integer api;
    private Integer search_number;
    private String keyword;
    private String state;



    public AliParBean setName(String name) {
        this.name = name;
        return this;
    }


    /**
     * Unguarded: passing null clears a value set earlier, unlike setApi and the other
     * null-checking Integer setters below.
     */
    public AliParBean setMo(Integer mo) {
        this.mo = mo;
        return this;
    }

    public AliParBean setSearch_number(Integer search_number) {
        this.search_number = search_number;
        return this;
    }

    public AliParBean setPhotourl(String photourl) {
        this.photourl = photourl;
        return this;
    }

    /**
     * A null argument is ignored, so the previous value survives; chaining setApi(null) after
     * setApi(2) leaves 2.
     */
    public AliParBean setApi(Integer api) {
        if(api!=null ) {
            this.api = api;
        }
        return this;
    }
	
	    public AliParBean setPhotograph(Integer photograph) {
        this.photograph = photograph;
        return this;
    }

    public AliParBean setTaskType(String task_type) {
        this.task_type = task_type;
        return this;
    }


    /**
     * Writes task_title; the JSON key comes from the field, not from this method name.
     */
    public AliParBean setTaskTilte(String task_title) {
        this.task_title = task_title;
        return this;
    }

		

    public AliParBean setGoodsmallid(String goodsmallid) {
        this.goodsmallid = goodsmallid;
        return this;
    }

    public AliParBean setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    /**
     * Writes state, which is also the key used in serialized output.
     */
    public AliParBean setStatue(String state) {
       this.state = state;
       return this;
     }
   
    public AliParBean setBeautyid(Integer beautyid) {
		if(beautyid!=null)
         this.beautyid = beautyid;
         return this;
     }

    /**
     * Null-guarded like setBeautyid, so passing null keeps the last non-null compare.
     */
    public AliParBean setCompare(Integer compare) {
         if(compare!=null)
		 this.compare = compare;
         return this;
     }

    public AliParBean setKeyWord(String keyword) {
        this.keyword = keyword;
        return this;
    }
	
    public AliParBean setFavoritetab(Integer favoritetab) {
        if(favoritetab!=null)
            this.favoritetab = favoritetab;
        return this;
    }

    public AliParBean setFavoriteid(Integer favoriteid) {
         if(favoriteid!=null)
		 this.favoriteid = favoriteid;
         return this;
     }
		  
	public AliParBean setBanner(Integer banner) {
        if(banner!=null)
         this.banner = banner;
         return this;
     }
	 
	 public AliParBean setFlow(Integer flow) {
        if(flow!=null)
         this.flow = flow;
         return this;
     }
     
     public AliParBean setQuid(Integer quid) {
        if(quid!=null)
         this.quid = quid;
         return this;
     }
	 
	 /**
	  * Fills answerid when the argument is non-null; the method name is spelled differently from
	  * the field, so search for answerid when tracing output.
	  */
	 public AliParBean setAnserwId(Integer answerid) {
        if(answerid!=null)
         this.answerid = answerid;
         return this;
     }
	 
	 public AliParBean setTesttypeid(String testtypeid) {
        this.testtypeid = testtypeid;
         return this;
     }
    /**
     * e_mids and e_mid are independent fields; setting one leaves the other as it was.
     */
    public AliParBean setE_mids(String e_mids) {
        this.e_mids = e_mids;
        return this;
    }

    public AliParBean setE_mid(String e_mid) {
        this.e_mid = e_mid;
        return this;
    }

    public AliParBean setEffect_id(String effect_id) {
        this.effect_id = effect_id;
        return this;
    }

    public AliParBean setNoingredient_id(String noingredient_id) {
        this.noingredient_id = noingredient_id;
        return this;
    }

    public AliParBean setIngredient_id(String ingredient_id) {
        this.ingredient_id = ingredient_id;
        return this;
    }

    public AliParBean setSkin_id(String skin_id) {
        this.skin_id = skin_id;
        return this;
    }

    public AliParBean setSafe_id(String safe_id) {
        this.safe_id = safe_id;
        return this;
    }

    /**
     * Converts the number to text by string concatenation, so 3 becomes "3"; null leaves
     * gravida_id unchanged, whereas the String overload below overwrites it even with null. A bare
     * null literal matches both overloads and will not compile without a cast.
     */
    public AliParBean setGravida_id(Integer gravida_id) {
        if(gravida_id!=null)
        this.gravida_id = gravida_id+"";
        return this;
    }

    public AliParBean setGravida_id(String gravida_id) {
        this.gravida_id = gravida_id;
        return this;
    }

    public AliParBean setType_id(String type_id) {
        this.type_id = type_id;
        return this;
    }

    public AliParBean setSelect_type(String select_type) {
        this.select_type = select_type;
        return this;
    }

    /**
     * Sets type only; type_id and select_type are separate fields with their own setters.
     */
    public AliParBean setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Takes a primitive, so there is no null case; every call overwrites select_type, for example
     * 0 becomes "0".
     */
    public AliParBean setSelect_type(int select_type) {
        this.select_type = select_type+"";
        return this;
    }
	public AliParBean setCPSList_categroy(String CPSList_categroy) {
		this.CPSList_categroy = CPSList_categroy;
		return this;
	}

    public AliParBean setCPSList_shop(String CPSList_shop) {
        this.CPSList_shop = CPSList_shop;
        return this;
    }

    /**
     * Same pattern as the other Integer overloads: a non-null value such as 12 is stored as "12",
     * and null is ignored.
     */
    public AliParBean setCPSList_shop(Integer CPSList_shop) {
        if(CPSList_shop!=null){
            this.CPSList_shop =CPSList_shop+"";
        }
        return this;
    }

    public AliParBean setCPSList_price(String CPSList_price) {
		this.CPSList_price = CPSList_price;
		return this;
	}

    public AliParBean setCPSList_type(String CPSList_type) {
        this.CPSList_type = CPSList_type;
        return this;
    }

    public AliParBean setCPSList_type(Integer CPSList_type) {
        if(CPSList_type!=null){
            this.CPSList_type = CPSList_type+"";
        }
        return this;
    }


    /**
     * Writes comparemids; the output key follows this lowercase field name rather than the method
     * name.
     */
    public AliParBean setCompareMids(String comparemids) {
        this.comparemids = comparemids;
        return this;
    }
	
	public AliParBean setCompareId(String compareid) {
        this.compareid = compareid;
        return this;
    }
	

    /**
     * Binds when the argument is a boxed Integer or null; null clears the field and 0 is stored,
     * unlike the int overload below.
     */
    public AliParBean setSkincarearticleid(Integer skincarearticleid) {
        this.skincarearticleid = skincarearticleid;
        return this;
    }

    public AliParBean setSearch_sort(String search_sort) {
        this.search_sort = search_sort;
        return this;
    }

    public AliParBean setSearch_cat(String search_cat) {
        this.search_cat = search_cat;
        return this;
    }

    public AliParBean setSearch_brand(String search_brand) {
        this.search_brand = search_brand;
        return this;
    }

    public AliParBean setSearch_effect(String search_effect) {
        this.search_effect = search_effect;
        return this;
    }

    public AliParBean setSearch_noingredient(String search_noingredient) {
        this.search_noingredient = search_noingredient;
        return this;
    }

    public AliParBean setSearch_ingredient(String search_ingredient) {
        this.search_ingredient = search_ingredient;
        return this;
    }

    public AliParBean setSearch_skin(String search_skin) {
        this.search_skin = search_skin;
        return this;
    }

    public AliParBean setSearch_gravida(String search_gravida) {
        this.search_gravida = search_gravida;
        return this;
    }

    public AliParBean setSearch_gravida(Integer search_gravida) {
        if(search_gravida!=null)
        this.search_gravida = search_gravida+"";
        return this;
    }

    public AliParBean setSearch_safe(String search_safe) {
        this.search_safe = search_safe;
        return this;
    }

    /**
     * search_num and search_number are separate fields with separate setters; setting one does not
     * touch the other.
     */
    public AliParBean setSearch_num(Integer search_num) {
        if(search_num!=null) {
            this.search_num = search_num;
        }
        return this;
    }

    public AliParBean setSkintestid(String skintestid) {
        this.skintestid = skintestid;
        return this;
    }

    public AliParBean setKOLid(String KOLid) {
        this.KOLid = KOLid;
        return this;
    }

    public AliParBean setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AliParBean setPrice(String price) {
        this.price = price;
        return this;
    }

    public AliParBean setMessagetype(String messagetype) {
        this.messagetype = messagetype;
        return this;
    }

    public AliParBean setMids(String mids) {
        this.mids = mids;
        return this;
    }

    public AliParBean setTabbar(String tabbar) {
        this.tabbar = tabbar;
        return this;
    }

    /**
     * Fills brandid only when the argument is non-null; the field name differs in case from this
     * method, and the JSON key is brandid.
     */
    public AliParBean setBrandId(Integer brandId) {
        if(brandId!=null){
            this.brandid =  brandId;
        }
        return this;
    }

    public AliParBean setIngredientmid(String ingredientmid) {
        this.ingredientmid = ingredientmid;
        return this;
    }

    /**
     * Writes tname_id, so the JSON key carries the underscore.
     */
    public AliParBean setTnameID(String tname_id) {
        this.tname_id = tname_id;
        return this;
    }

    public AliParBean setArticlemid(String articlemid) {
        this.articlemid = articlemid;
        return this;
    }
	
	public AliParBean setTagid(Integer tagid) {
        if(tagid!=null)
        this.tagid = tagid;
        return this;
    }
	
	
    public AliParBean setTopicmid(String topicmid) {
        this.topicmid = topicmid;
        return this;
    }

    public AliParBean setWritetype(String writetype) {
        this.writetype = writetype;
        return this;
    }

    public AliParBean setJointype(String jointype) {
        this.jointype = jointype;
        return this;
    }

    public AliParBean setFavoritetype(String favoritetype) {
        this.favoritetype = favoritetype;
        return this;
    }

    /**
     * TextUtils.isEmpty treats null and zero-length text alike, so both are ignored and any
     * earlier ingredientid is kept; most String setters here overwrite unconditionally instead.
     */
    public AliParBean setIngredientid(String ingredientid) {
        if(!TextUtils.isEmpty(ingredientid)){
            this.ingredientid = ingredientid;
        }
        return this;
    }

    /**
     * Integer form of the same field: 42 is stored as "42", and null is ignored.
     */
    public AliParBean setIngredientid(Integer ingredientid) {
        if(ingredientid!=null){
            this.ingredientid = ingredientid+"";
        }
        return this;
    }



    public AliParBean setCommentid(String commentid) {
        this.commentid = commentid;
        return this;
    }

    /**
     * Skips both null and 0, so setCommentid(0) leaves commentid unchanged; the String overload
     * above stores whatever it receives, including "0".
     */
    public AliParBean setCommentid(Integer commentid) {
        if(commentid!=null&&commentid!=0){
            this.commentid = commentid+"";
        }
        return this;
    }

    public AliParBean setCommenttype(String commenttype) {
        this.commenttype = commenttype;
        return this;
    }

    /**
     * Always overwrites; a primitive 0 is stored as "0", with no zero check like the one in
     * setUserid(int).
     */
    public AliParBean setGoodsid(int goodsid) {
        this.goodsid = goodsid + "";
        return this;
    }

    public AliParBean setGoodsid(String goodsid) {
        this.goodsid = goodsid;
        return this;
    }

    public AliParBean setGoodsmid(String goodsmid) {
        this.goodsmid = goodsmid;
        return this;
    }

    public AliParBean setTopicid(int topicid) {
        this.topicid = topicid + "";
        return this;
    }

    public AliParBean setTopicid(String topicid) {
        this.topicid = topicid;
        return this;
    }


    /**
     * skinid and skin_id are separate fields set by setSkinid and setSkin_id; only skinid appears
     * in toString.
     */
    public AliParBean setSkinid(String skinid) {
        this.skinid = skinid;
        return this;
    }

    private String skinid;

    public AliParBean setDisname(String disname) {
        this.disname = disname;
        return this;
    }

    /**
     * The argument is passed through HashUtils.encode before storage, so emtag, its JSON output
     * and toString hold whatever that call returns rather than the caller's text; every other
     * setter stores its argument as given or as plain number text.
     */
    public AliParBean setEmtag(String emtag) {
        this.emtag = HashUtils.encode(emtag);
        return this;
    }


    public AliParBean setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Null and 0 are both skipped; 15 becomes "15".
     */
    public AliParBean setArticleid(Integer articleid) {
        if(articleid!=null&&articleid!=0){
            this.articleid = articleid+"";
        }
        return this;
    }

    /**
     * Skips null and empty text, so neither articleid overload can clear a value once it is set.
     */
    public AliParBean setArticleid(String articleid) {
        if(!TextUtils.isEmpty(articleid)){
            this.articleid = articleid;
        }
        return this;
    }

    public AliParBean setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public AliParBean setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    /**
     * Zero is skipped, so an existing userid stays; the String overload above has no such check.
     */
    public AliParBean setUserid(int userid) {
        if(userid!=0){
            this.userid = userid+"";
        }
        return this;
    }

    /**
     * A call with an int literal or int variable binds here rather than to the Integer overload,
     * since Java prefers the exact primitive match over boxing; this form skips 0 and the Integer
     * form does not.
     */
    public AliParBean setSkincarearticleid(int skincarearticleid) {
        if(skincarearticleid!=0){
            this.skincarearticleid = skincarearticleid;
        }
        return this;
    }

    public AliParBean setSkincaregoodsid(String skincaregoodsid) {
        this.skincaregoodsid = skincaregoodsid;
        return this;
    }

    public AliParBean setSkincareplanid(String skincareplanid) {
        this.skincareplanid = skincareplanid;
        return this;
    }


    public AliParBean setCatid(String catid) {
        this.catid = catid;
        return this;
    }

    public AliParBean setE_key(String e_key) {
        this.e_key = e_key;
        return this;
    }

    public AliParBean setE_index(Integer e_index) {
        if(e_index!=null)
            this.e_index = e_index;
        return this;
    }

    public AliParBean setHotword(String hotword) {
        this.hotword = hotword;
        return this;
    }

    /**
     * etag is stored as given, unlike emtag, which goes through HashUtils.encode.
     */
    public AliParBean setEtag(String etag) {
        this.etag = etag;
        return this;
    }

    /**
     * Unlike the other Integer overloads, null is not ignored: it clears e_id to null, and 9
     * becomes "9".
     */
    public AliParBean setE_id(Integer id){
       this.e_id = id != null ? id+"" : null;
       return this;
    }
    public AliParBean setE_id(String id){
        this.e_id = id;
        return this;
    }
    /**
     * Prints only a subset of the fields, from catid through url, so parameters such as type, the
     * search_ fields or e_id are absent from log text even when set; e_index is printed in quotes
     * while skincarearticleid, userid and articleid are not.
     */
    @Override
    public String toString() {
        return "AliParBean{" +
                "catid='" + catid + '\'' +
                ", e_key='" + e_key + '\'' +
                ", e_index='" + e_index + '\'' +
                ", hotword='" + hotword + '\'' +
                ", etag='" + etag + '\'' +
                ", emtag='" + emtag + '\'' +
                ", disname='" + disname + '\'' +
                ", skinid='" + skinid + '\'' +
                ", topicid='" + topicid + '\'' +
                ", goodsid='" + goodsid + '\'' +
                ", goodsmid='" + goodsmid + '\'' +
                ", commentid='" + commentid + '\'' +
                ", commenttype='" + commenttype + '\'' +
                ", ingredientid='" + ingredientid + '\'' +
                ", favoritetype='" + favoritetype + '\'' +
                ", jointype='" + jointype + '\'' +
                ", writetype='" + writetype + '\'' +
                ", skincareplanid='" + skincareplanid + '\'' +
                ", skincaregoodsid='" + skincaregoodsid + '\'' +
                ", skincarearticleid=" + skincarearticleid +
                ", userid=" + userid +
                ", articleid=" + articleid +
                ", url='" + url + '\'' +
                '}';
    }


    /**
     * These fields sit after toString and are not part of its output, but reflection-based
     * serialization such as Gson still includes them when they are non-null.
     */
    private Integer id;
    private Integer errorid;
    private String comp_id;
    private Integer goodsDataType;
    private String videoid;

    /**
     * Stores null as given, clearing id; id is an Integer here while e_id is text.
     */
    public AliParBean setId(Integer id) {
        this.id = id;
        return this;
    }

    public AliParBean setErrorid(Integer errorid) {
        this.errorid = errorid;
        return this;
    }

    public AliParBean setComp_id(String comp_id) {
        this.comp_id = comp_id;
        return this;
    }

    public AliParBean setGoodsDataType(Integer goodsDataType) {
        this.goodsDataType = goodsDataType;
        return this;
    }

    public AliParBean setVideoid(String videoid) {
        this.videoid = videoid;
        return this;
    }
}
