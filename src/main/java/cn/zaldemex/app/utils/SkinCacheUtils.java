package cn.zaldemex.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.UserInfo;

/**
 * 肤质测试结果的本地缓存（JSON 存在 SpUtils 里）与测试项名称
 */
public class SkinCacheUtils {

    private static final String KEY_SKIN_RESULT = "skin_manager_inter_result";
    private static final String KEY_SKIN_ANSWER = "skin_manager_answer";

    /** 测试项 id 对应的名称，下标为 blockId */
    private static final String[] BLOCK_NAMES = {"", "油性干性测试", "基本信息", "敏感耐受测试", "色素测试", "皱纹测试"};

    private static final Gson GSON = new Gson();

    public static void saveSkinResult(SkinManagerInterResultBean bean) {
        SpUtils.putString(KEY_SKIN_RESULT, bean == null ? "" : GSON.toJson(bean));
    }

    public static void saveSkinManagerCache(SkinManagerInterResultBean bean) {
        saveSkinResult(bean);
    }

    public static void saveResult(SkinManagerInterResultBean bean) {
        saveSkinResult(bean);
    }

    /**
     * 答题记录
     */
    public static void saveAnswer(Object answer) {
        SpUtils.putString(KEY_SKIN_ANSWER, answer == null ? "" : GSON.toJson(answer));
    }

    public static SkinManagerInterResultBean getSkinResult() {
        String json = SpUtils.getString(KEY_SKIN_RESULT, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, SkinManagerInterResultBean.class);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    public static SkinManagerInterResultBean getManagerResult() {
        return getSkinResult();
    }

    public static SkinManagerInterResultBean getInterResult() {
        return getSkinResult();
    }

    public static SkinManagerInterResultBean getSkinInterResult() {
        return getSkinResult();
    }

    public static SkinManagerInterResultBean getSkinManagerCache() {
        return getSkinResult();
    }

    public static SkinManagerInterResultBean getSkinManagerInterResult() {
        return getSkinResult();
    }

    public static SkinManagerInterResultBean getSkinManagerResult() {
        return getSkinResult();
    }

    public static void clearCache() {
        SpUtils.remove(KEY_SKIN_RESULT);
        SpUtils.remove(KEY_SKIN_ANSWER);
    }

    public static void clear() {
        clearCache();
    }

    /* 登录用户信息 */

    /**
     * 存下登录用户，连同服务器随用户信息带回的肤质测试结果
     */
    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getSkinInterResult() != null) {
            saveSkinResult(userInfo.getSkinInterResult());
        }
        UserUtils.saveUserInfo(userInfo);
    }

    public static void saveUser(UserInfo userInfo) {
        saveUserInfo(userInfo);
    }

    public static void save(UserInfo userInfo) {
        saveUserInfo(userInfo);
    }

    public static void cacheUser(UserInfo userInfo) {
        saveUserInfo(userInfo);
    }

    public static void cacheUserInfo(UserInfo userInfo) {
        saveUserInfo(userInfo);
    }

    /* 测试项 */

    public static String getBlockName(int blockId) {
        return blockId > 0 && blockId < BLOCK_NAMES.length ? BLOCK_NAMES[blockId] : "";
    }

    public static String getBlockTitle(int blockId) {
        return getBlockName(blockId);
    }

    public static String getPageName(int blockId) {
        return getBlockName(blockId);
    }

    public static String getTestTypeId(int blockId) {
        return String.valueOf(blockId);
    }

    public static String toTestTypeId(int index) {
        return String.valueOf(index);
    }

    /**
     * 提交的肤质：名称与键
     */
    public static String buildSkinKey(String name, String key) {
        return key + ":" + name;
    }

    public static String getSkinTypeName(String skinResults) {
        return UserUtils.formatSkinResults(skinResults);
    }

    public static String getSelectedSkinNames(String skinResults) {
        return skinResults == null ? "" : skinResults;
    }
}
