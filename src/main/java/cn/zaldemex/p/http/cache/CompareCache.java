/*
 * Keeps the comparison-bar goods list as one Gson JSON string in SpUtils under a fixed key.
 * Reading always yields a list: a missing, empty, unparsable or literal null value gives a new
 * empty list. Saving null stores an empty string, which reads back as empty.
 */
package cn.zaldemex.p.http.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;

/**
 * 对比栏里的商品列表，存在本地（JSON）。
 */
public class CompareCache {

    private static final String KEY_COMPARE_GOODS = "compare_goods_list";

    public static List<ComparisonGoodsBean> getCompareGoods() {
        String json = SpUtils.getString(KEY_COMPARE_GOODS, "");
        List<ComparisonGoodsBean> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<ComparisonGoodsBean>>() {
                }.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        // Each call parses a fresh list, so edits persist only after they are passed back to
        // saveCompareGoods.
        return list == null ? new ArrayList<ComparisonGoodsBean>() : list;
    }

    public static void saveCompareGoods(List<ComparisonGoodsBean> list) {
        SpUtils.putString(KEY_COMPARE_GOODS, list == null ? "" : new Gson().toJson(list));
    }
}
