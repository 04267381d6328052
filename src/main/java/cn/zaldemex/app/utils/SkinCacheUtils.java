/*
 * Keeps the skin-test result and answers as Gson JSON strings in SpUtils, and maps test block ids
 * to titles. A null result is stored as "", which getSkinManagerInterResult reads back as null, as
 * it does unparsable JSON. cacheUserInfo updates the cached result from the user info before
 * saving the user.
 */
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

    /**
     * 答题记录
     */
    public static void saveAnswer(Object answer) {
        SpUtils.putString(KEY_SKIN_ANSWER, answer == null ? "" : GSON.toJson(answer));
    }

    public static SkinManagerInterResultBean getSkinManagerInterResult() {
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

    public static void clearCache() {
        SpUtils.remove(KEY_SKIN_RESULT);
        SpUtils.remove(KEY_SKIN_ANSWER);
    }

    /* 登录用户信息 */

    /**
     * 存下登录用户，连同服务器随用户信息带回的肤质测试结果
     */
    public static void cacheUserInfo(UserInfo userInfo) {
        // A user with no skin result leaves any result cached earlier in place.
        if (userInfo != null && userInfo.getSkinInterResult() != null) {
            saveSkinResult(userInfo.getSkinInterResult());
        }
        UserUtils.saveUserInfo(userInfo);
    }

    /* 测试项 */

    public static String getBlockTitle(int blockId) {
        // Index 0 of BLOCK_NAMES is blank, so ids 1 to 5 index it directly; 0, negative numbers
        // and ids above 5 give "".
        return blockId > 0 && blockId < BLOCK_NAMES.length ? BLOCK_NAMES[blockId] : "";
    }

    public static String getTestTypeId(int blockId) {
        return String.valueOf(blockId);
    }

    /**
     * 提交的肤质：名称与键
     */
    public static String buildSkinKey(String name, String key) {
        // The key comes first: name "干性" and key "2" give "2:干性".
        return key + ":" + name;
    }

    public static String getSkinTypeName(String skinResults) {
        return UserUtils.formatSkinResults(skinResults);
    }

    public static String getSelectedSkinNames(String skinResults) {
        // null gives ""; any other string is returned unchanged.
        return skinResults == null ? "" : skinResults;
    }
}
