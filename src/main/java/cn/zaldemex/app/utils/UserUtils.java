/*
 * Keeps the signed-in user and several server responses as JSON strings in SpUtils, each under its
 * own key. They are read back through one fromJson helper that returns null for empty or
 * unparsable data. Login state comes entirely from whether a user record parses, and the
 * context-taking login checks open the login screen when it does not. Product-analysis helpers
 * rebuild effect and skin-match lists from the cached goods info. The skin helpers store and
 * format the skin test's four-letter type, scores and result names.
 */
package cn.zaldemex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zaldemex.p.app.App;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.SkinLists;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EffectBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.OpenAdBannerBean;
import cn.zaldemex.p.bean.newbean.SetSkinBean;
import cn.zaldemex.p.bean.newbean.SkinCategoryBean;
import cn.zaldemex.p.bean.newbean.SkinGoodsBean;
import cn.zaldemex.p.bean.newbean.SkinMatchBean;
import cn.zaldemex.p.bean.newbean.UserInfo;

/**
 * 登录用户与本地缓存：用户信息、初始化信息、产品分析、肤质结果等以 JSON 存在 SpUtils 里
 */
public class UserUtils {

    /**
     * Each key names one SpUtils entry. Changing a key orphans the data already saved under the
     * old one.
     */
    private static final String KEY_USER = "user_info";
    private static final String KEY_INIT_INFO = "init_info";
    private static final String KEY_GOODS_INFO = "goods_info";
    private static final String KEY_COMPARE_GOODS_INFO = "compare_goods_info";
    private static final String KEY_SKIN_MANAGER = "skin_manager";
    private static final String KEY_OPEN_BANNERS = "open_app_banners";
    /**
     * Must stay equal to the key TagUtils reads, since that class parses what saveCommentTags
     * writes here.
     */
    private static final String KEY_COMMENT_TAGS = "comment_tags";
    private static final String KEY_SKIN_RESULTS = "skin_results";
    /**
     * Holds the raw skin test message, which getSkinCode turns into comma-separated text.
     */
    private static final String KEY_SKIN_RES_MSG = "userSkinResults";
    private static final String KEY_SKIN_CATEGORY = "skin_category";
    private static final String KEY_SKIN_SCORES = "skin_scores";
    private static final String KEY_SKIN_CATEGORIES = "skin_categories";
    private static final String KEY_SKIN_SUB_CATEGORIES = "skin_sub_categories";

    /**
     * One shared Gson serves every read and write in this class.
     */
    private static final Gson GSON = new Gson();

    /* ---------------- 登录用户 ---------------- */

    public static UserInfo getUserInfo() {
        // Null when nothing is stored or the JSON fails to parse. isLogin depends on exactly that.
        return fromJson(SpUtils.getString(KEY_USER, ""), UserInfo.class);
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // Null removes the entry rather than storing an empty string.
        if (userInfo == null) {
            SpUtils.remove(KEY_USER);
        } else {
            SpUtils.putString(KEY_USER, toJson(userInfo));
        }
    }

    public static void clearUserInfo() {
        SpUtils.remove(KEY_USER);
    }

    /**
     * 退出登录：用户信息与肤质缓存一起清掉
     */
    public static void logoutUser() {
        // Init info, goods-analysis caches, banners, comment tags and the category caches survive
        // logout.
        clearUserInfo();
        SpUtils.remove(KEY_SKIN_MANAGER);
        SpUtils.remove(KEY_SKIN_RESULTS);
        SpUtils.remove(KEY_SKIN_RES_MSG);
        SpUtils.remove(KEY_SKIN_CATEGORY);
        SpUtils.remove(KEY_SKIN_SCORES);
    }

    /**
     * 清掉登录会话（接口 token）
     */
    public static void clearLoginState() {
        // Delegates entirely to SpUtils.clearUserData and removes none of this class's keys
        // itself.
        SpUtils.clearUserData();
    }

    public static boolean isLogin() {
        // A stored but unparsable user record counts as logged out.
        return getUserInfo() != null;
    }

    /**
     * 用户状态：0 未登录，1 已登录
     */
    public static int getStatus() {
        // Derived on each call from the stored user, so it changes as soon as the user record is
        // saved or removed.
        return isLogin() ? 1 : 0;
    }

    public static String getStatusText(int status) {
        // Any status other than 1, including unknown codes, reads as logged out.
        return status == 1 ? "已登录" : "未登录";
    }

    /**
     * 同 checkLogin：未登录时打开登录页
     */
    public static boolean isLogin(Context context) {
        // Unlike the no-argument isLogin, this overload may start the login screen.
        return checkLogin(context);
    }

    /**
     * Another name for checkLogin, with the same side effect.
     */
    public static boolean isLoggedIn(Context context) {
        return checkLogin(context);
    }

    /**
     * goLogin 为 true 且未登录时打开登录页
     */
    public static boolean isUserLogin(boolean goLogin) {
        if (goLogin) {
            // When this context is not an Activity, startLogin adds the new-task flag.
            return checkLogin(App.getAppContext());
        }
        return isLogin();
    }

    /**
     * 已登录返回 true；未登录打开登录页并返回 false
     */
    public static boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        // The login screen receives a fresh, empty log bean.
        startLogin(context, new AliyunLogBean());
        return false;
    }

    /**
     * 打开登录页（与 LoginActivity.start 相同的参数）
     */
    public static void startLogin(Context context, AliyunLogBean logBean) {
        // The login activity is addressed by a class name string, so renaming that class breaks
        // this call without a compile error.
        Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.activity.mine.LoginActivity");
        intent.putExtra("AliyunLogBean", logBean);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int getUserId(UserInfo userInfo) {
        // 0 stands for "no user".
        return userInfo == null ? 0 : userInfo.getId();
    }

    public static String toJson(Object object) {
        // Null serializes to an empty string, which fromJson reads back as null. So saving null
        // behaves like clearing.
        return object == null ? "" : GSON.toJson(object);
    }

    /* ---------------- 缓存 ---------------- */

    public static InitInfo getInitInfo() {
        return fromJson(SpUtils.getString(KEY_INIT_INFO, ""), InitInfo.class);
    }

    /**
     * 初始化信息请求成功后存下
     */
    public static void saveInitInfo(InitInfo initInfo) {
        // A null argument stores an empty string, and getInitInfo then returns null.
        SpUtils.putString(KEY_INIT_INFO, toJson(initInfo));
    }

    public static GoodsInfoResultBean getCachedGoodsInfo() {
        // The current product's analysis and the compare page's analysis use separate keys, so
        // saving one never overwrites the other.
        return fromJson(SpUtils.getString(KEY_GOODS_INFO, ""), GoodsInfoResultBean.class);
    }

    /**
     * 产品分析说明请求成功后存下
     */
    public static void saveGoodsInfo(GoodsInfoResultBean bean) {
        SpUtils.putString(KEY_GOODS_INFO, toJson(bean));
    }

    public static GoodsInfoResultBean getCompareGoodsInfo() {
        return fromJson(SpUtils.getString(KEY_COMPARE_GOODS_INFO, ""), GoodsInfoResultBean.class);
    }

    /**
     * 对比页的成分分析说明请求成功后存下
     */
    public static void saveCompareGoodsInfo(GoodsInfoResultBean bean) {
        SpUtils.putString(KEY_COMPARE_GOODS_INFO, toJson(bean));
    }

    public static SkinManagerBean getCachedSkinManager() {
        // Null when no skin manager data was saved or after logout, which removes this key.
        return fromJson(SpUtils.getString(KEY_SKIN_MANAGER, ""), SkinManagerBean.class);
    }

    public static void saveSkinManager(SkinManagerBean bean) {
        SpUtils.putString(KEY_SKIN_MANAGER, toJson(bean));
    }

    public static List<OpenAdBannerBean.OpenBannerItemBean> getCachedOpenBanners() {
        // The TypeToken keeps the generic element type, so Gson builds OpenBannerItemBean items
        // rather than generic maps.
        Type type = new TypeToken<List<OpenAdBannerBean.OpenBannerItemBean>>() {
        }.getType();
        return fromJson(SpUtils.getString(KEY_OPEN_BANNERS, ""), type);
    }

    public static void saveOpenAppBanner(List<OpenAdBannerBean.OpenBannerItemBean> banners) {
        SpUtils.putString(KEY_OPEN_BANNERS, toJson(banners));
    }

    public static void clearOpenAdCache() {
        SpUtils.remove(KEY_OPEN_BANNERS);
    }

    public static void saveCommentTags(Object tags) {
        // Accepts any object, but TagUtils reads this entry as a list of strings. Only values that
        // serialize to a JSON string array produce tags there.
        SpUtils.putString(KEY_COMMENT_TAGS, toJson(tags));
    }

    /* ---------------- 成分分析 ---------------- */

    /**
     * 成分科普里按 key（字段名，如商品的 cpsType 或功效的 desc）取说明文字，没有则返回 ""
     */
    public static String getCompositionText(InitInfo.CompositionDescBean desc, String key) {
        if (desc == null || key == null) {
            return "";
        }
        String text;
        switch (key) {
            case "pyhsical": text = desc.getPyhsical(); break;
            case "chemical": text = desc.getChemical(); break;
            case "essence": text = desc.getEssence(); break;
            case "preservative": text = desc.getPreservative(); break;
            case "amino": text = desc.getAmino(); break;
            case "risk": text = desc.getRisk(); break;
            case "skin_match": text = desc.getSkin_match(); break;
            case "skin_match_other": text = desc.getSkin_match_other(); break;
            case "pregnant": text = desc.getPregnant(); break;
            case "humectant": text = desc.getHumectant(); break;
            case "whitening": text = desc.getWhitening(); break;
            case "antioxidant": text = desc.getAntioxidant(); break;
            case "soothing": text = desc.getSoothing(); break;
            case "oil": text = desc.getOil(); break;
            case "surface": text = desc.getSurface(); break;
            case "soap": text = desc.getSoap(); break;
            case "mfj_cps": text = desc.getMfj_cps(); break;
            case "def_cps": text = desc.getDef_cps(); break;
            case "def_cps_3": text = desc.getDef_cps_3(); break;
            case "user_add": text = desc.getUser_add(); break;
            // Each known key maps to the getter of the same name. Unknown keys, and getters that
            // return null, both end as "". Example: "risk" returns desc.getRisk(), or "" if that
            // is null.
            default: text = null;
        }
        return text == null ? "" : text;
    }

    /**
     * 当前商品（产品分析缓存）的功效列表
     */
    public static ArrayList<EffectBean> getEffectList() {
        // Parses the cached JSON again on every call, so the list reflects the latest
        // saveGoodsInfo.
        return effectsOf(getCachedGoodsInfo());
    }

    /**
     * 对比商品的功效列表
     */
    public static ArrayList<EffectBean> getCompareEffectList() {
        return effectsOf(getCompareGoodsInfo());
    }

    /**
     * Returns null, not an empty list, when there is no goods info or no effect list. Otherwise
     * returns a new ArrayList holding the same effects.
     */
    private static ArrayList<EffectBean> effectsOf(GoodsInfoResultBean info) {
        if (info == null || info.getEffect() == null) {
            return null;
        }
        return new ArrayList<>(info.getEffect());
    }

    /**
     * 当前商品的肤质匹配：适合、不适合两项，各含对应的成分
     */
    public static ArrayList<SkinMatchBean> getSkinMatchList() {
        return skinMatchesOf(getCachedGoodsInfo());
    }

    public static ArrayList<SkinMatchBean> getCompareSkinMatchList() {
        return skinMatchesOf(getCompareGoodsInfo());
    }

    /**
     * Null without goods info. Otherwise the suitable entry comes first and the unsuitable one
     * second, each only if present, so the list holds 0, 1 or 2 items.
     */
    private static ArrayList<SkinMatchBean> skinMatchesOf(GoodsInfoResultBean info) {
        if (info == null) {
            return null;
        }
        ArrayList<SkinMatchBean> list = new ArrayList<>();
        if (info.getSuit() != null) {
            list.add(skinMatch(info.getSuit().getName(), info.getSuit().getCompositionIds(), info.getComposition()));
        }
        if (info.getNoSuit() != null) {
            list.add(skinMatch(info.getNoSuit().getName(), info.getNoSuit().getCompositionIds(), info.getComposition()));
        }
        return list;
    }

    /**
     * Keeps the compositions whose id is listed, in the goods list's own order, and sets num to
     * their count. Example: with compositions A, B and C where only C and A have listed ids, the
     * result is [A, C] with num 2. A null id list or composition list gives an empty match with
     * num 0.
     */
    private static SkinMatchBean skinMatch(String name, List<String> compositionIds, List<? extends CompositionBean> compositions) {
        List<CompositionBean> matched = new ArrayList<>();
        if (compositionIds != null && compositions != null) {
            for (CompositionBean composition : compositions) {
                if (compositionIds.contains(composition.getId())) {
                    matched.add(composition);
                }
            }
        }
        SkinMatchBean bean = new SkinMatchBean();
        bean.setDisplayName(name);
        bean.setSkinBean(matched);
        bean.setNum(matched.size());
        return bean;
    }

    /**
     * 初始化信息里的排除商品分类
     */
    public static ArrayList<RuleOutGoods> getRuleOutGoods() {
        // Never null: the list is empty when init info or its rule-out list is missing.
        ArrayList<RuleOutGoods> list = new ArrayList<>();
        InitInfo initInfo = getInitInfo();
        if (initInfo != null && initInfo.getRuleOutGoods() != null) {
            list.addAll(initInfo.getRuleOutGoods());
        }
        return list;
    }

    /**
     * Null and empty both count as empty.
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /* ---------------- 护肤品分类（管理页用的缓存） ---------------- */

    public static void cacheCategories(List<SkinCategoryBean.ResultBean> categories) {
        // Null stores an empty string, so getSkinCategories then returns null.
        SpUtils.putString(KEY_SKIN_CATEGORIES, toJson(categories));
    }

    public static List<SkinCategoryBean.ResultBean> getSkinCategories() {
        // Returns null, not an empty list, when nothing is cached or parsing fails.
        Type type = new TypeToken<List<SkinCategoryBean.ResultBean>>() {
        }.getType();
        return fromJson(SpUtils.getString(KEY_SKIN_CATEGORIES, ""), type);
    }

    public static void cacheSubCategories(List<SkinGoodsBean.ResultBean.SubCategoryBean> subCategories) {
        SpUtils.putString(KEY_SKIN_SUB_CATEGORIES, toJson(subCategories));
    }

    public static ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean> getSubCategoryList() {
        Type type = new TypeToken<ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean>>() {
        }.getType();
        // Same null behaviour as getSkinCategories. The declared ArrayList type makes Gson build
        // an ArrayList directly.
        return fromJson(SpUtils.getString(KEY_SKIN_SUB_CATEGORIES, ""), type);
    }

    public static void clearCategoryCache() {
        // Both category keys are cleared together. logoutUser leaves them in place.
        SpUtils.remove(KEY_SKIN_CATEGORIES);
        SpUtils.remove(KEY_SKIN_SUB_CATEGORIES);
    }

    /* ---------------- 肤质 ---------------- */

    /**
     * 肤质测试一项的结果：存四个字母的肤质类型与四项得分（油性、敏感、色素、皱纹，逗号分隔）
     */
    public static void saveSetSkinResult(SetSkinBean.ResultBean resultBean) {
        if (resultBean == null) {
            return;
        }
        String category = resultBean.getResult();
        // Only a result of exactly four characters replaces the stored skin type. Any other length
        // keeps the previous value, and blank scores likewise keep the previous scores.
        if (category != null && category.length() == 4) {
            SpUtils.putString(KEY_SKIN_CATEGORY, category);
        }
        if (!TextUtils.isEmpty(resultBean.getScores())) {
            SpUtils.putString(KEY_SKIN_SCORES, resultBean.getScores());
        }
    }

    /**
     * 肤质评分规则：初始化信息里四个肤质维度各自的说明
     */
    public static ArrayList<String> getScoreRules() {
        InitInfo initInfo = getInitInfo();
        if (initInfo == null || initInfo.getSkinlists() == null) {
            // Null when init info or its skin lists are missing. Otherwise holds one description
            // per entry, in order.
            return null;
        }
        ArrayList<String> rules = new ArrayList<>();
        for (SkinLists skinLists : initInfo.getSkinlists()) {
            rules.add(skinLists.getDesc());
        }
        return rules;
    }

    /**
     * 用户资料里的肤质结果（逗号分隔）显示为 "干性 | 敏感 ..."
     */
    public static String formatSkinResults(String skinResults) {
        if (TextUtils.isEmpty(skinResults)) {
            return "";
        }
        // Example: "干性,敏感" becomes "干性 | 敏感".
        return skinResults.replace(",", " | ");
    }

    /**
     * 肤质结果名称，以逗号分隔，依次为油性、敏感、色素、皱纹
     */
    public static void saveSkinResults(String skinResults) {
        // Null is stored as an empty string.
        SpUtils.putString(KEY_SKIN_RESULTS, skinResults == null ? "" : skinResults);
    }

    public static String getSkinNames() {
        // The string exactly as saveSkinResults stored it. It is empty if never saved or after
        // logout.
        return SpUtils.getString(KEY_SKIN_RESULTS, "");
    }

    public static ArrayList<String> splitSkinNames(String names) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(names)) {
            // Inner empty pieces are kept but trailing ones are dropped by String.split: "a,,b"
            // gives [a, "", b], while "a,b," gives [a, b].
            list.addAll(Arrays.asList(names.split(",")));
        }
        return list;
    }

    public static ArrayList<String> getSkinScores() {
        // Scores come from the comma-separated string saved by saveSetSkinResult. The list is
        // empty before any save or after logout.
        return splitSkinNames(SpUtils.getString(KEY_SKIN_SCORES, ""));
    }

    public static void saveSkinResMsg(String skinResMsg) {
        // Null is stored as an empty string, which getSkinCode treats as "no message".
        SpUtils.putString(KEY_SKIN_RES_MSG, skinResMsg == null ? "" : skinResMsg);
    }

    /**
     * 四个字母的肤质类型
     */
    public static String getSkinCategory() {
        // Empty when no four-character result was ever saved, or after logout.
        return SpUtils.getString(KEY_SKIN_CATEGORY, "");
    }

    /**
     * 分享用的肤质类型：存下的四个字母，没有时取肤质测试缓存结果里的
     */
    public static String getMySkinParam() {
        cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean result = SkinCacheUtils.getSkinManagerInterResult();
        // The cached test result is fetched every time but used only when no skin type is stored.
        // Its skin value is returned unchecked for length.
        if (getSkinCategory().isEmpty() && result != null && result.getSkin() != null) {
            return result.getSkin();
        }
        return getSkinCategory();
    }

    /**
     * 用户的肤质结果：肤质页存下的测试结果（下划线分隔），没有时取用户资料里的
     */
    public static String getSkinCode(UserInfo userInfo) {
        String skinResMsg = SpUtils.getString(KEY_SKIN_RES_MSG, "");
        // The stored message wins only when a user is given, and its underscores become commas:
        // "a_b" gives "a,b". With no user the result is "" even if a message is stored.
        if (userInfo != null && !TextUtils.isEmpty(skinResMsg)) {
            return skinResMsg.replace("_", ",");
        }
        if (userInfo == null || userInfo.getSkinResults() == null) {
            return "";
        }
        return userInfo.getSkinResults();
    }

    /**
     * 肤质测试是否做完（已存四个字母的肤质类型）
     */
    public static boolean checkSkinTest(boolean goTest) {
        // A completed test means the stored type has exactly four characters, the length
        // saveSetSkinResult requires.
        return getSkinCategory().length() == 4;
    }

    /**
     * 每一项测试结果对应肤质类型里的一个字母
     */
    public static String getSkinLetter(String select) {
        if (select == null) {
            return "";
        }
        // The light and heavy grades of one dimension share a letter: "轻油" and "重油" both give "O".
        // Null or unlisted input gives "".
        switch (select) {
            case "重干":
            case "轻干":
                return "D";
            case "轻油":
            case "重油":
                return "O";
            case "重耐":
            case "轻耐":
                return "R";
            case "轻敏":
            case "重敏":
                return "S";
            case "非色素":
                return "N";
            case "色素":
                return "P";
            case "紧致":
                return "T";
            case "皱纹":
                return "W";
            default:
                return "";
        }
    }

    /**
     * Generic over the target type, so callers get typed results without casts. Empty input and
     * any parse error both give null, and the error is logged.
     */
    private static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }
}
