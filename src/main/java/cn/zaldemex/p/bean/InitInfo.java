/*
 * Holds a large set of counts, switches, text values and lists of keyword, tag, banner, channel,
 * goods and description beans, together with nested bean types for several of those items. It has
 * no logic beyond storage. Values go in mostly through setters and come out through getters, with
 * no checks or copies. Only a few fields start with a set value. The outer class and all of its
 * nested beans implement Serializable, so an instance with its nested data can be written and read
 * with Java serialization. ShareUniqueBean groups small title or title-and-content beans under
 * field names prefixed hy_, pyq_ and wb_.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.CustomGoodsCategoryBean;
import cn.zaldemex.p.bean.newbean.HomeAppSearchKeysBean;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.bean.newbean.MsgPrivacyBean;
import cn.zaldemex.p.bean.newbean.OpenAdBannerBean;
import cn.zaldemex.p.bean.newbean.SkinBrandWordsBean;
import cn.zaldemex.p.bean.newbean.SkinChannelBean;
import cn.zaldemex.p.bean.newbean.XxsButtonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each getter returns the stored reference and each setter stores the given one. A list passed to
 * a setter therefore stays shared with the caller, and later changes on either side show in both.
 * Reference fields that were never set read as null. The int fields read as 0, except
 * switchOfScancode.
 */
public class InitInfo implements Serializable {

	/**
	 * Fixed at 1 so the stream class check matches between writer and reader. Changing it makes
	 * Java deserialization of InitInfo data written earlier fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private List<CompositionDescBean> compositionDesc;
	/**
	 * hotBrand is typed as ArrayList, not List. setHotBrand accepts only an ArrayList, and callers
	 * of getHotBrand can use ArrayList methods without a cast. The same holds for the other
	 * ArrayList fields in this class.
	 */
	private ArrayList<ProductBandNameBean> hotBrand;
	/**
	 * Returns kolTag, which is declared just below its accessors. kolTag shares the HotTagKeyWords
	 * element type with xxsHotTags, compareCategoryList and skinfavoriteCategory, so items can
	 * move between these lists without conversion.
	 */
	public List<HotTagKeyWords> getKolTag() {
		return kolTag;
	}

	public void setKolTag(List<HotTagKeyWords> kolTag) {
		this.kolTag = kolTag;
	}

	private List<HotTagKeyWords> kolTag;
	private MyShare myShare;
	private List<ShareDesc> shareDesc;
	/**
	 * optimize holds a single ShareDesc, while shareDesc holds a list of the same type, so an
	 * element taken from shareDesc can be stored here directly.
	 */
	private ShareDesc optimize;
	private SkinShare skinShare;
	private List<UserPartListsTag> userPartListsTag;
	/**
	 * goodFunction, effect, ruleHotComposition and ruleOutComposition all hold
	 * List<RuleOutComposition>. Only the field they sit in tells them apart, so passing a list to
	 * the wrong one of their setters still compiles.
	 */
	private List<RuleOutComposition> goodFunction;
	private List<SkinLists> skinlists;
	private ShareUniqueBean shareUnique;
	private SearchGoodsHitBean searchGoodsHit;
	/**
	 * shareType is a free String; nothing in this class limits its value.
	 */
	private String shareType;
	private List<Shop> shop;
	/**
	 * juBaoDesc, correctDesc, skinFeedbackDesc and compositionCorrectDesc share JuBaoDescBean as
	 * element type. Each element keeps its own isCheck flag, starting false. Checking an item in
	 * one list therefore leaves the other lists unchanged unless the same bean object sits in
	 * both.
	 */
	private List<JuBaoDescBean> juBaoDesc;
	private List<JuBaoDescBean> correctDesc;
	private List<JuBaoDescBean> skinFeedbackDesc;
	private List<JuBaoDescBean> compositionCorrectDesc;
	private List<RuleOutComposition> effect;
	private  HomeAppSearchKeysBean  homeAppSearchKeys;
	private String descriptionOfSkin;
	private List<RuleOutComposition> ruleHotComposition;
	private List<AboutUsBean> aboutUs;
	private List<CollectionCompositionSort> collectionCompositionSort;
	/**
	 * findTag holds plain strings, unlike the bean lists around it, so each tag carries no id or
	 * extra fields.
	 */
	private List<String> findTag;
	private List<FindType> findtype;
	private List<HotKeyWords> hotKeyWords;
	private List<RuleOutComposition> ruleOutComposition;
	private List<RuleOutGoods> ruleOutGoods;
	/**
	 * Reads 0 until setProductCount runs, so a zero here cannot be told apart from a value that
	 * was never set.
	 */
	private int productCount;
	public ArrayList<SkinChannelBean> getUserSkinPlanDefaultImages() {
		return userSkinPlanDefaultImages;
	}

	public void setUserSkinPlanDefaultImages(ArrayList<SkinChannelBean> userSkinPlanDefaultImages) {
		this.userSkinPlanDefaultImages = userSkinPlanDefaultImages;
	}

	/**
	 * userSkinPlanDefaultImages, skinChannel and cpsChannel all hold ArrayList<SkinChannelBean>,
	 * so the same channel bean can appear in more than one of them.
	 */
	private ArrayList<SkinChannelBean> userSkinPlanDefaultImages;

	public ArrayList<SkinChannelBean> getSkinChannel() {
		return skinChannel;
	}

	public void setSkinChannel(ArrayList<SkinChannelBean> skinChannel) {
		this.skinChannel = skinChannel;
	}

	private ArrayList<SkinChannelBean> skinChannel;
	private ArrayList<CustomGoodsCategoryBean> customGoodsCategory;
	public ArrayList<CustomGoodsCategoryBean> getCustomGoodsCategory() {
		return customGoodsCategory;
	}

	public void setCustomGoodsCategory(ArrayList<CustomGoodsCategoryBean> customGoodsCategory) {
		this.customGoodsCategory = customGoodsCategory;
	}

	public List<RuleOutComposition> getRuleHotComposition() {
		return ruleHotComposition;
	}

	public void setRuleHotComposition(List<RuleOutComposition> ruleHotComposition) {
		this.ruleHotComposition = ruleHotComposition;
	}

	public List<RuleOutComposition> getGoodFunction() {
		return goodFunction;
	}

	public void setGoodFunction(List<RuleOutComposition> goodFunction) {
		this.goodFunction = goodFunction;
	}

	public ArrayList<ProductBandNameBean> getHotBrand() {
		return hotBrand;
	}

	/**
	 * Stores the given list as hotBrand. The parameter name rankings has no effect beyond that.
	 */
	public void setHotBrand(ArrayList<ProductBandNameBean> rankings) {
		this.hotBrand = rankings;
	}

	public List<HotKeyWords> getNewGoodsSearch() {
		return newGoodsSearch;
	}

	public void setNewGoodsSearch(List<HotKeyWords> newGoodsSearch) {
		this.newGoodsSearch = newGoodsSearch;
	}

	public ShareDesc getOptimize() {
		return optimize;
	}

	public void setOptimize(ShareDesc optimize) {
		this.optimize = optimize;
	}

	public AuthenticationBean getAuthentication() {
		return authentication;
	}

	public void setAuthentication(AuthenticationBean authentication) {
		this.authentication = authentication;
	}

	public List<SkinFlowTagsBean> getSkinFlowTags() {
		return skinFlowTags;
	}

	public void setSkinFlowTags(List<SkinFlowTagsBean> skinFlowTags) {
		this.skinFlowTags = skinFlowTags;
	}
	/**
	 * Elements are instances of the inner class SkinFlowTagsBean, each tied to an enclosing
	 * InitInfo.
	 */
	private List<SkinFlowTagsBean> skinFlowTags;//测肤 功能
	/**
	 * Starts null, so code reading open or mandatory through getAuthentication has to handle a
	 * null bean first.
	 */
	private AuthenticationBean authentication;//提交审核 必须上传认证信息
	private List<HotKeyWords> newGoodsSearch;//推荐新品关键词

	public int getCompositionCount() {
		return compositionCount;
	}

	public void setCompositionCount(int compositionCount) {
		this.compositionCount = compositionCount;
	}

	/**
	 * Like productCount and testSkinCount, compositionCount stays 0 until its setter is called.
	 */
	private int compositionCount;//成分个数
	/**
	 * goodsSearchUserLike is one String rather than a list, unlike the other search keyword
	 * fields, so any splitting into words happens outside this class.
	 */
	private String goodsSearchUserLike;//商品搜索页面推荐词
	public SkinShare getSkinShare() {
		return skinShare;
	}

	public void setSkinShare(SkinShare skinShare) {
		this.skinShare = skinShare;
	}
	public int getTestSkinCount() {
		return testSkinCount;
	}

	public void setTestSkinCount(int testSkinCount) {
		this.testSkinCount = testSkinCount;
	}
	private int testSkinCount;
	public MyShare getMyShare() {
		return myShare;
	}

	public void setMyShare(MyShare myShare) {
		this.myShare = myShare;
	}
	public String getGoodsSearchUserLike() {
		return goodsSearchUserLike;
	}

	public void setGoodsSearchUserLike(String goodsSearchUserLike) {
		this.goodsSearchUserLike = goodsSearchUserLike;
	}

	public ShareUniqueBean getShareUnique() {
		return shareUnique;
	}

	/**
	 * Stores the argument in shareUnique; the capitalised parameter name is the only difference
	 * from an ordinary setter.
	 */
	public void setShareUnique(ShareUniqueBean ShareUnique) {
		this.shareUnique = ShareUnique;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}
	
	/**
	 * rankingHelp is a single String; its getter and setter appear further down, after
	 * compareCategoryList.
	 */
	private String rankingHelp;     //帮助购买
	

	/**
	 * xxsHotTags holds HotTagKeyWords, while xxsHotSearchKeyWordLists below holds HotKeyWords, so
	 * the two xxs lists cannot hold each other's items.
	 */
	private List<HotTagKeyWords> xxsHotTags ;
	/**
	 * Returns homeAppSearchKeys, which is a single HomeAppSearchKeysBean rather than a list, so
	 * callers get one bean or null.
	 */
	public HomeAppSearchKeysBean getHomeAppSearchKeys() {
		return homeAppSearchKeys;
	}

	public List<HotKeyWords> getXxsHotSearchKeyWordLists() {
		return xxsHotSearchKeyWordLists;
	}

	public void setXxsHotSearchKeyWordLists(List<HotKeyWords> xxsHotSearchKeyWordLists) {
		this.xxsHotSearchKeyWordLists = xxsHotSearchKeyWordLists;
	}

	private List<HotKeyWords> xxsHotSearchKeyWordLists;
	public List<HotTagKeyWords> getXxsHotTags() {
		return xxsHotTags;
	}

	public void setXxsHotTags(List<HotTagKeyWords> xxsHotTags) {
		this.xxsHotTags = xxsHotTags;
	}
	public List<HotKeyWords> getHomeHotSearchKeys() {
		return homeHotSearchKeys;
	}

	public void setHomeHotSearchKeys(List<HotKeyWords> homeHotSearchKeys) {
		this.homeHotSearchKeys = homeHotSearchKeys;
	}

	/**
	 * homeHotSearchKeys, hotKeyWords, newGoodsSearch and xxsHotSearchKeyWordLists all hold
	 * List<HotKeyWords>, and only the field name separates them.
	 */
	private List<HotKeyWords> homeHotSearchKeys ;

	private List<HotTagKeyWords>  compareCategoryList;

	public String getRankingHelp() {
		return rankingHelp;
	}

	public void setRankingHelp(String rankingHelp) {
		this.rankingHelp = rankingHelp;
	}

	public List<HotTagKeyWords> getCompareCategoryList() {
		return compareCategoryList;
	}

	public void setCompareCategoryList(List<HotTagKeyWords> compareCategoryList) {
		this.compareCategoryList = compareCategoryList;
	}

	public MsgPrivacyBean getMsgPrivacy() {
		return msgPrivacy;
	}

	public void setMsgPrivacy(MsgPrivacyBean msgPrivacy) {
		this.msgPrivacy = msgPrivacy;
	}

	/**
	 * msgPrivacy is a single bean that starts null until setMsgPrivacy stores one.
	 */
	private MsgPrivacyBean msgPrivacy;

	public String getDescriptionOfSkin(){
		return descriptionOfSkin;
	}
	public void setDescriptionOfSkin(String descriptionOfSkin) {
		this.descriptionOfSkin = descriptionOfSkin;
	}

	public ArrayList<HotTagKeyWords> getSkinfavoriteCategory() {
		return skinfavoriteCategory;
	}

	public void setSkinfavoriteCategory(ArrayList<HotTagKeyWords> skinfavoriteCategory) {
		this.skinfavoriteCategory = skinfavoriteCategory;
	}

	private ArrayList<HotTagKeyWords> skinfavoriteCategory; //皮肤画像默认标签

	public List<SkinBrandWordsBean> getSkinTestTag() {
		return skinTestTag;
	}

	public void setSkinTestTag(List<SkinBrandWordsBean> skinTestTag) {
		this.skinTestTag = skinTestTag;
	}

	private List<SkinBrandWordsBean> skinTestTag; //测肤默认标签
	public ArrayList<SkinChannelBean> getCpsChannel() {
		return cpsChannel;
	}

	private ArrayList<SkinChannelBean> cpsChannel;//渠道

	private List<String> skinTestBrand;//测肤信息用户常用品牌

	/**
	 * searchRuleOutGoods and ruleOutGoods share the RuleOutGoods element type but are separate
	 * lists, so filling one leaves the other untouched.
	 */
	private List<RuleOutGoods> searchRuleOutGoods;//搜索页面推荐商品

	public List<String> getSkinTestBrand() {
		return skinTestBrand;
	}

	public void setSkinTestBrand(List<String> skinTestBrand) {
		this.skinTestBrand = skinTestBrand;
	}

	public List<RuleOutGoods> getSearchRuleOutGoods() {
		return searchRuleOutGoods;
	}

	public void setSearchRuleOutGoods(List<RuleOutGoods> searchRuleOutGoods) {
		this.searchRuleOutGoods = searchRuleOutGoods;
	}

	/**
	 * The element type is the nested OpenBannerItemBean of OpenAdBannerBean, so this list holds
	 * single items rather than whole OpenAdBannerBean objects.
	 */
	public ArrayList<OpenAdBannerBean.OpenBannerItemBean> getOpenAppBanner() {
		return openAppBanner;
	}

	public void setOpenAppBanner(ArrayList<OpenAdBannerBean.OpenBannerItemBean> openAppBanner) {
		this.openAppBanner = openAppBanner;
	}

	private ArrayList<OpenAdBannerBean.OpenBannerItemBean> openAppBanner;//开屏广告


	/**
	 * messageBanner elements are the MessageBannerBean type nested in this class, each pairing an
	 * image with a ParamBean.
	 */
	private List<MessageBannerBean> messageBanner;//信息页的banner

	public List<MessageBannerBean> getMessageBanner() {
		return messageBanner;
	}

	public void setMessageBanner(List<MessageBannerBean> messageBanner) {
		this.messageBanner = messageBanner;
	}


	public int getSwitchOfScancode() {
		return switchOfScancode;
	}

	public void setSwitchOfScancode(int switchOfScancode) {
		this.switchOfScancode = switchOfScancode;
	}

	/**
	 * Starts at 1, so a newly constructed InitInfo returns 1 from getSwitchOfScancode until the
	 * setter runs. Java deserialization does not rerun this initializer; it restores the value
	 * that was written.
	 */
	private int switchOfScancode =1;  //扫一扫开关

	/**
	 * The value returned here is commentSearchKeys; the method name does not follow the field
	 * name.
	 */
	public String getSearComment(){
		return commentSearchKeys;
 	}
	private String commentSearchKeys; //文章评论关键字



	/**
	 * Both flags are held as String, so a caller compares text such as "1", not ints. A flag that
	 * was never set is null and matches neither "0" nor "1".
	 */
	public static class AuthenticationBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String open;//默认参数0 不显示 1显示 提交认证信息的按钮
		private String mandatory;//默认参数0 不强制 1强制 提交认证信息按钮

		public String getOpen() {
			return open;
		}

		public void setOpen(String open) {
			this.open = open;
		}

		public String getMandatory() {
			return mandatory;
		}

		public void setMandatory(String mandatory) {
			this.mandatory = mandatory;
		}

		/**
		 * Builds text such as AuthenticationBean{open='1', mandatory='0'}. A null field prints as
		 * the word null inside the quotes, for example open='null'.
		 */
		@Override
		public String toString() {
			return "AuthenticationBean{" +
					"open='" + open + '\'' +
					", mandatory='" + mandatory + '\'' +
					'}';
		}
	}

	/**
	 * Pairs an image string with a ParamBean nested in XxsButtonBean, so any change to that nested
	 * type also changes what this banner holds.
	 */
	public static class MessageBannerBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String image;
		private XxsButtonBean.ParamBean param;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public XxsButtonBean.ParamBean getParam() {
			return param;
		}

		/**
		 * Stores the ParamBean object itself, so the caller and this banner share it afterwards.
		 */
		public void setParam(XxsButtonBean.ParamBean param) {
			this.param = param;
		}
	}

	public List<Shop> getShop() {
		return shop;
	}

	public void setShop(List<Shop> shop) {
		this.shop = shop;
	}

	/**
	 * As a non-static inner class, each instance keeps a hidden reference to the InitInfo it was
	 * created through. It must be built with outer.new SkinFlowTagsBean(), and serialising one
	 * also serialises that InitInfo.
	 */
	public class SkinFlowTagsBean implements Serializable {

public boolean isChoose() {
	return isChoose;
}

public void setChoose(boolean isChoose) {
	this.isChoose = isChoose;
}

/**
 * isChoose starts false and title starts as an empty string. id is an Integer that stays null
 * until setId is called, so a fresh bean has no id.
 */
private boolean isChoose = false;
		private Integer id;
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}

		private String title = "";
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Formats id and title into a short literal. With id 7 and title abc it returns
		 * {id:7,title:'abc'}. A fresh bean gives {id:null,title:''}.
		 */
		public String toString() {
			return "{id:"+id+",title:'"+title+"'}";
		}
}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public List<HotKeyWords> getHotKeyWords() {
		return hotKeyWords;
	}

	public void setHotKeyWords(List<HotKeyWords> hotKeyWords) {
		this.hotKeyWords = hotKeyWords;
	}

	public List<RuleOutComposition> getRuleOutComposition() {
		return ruleOutComposition;
	}

	public void setRuleOutComposition(List<RuleOutComposition> ruleOutComposition) {
		this.ruleOutComposition = ruleOutComposition;
	}

	public List<FindType> getFindtype() {
		return findtype;
	}

	public void setFindtype(List<FindType> findtype) {
		this.findtype = findtype;
	}

	public List<RuleOutGoods> getRuleOutGoods() {
		return ruleOutGoods;
	}

	public void setRuleOutGoods(List<RuleOutGoods> ruleOutGoods) {
		this.ruleOutGoods = ruleOutGoods;
	}

	public SearchGoodsHitBean getSearchGoodsHit() {
		return searchGoodsHit;
	}

	public void setSearchGoodsHit(SearchGoodsHitBean searchGoodsHit) {
		this.searchGoodsHit = searchGoodsHit;
	}

	public List<SkinLists> getSkinlists() {
		return skinlists;
	}

	public void setSkinlists(List<SkinLists> skinlists) {
		this.skinlists = skinlists;
	}

	public List<ShareDesc> getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(List<ShareDesc> shareDesc) {
		this.shareDesc = shareDesc;
	}

	/**
	 * 成分科普
	 */
	public List<CompositionDescBean> getCompositionDesc() {
		return compositionDesc;
	}

	public void setCompositionDesc(List<CompositionDescBean> compositionDesc) {
		this.compositionDesc = compositionDesc;
	}
	/**
	 * Holds one string per ingredient category or effect group. The class only stores these
	 * strings and gives them no format or meaning of its own.
	 */
	public static class CompositionDescBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * pyhsical :成分类别1在乳液型F开头和S开头的瓶子的主要成分中出现，代表的是物理性防晒，如果没有特殊的需求，段落3不需要出现。 chemical : 成分类别2是在段落的主要成分上标出现 essence : 成分类别3就是在其余的所有成分中出现即可， preservative : 含有防腐剂的植物提取 amino ：含有氨基酸的植物提取 risk 中   pregnant--孕妇植物提取 humectant ：含有保湿剂的植物提取 mfj_cps:摩法师分类提取
		 */

		private String pyhsical;
		private String preservative;//防腐剂
		private String amino;//含有氨基酸的植物提取
		private String chemical;
		private String essence ;

		private String risk ;
		private String skin_match_other  ;
		private String skin_match  ;
		private String pregnant  ;//--孕妇植物提取
		private String humectant ;//保湿类成分提取

		private String mfj_cps ;//摩法师分类提取
		private String def_cps ;//风险分类二级提取
		private  String def_cps_3  ;//风险类别等级

		public String getUser_add() {
			return user_add;
		}

		public void setUser_add(String user_add) {
			this.user_add = user_add;
		}



		private String user_add  ;
		public String getPyhsical() {
		return pyhsical;
	}

		public String getChemical() {
			return chemical;
		}

		public String getEssence() {
			return essence;
		}
		/**
		 * Assigns the argument to essence; despite its name, the parameter chemical leaves the
		 * chemical field unchanged.
		 */
		public void setEssence(String chemical) {
			this.essence = chemical;
		}

		public String getPreservative() {
			return preservative;
		}
		/**
		 * Assigns the argument to preservative; as in setEssence, the parameter name chemical does
		 * not pick the field.
		 */
		public void setPreservative(String chemical) {
			this.preservative = chemical;
		}
		public String getRisk() {
			return risk;
		}
		public void setRisk(String risk) {
			this.risk = risk;
		}

		public String getSkin_match_other() {
			return skin_match_other;
		}

		public String getSkin_match() {
		return skin_match;
	}

		public String getPregnant() {
			return pregnant;
		}
		public void setPregnant(String pregnant) {
			this.pregnant = pregnant;
		}
		public String getHumectant() {
			return humectant;
		}
		public void setHumectant(String humectant) {
			this.humectant = humectant;
		}

		private String whitening  ;//美白
		private String antioxidant  ;//  抗氧化
		private String soothing ;//舒缓
		private String oil  ;// 控油

		public String getWhitening() {
			return whitening;
		}

		public void setWhitening(String whitening) {
			this.whitening = whitening;
		}

		public String getAntioxidant() {
			return antioxidant;
		}

		public void setAntioxidant(String antioxidant) {
			this.antioxidant = antioxidant;
		}

		public String getSoothing() {
			return soothing;
		}

		public void setSoothing(String soothing) {
			this.soothing = soothing;
		}

		public String getOil() {
			return oil;
		}

		public void setOil(String oil) {
			this.oil = oil;
		}

		public String getSurface() {
			return surface;
		}

		public void setSurface(String surface) {
			this.surface = surface;
		}

		private String surface  ;// 表面活性剂
		/**
		 * soap has a getter and setter pair like surface; it is declared among the accessors
		 * rather than with the other fields.
		 */
		private String soap ;
		public String getSoap() {
			return soap;
		}

		public void setSoap(String soap) {
			this.soap = soap;
		}

		public String getAmino() {
			return amino;
		}

		public void setAmino(String amino) {
			this.amino = amino;
		}

		public String getMfj_cps() {
			return mfj_cps;
		}

		public void setMfj_cps(String mfj_cps) {
			this.mfj_cps = mfj_cps;
		}

		public String getDef_cps() {
			return def_cps;
		}

		public void setDef_cps(String def_cps) {
			this.def_cps = def_cps;
		}

		public String getDef_cps_3() {
			return def_cps_3;
		}

		public void setDef_cps_3(String def_cps_3) {
			this.def_cps_3 = def_cps_3;
		}



	}
	public List<UserPartListsTag> getUserPartListsTag() {
		return userPartListsTag;
	}

	public void setUserPartListsTag(List<UserPartListsTag> userPartListsTag) {
		this.userPartListsTag = userPartListsTag;
	}


	public List<String> getFindTag() {
		return findTag;
	}
	public void setFindTag(List<String> findTag) {
		this.findTag = findTag;
	}
	public List<AboutUsBean> getAboutUs() {
		return aboutUs;
	}

	public void setAboutUs(List<AboutUsBean> aboutUs) {
		this.aboutUs = aboutUs;
	}
	public List<CollectionCompositionSort> getCollectionCompositionSort() {
		return collectionCompositionSort;
	}
	public void setCollectionCompositionSort(
			List<CollectionCompositionSort> collectionCompositionSort) {
		this.collectionCompositionSort = collectionCompositionSort;
	}

	public List<JuBaoDescBean> getCompositionCorrectDesc() {
		return compositionCorrectDesc;
	}
	public void setCompositionCorrectDesc(List<JuBaoDescBean> compositionCorrectDesc) {
		this.compositionCorrectDesc = compositionCorrectDesc;
	}
	public List<RuleOutComposition> getEffect() {
		return effect;
	}
	public void setEffect(List<RuleOutComposition> effect) {
		this.effect = effect;
	}
	/**
	 * 举报与纠错描述
	 */
	public List<JuBaoDescBean> getJuBaoDesc() {
		return juBaoDesc;
	}

	public void setJuBaoDesc(List<JuBaoDescBean> juBaoDesc) {
		this.juBaoDesc = juBaoDesc;
	}
	public List<JuBaoDescBean> getCorrectDesc() {
		return correctDesc;
	}

	public void setCorrectDesc(List<JuBaoDescBean> correctDesc) {
		this.correctDesc = correctDesc;
	}
	public List<JuBaoDescBean> getSkinFeedbackDesc() {
		return skinFeedbackDesc;
	}

	public void setSkinFeedbackDesc(List<JuBaoDescBean> skinFeedbackDesc) {
		this.skinFeedbackDesc = skinFeedbackDesc;
	}
	/**
	 * Each instance carries an isCheck flag, starting false, alongside content, id and desc
	 * strings. The flag is an ordinary field, so Java serialization keeps a selection made before
	 * the bean was written.
	 */
	public static class JuBaoDescBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private boolean isCheck = false;
		/**
		 * Because this boolean getter is named isCheck, JavaBeans introspection reports the
		 * property as check, matching the setter setCheck.
		 */
		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}
		private String content;
		private String id;
		private String desc;
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}

	}
	/**
	 * hit_switch is held as a String, so testing it against "1" is a text comparison. A bean whose
	 * hit_switch was never set returns null.
	 */
	public static class SearchGoodsHitBean implements Serializable {
		/**
		 * {"search_hit_v_0":{"hit_switch":"1","desc":"商品搜索时结果显示会增加红框红字和感叹号，描述它和商品本身之间的关系,通过调取接口参数控制商品搜索""}}
		 */
		private static final long serialVersionUID = 1L;
		private String hit_switch;
		public String getHit_switch() {
			return hit_switch;
		}

		public void setHit_switch(String hit_switch) {
			this.hit_switch = hit_switch;
		}


		private String descp;
		public String getDescp() {
			return descp;
		}

		/**
		 * Writes descp; the parameter is named desc, but only descp changes.
		 */
		public void setDescp(String desc) {
			this.descp = desc;
		}

	}


	/**
	 * Each item is a title and desc pair; both start null until their setters run.
	 */
	public static class AboutUsBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * "aboutUs":[{"title":"开源","desc":"我们记录各国进口化妆品所有合规成分的各项安全数据，"},
		 */
		private String title;
		private String desc;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}

	}
	/**
	 * Every hy_ field here uses a nested type carrying both title and content, while every pyq_
	 * and wb_ field uses a type carrying title only. Code moving text between prefixes has to drop
	 * or supply the content part.
	 */
	public static class ShareUniqueBean implements Serializable {

		/**
		 * "pyq_goods":{"title":"$title","content":"$content"},
		 "hy_goods":{"title":"$title","content":"$content"},
		 "pyq_user_part_lists":{"title":"$title","content":"$content"},
		 "hy_user_part_lists":{"title":"$title","content":"$content"}
		 */
		private HyUserGoodsCategoryBean hy_user_goods_category;
		private PyqListsBean pyq_lists;
		private HyFindBean hy_find;
		/**
		 * setPyq_found sits ahead of its field; the matching getPyq_found and the pyq_found field
		 * are further down in the class.
		 */
		public void setPyq_found(PyqFindBean pyq_found) {
			this.pyq_found = pyq_found;
		}

		private HyUserPartListsBean hy_user_part_lists;
		private PyqGoodsBean pyq_goods;

		/**
		 * dataBrandCategory, dataCategory and goods_contrast each come as a trio. The hy_ field is
		 * a HyGoodsBean with title and content, and the pyq_ and wb_ fields are PyqFindBean with
		 * title only.
		 */
		private HyGoodsBean hy_dataBrandCategory; //声明不自由品牌分享
		private PyqFindBean pyq_dataBrandCategory;

		public HyGoodsBean getHy_dataBrandCategory() {
			return hy_dataBrandCategory;
		}

		public void setHy_dataBrandCategory(HyGoodsBean hy_dataBrandCategory) {
			this.hy_dataBrandCategory = hy_dataBrandCategory;
		}

		public PyqFindBean getPyq_dataBrandCategory() {
			return pyq_dataBrandCategory;
		}

		public void setPyq_dataBrandCategory(PyqFindBean pyq_dataBrandCategory) {
			this.pyq_dataBrandCategory = pyq_dataBrandCategory;
		}

		public PyqFindBean getWb_dataBrandCategory() {
			return wb_dataBrandCategory;
		}

		public void setWb_dataBrandCategory(PyqFindBean wb_dataBrandCategory) {
			this.wb_dataBrandCategory = wb_dataBrandCategory;
		}

		private PyqFindBean wb_dataBrandCategory;


		private HyGoodsBean hy_dataCategory;// 声明不自由分享品类
		private PyqFindBean pyq_dataCategory;
		public HyGoodsBean getHy_dataCategory() {
			return hy_dataCategory;
		}

		public void setHy_dataCategory(HyGoodsBean hy_dataCategory) {
			this.hy_dataCategory = hy_dataCategory;
		}

		public PyqFindBean getPyq_dataCategory() {
			return pyq_dataCategory;
		}

		public void setPyq_dataCategory(PyqFindBean pyq_dataCategory) {
			this.pyq_dataCategory = pyq_dataCategory;
		}

		public PyqFindBean getWb_dataCategory() {
			return wb_dataCategory;
		}

		public void setWb_dataCategory(PyqFindBean wb_dataCategory) {
			this.wb_dataCategory = wb_dataCategory;
		}

		private PyqFindBean wb_dataCategory;

		private HyGoodsBean hy_goods_contrast ;//声明对比分享
		private PyqFindBean pyq_goods_contrast ;
		public HyGoodsBean getHy_goods_contrast() {
			return hy_goods_contrast;
		}

		public void setHy_goods_contrast(HyGoodsBean hy_goods_contrast) {
			this.hy_goods_contrast = hy_goods_contrast;
		}

		public PyqFindBean getPyq_goods_contrast() {
			return pyq_goods_contrast;
		}

		public void setPyq_goods_contrast(PyqFindBean pyq_goods_contrast) {
			this.pyq_goods_contrast = pyq_goods_contrast;
		}

		public PyqFindBean getWb_goods_contrast() {
			return wb_goods_contrast;
		}

		public void setWb_goods_contrast(PyqFindBean wb_goods_contrast) {
			this.wb_goods_contrast = wb_goods_contrast;
		}

		private PyqFindBean wb_goods_contrast;
		/**
		 * hy_found and hy_apply use HyGoodsBean, while pyq_found, pyq_apply and wb_found use
		 * PyqFindBean, following the same split as the trios above.
		 */
		public void setPyq_apply(PyqFindBean pyq_apply) {
			this.pyq_apply = pyq_apply;
		}

		public void setHy_found(HyGoodsBean hy_found) {
			this.hy_found = hy_found;
		}

		public void setHy_apply(HyGoodsBean hy_apply) {
			this.hy_apply = hy_apply;
		}

		public PyqFindBean getWb_found() {
			return wb_found;
		}

		public void setWb_found(PyqFindBean wb_found) {
			this.wb_found = wb_found;
		}

		private PyqFindBean wb_found ;
		public PyqFindBean getWb_lists() {
			return wb_lists;
		}

		public void setWb_lists(PyqFindBean wb_lists) {
			this.wb_lists = wb_lists;
		}

		public PyqFindBean getWb_skin_test_result() {
			return wb_skin_test_result;
		}

		public void setWb_skin_test_result(PyqFindBean wb_skin_test_result) {
			this.wb_skin_test_result = wb_skin_test_result;
		}

		public PyqFindBean getWb_user_part_lists() {
			return wb_user_part_lists;
		}

		public void setWb_user_part_lists(PyqFindBean wb_user_part_lists) {
			this.wb_user_part_lists = wb_user_part_lists;
		}

		private PyqFindBean wb_user_part_lists ;//微博 分享
		public PyqFindBean getWb_apply() {
			return wb_apply;
		}

		public void setWb_apply(PyqFindBean wb_apply) {
			this.wb_apply = wb_apply;
		}

		public PyqFindBean getWb_composition() {
			return wb_composition;
		}

		public void setWb_composition(PyqFindBean wb_composition) {
			this.wb_composition = wb_composition;
		}

		private PyqFindBean wb_lists;
		private PyqFindBean wb_skin_test_result ;
		private PyqFindBean wb_apply ;
		private PyqFindBean wb_composition ;
		public PyqFindBean getWb_goods() {
			return wb_goods;
		}

		public void setWb_goods(PyqFindBean wb_goods) {
			this.wb_goods = wb_goods;
		}

		public PyqFindBean getWb_find() {
			return wb_find;
		}

		public void setWb_find(PyqFindBean wb_find) {
			this.wb_find = wb_find;
		}

		public PyqFindBean getWb_skin_plan() {
			return wb_skin_plan;
		}

		public void setWb_skin_plan(PyqFindBean wb_skin_plan) {
			this.wb_skin_plan = wb_skin_plan;
		}

		public PyqFindBean getWb_user_goods_category() {
			return wb_user_goods_category;
		}

		public void setWb_user_goods_category(PyqFindBean wb_user_goods_category) {
			this.wb_user_goods_category = wb_user_goods_category;
		}

		/**
		 * Every wb_ field is a PyqFindBean. An unset wb_ field reads null, while a bean that was
		 * set but never given a title reads "" from getTitle.
		 */
		private PyqFindBean wb_goods ;//微博 分享
		private PyqFindBean wb_find ;//微博 分享
		private PyqFindBean wb_skin_plan ;
		private PyqFindBean wb_user_goods_category  ;

		public PyqFindBean getPyq_found() {
			return pyq_found;
		}

		private PyqFindBean pyq_found ;
		public PyqFindBean getPyq_apply() {
			return pyq_apply;
		}

		private PyqFindBean pyq_apply;


		public HyGoodsBean getHy_found() {
			return hy_found;
		}

		public HyGoodsBean getHy_apply() {
			return hy_apply;
		}

		private HyGoodsBean hy_found ;
		private HyGoodsBean hy_apply ;

		public PyqUserPartListsBean getPyq_user_part_lists() {
			return pyq_user_part_lists;
		}

		public void setPyq_user_part_lists(PyqUserPartListsBean pyq_user_part_lists) {
			this.pyq_user_part_lists = pyq_user_part_lists;
		}

		/**
		 * pyq_user_part_lists uses its own PyqUserPartListsBean, whose title starts null, unlike
		 * the empty default of PyqFindBean.
		 */
		private PyqUserPartListsBean pyq_user_part_lists;//朋友圈 分享

		public PyqGoodsCommentBean getPyq_goods_comment() {
			return pyq_goods_comment;
		}

		public void setPyq_goods_comment(PyqGoodsCommentBean pyq_goods_comment) {
			this.pyq_goods_comment = pyq_goods_comment;
		}

		/**
		 * PyqGoodsCommentBean starts its title as "", as PyqFindBean does, so a bean with no title
		 * set returns empty text.
		 */
		private PyqGoodsCommentBean pyq_goods_comment;//朋友圈 分享

		public PyqFindBean getPyq_find() {
			return pyq_find;
		}

		public void setPyq_find(PyqFindBean pyq_find) {
			this.pyq_find = pyq_find;
		}

		private PyqFindBean pyq_find;//朋友圈 分享

		public PyqUserGoodsCategoryBean getPyq_user_goods_category() {
			return pyq_user_goods_category;
		}

		public void setPyq_user_goods_category(PyqUserGoodsCategoryBean pyq_user_goods_category) {
			this.pyq_user_goods_category = pyq_user_goods_category;
		}

		private PyqUserGoodsCategoryBean pyq_user_goods_category;//朋友圈 分享
		public PyqGoodsBean getPyq_goods() {
			return pyq_goods;
		}

		public void setPyq_goods(PyqGoodsBean pyq_goods) {
			this.pyq_goods = pyq_goods;
		}

		public HyGoodsBean getHy_goods() {
			return hy_goods;
		}

		public void setHy_goods(HyGoodsBean hy_goods) {
			this.hy_goods = hy_goods;
		}

		public HyUserPartListsBean getHy_user_part_lists() {
			return hy_user_part_lists;
		}

		public void setHy_user_part_lists(HyUserPartListsBean hy_user_part_lists) {
			this.hy_user_part_lists = hy_user_part_lists;
		}

		private HyGoodsBean hy_goods;

		public PyqListsBean getPyq_lists() {
			return pyq_lists;
		}

		public void setPyq_lists(PyqListsBean pyq_lists) {
			this.pyq_lists = pyq_lists;
		}

		public HyFindBean getHy_find() {
			return hy_find;
		}

		public void setHy_find(HyFindBean hy_find) {
			this.hy_find = hy_find;
		}

		public HyUserGoodsCategoryBean getHy_user_goods_category() {
			return hy_user_goods_category;
		}

		public void setHy_user_goods_category(HyUserGoodsCategoryBean hy_user_goods_category) {
			this.hy_user_goods_category = hy_user_goods_category;
		}
		public PyqCompositionBean getPyq_composition() {
			return pyq_composition;
		}

		public void setPyq_composition(PyqCompositionBean pyq_composition) {
			this.pyq_composition = pyq_composition;
		}
		public HyCompositionBean getHy_composition() {
			return hy_composition;
		}

		public void setHy_composition(HyCompositionBean hy_composition) {
			this.hy_composition = hy_composition;
		}

		public PyqCompositionCommentBean getPyq_composition_comment() {
			return pyq_composition_comment;
		}

		public void setPyq_composition_comment(PyqCompositionCommentBean pyq_composition_comment) {
			this.pyq_composition_comment = pyq_composition_comment;
		}
		/**
		 * pyq_composition and pyq_composition_comment hold title-only beans, while hy_composition
		 * holds both title and content.
		 */
		private PyqCompositionBean  pyq_composition;
		private HyCompositionBean  hy_composition;
		private PyqCompositionCommentBean  pyq_composition_comment ;
		private HyListsBean hy_lists;

		public HyListsBean getHy_lists() {
			return hy_lists;
		}

		public void setHy_lists(HyListsBean hy_lists) {
			this.hy_lists = hy_lists;
		}

		/**
		 * HyListsBean has the same title and content shape as HyFindBean, HyGoodsBean and the
		 * other Hy beans. As separate classes they cannot be assigned to each other's fields, so
		 * copying between them means moving both strings by hand.
		 */
		public static class HyListsBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String title;
			private String content;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

		}
		/**
		 * Title-only bean whose title starts null; it is used only by pyq_composition_comment.
		 */
		public static class PyqCompositionCommentBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}
		public static class HyCompositionBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			private  String  content;

		}

		public static class PyqCompositionBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}
		public static class HyUserGoodsCategoryBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			private  String  content;

		}

		/**
		 * Title and content bean used only by hy_find; both strings start null.
		 */
		public static class HyFindBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String title;
			private String content;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

		}
		public static class PyqListsBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}
		public static class HyUserPartListsBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			private  String  content;

		}
		/**
		 * HyGoodsBean is shared by hy_goods, hy_found, hy_apply, hy_dataBrandCategory,
		 * hy_dataCategory and hy_goods_contrast, so a change to this class reaches all six fields.
		 */
		public static class HyGoodsBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			private  String  content;

		}
		public static class PyqGoodsBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}
		public static class PyqUserGoodsCategoryBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}
		/**
		 * Title starts as "", so getTitle on a bean built without a title returns empty text
		 * rather than null; setTitle(null) still makes it null. This type backs every wb_ field
		 * and several pyq_ fields.
		 */
		public static class PyqFindBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title = "";

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}
		public static class PyqGoodsCommentBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String title = "";

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}
		/**
		 * Title-only bean whose title starts null, unlike PyqFindBean and PyqGoodsCommentBean, so
		 * callers reading it need a null check.
		 */
		public static class PyqUserPartListsBean  implements  Serializable{
			private static final long serialVersionUID = 1L;
			private String title;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}

	}

}
