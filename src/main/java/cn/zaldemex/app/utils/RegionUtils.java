/*
 * Parses the bundled region.json asset into arrays of province and city names. Each getter
 * re-reads and re-parses the whole file through read, and both getters walk the top-level array in
 * the same order, so cities[i] belongs to provinces[i].
 */
package cn.zaldemex.app.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 assets/region.json 中的省市区数据。
 */
public class RegionUtils {

    /**
     * 全部省份名称。
     */
    public String[] getProvinces(Context context) {
        JSONArray array = read(context);
        String[] provinces = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            provinces[i] = array.optJSONObject(i).optString("name");
        }
        return provinces;
    }

    /**
     * 每个省份的城市名称，下标与 getProvinces 对应。
     */
    public String[][] getCities(Context context) {
        JSONArray array = read(context);
        String[][] cities = new String[array.length()][];
        for (int i = 0; i < array.length(); i++) {
            // Each province must hold a "cities" array: otherwise optJSONArray returns null and
            // list.length() throws NullPointerException.
            JSONArray list = array.optJSONObject(i).optJSONArray("cities");
            cities[i] = new String[list.length()];
            for (int j = 0; j < list.length(); j++) {
                cities[i][j] = list.optJSONObject(j).optString("name");
            }
        }
        return cities;
    }

    /**
     * assets/region.json 的全部内容：省份数组，省含 cities，市含 districts（[区名, 邮编]）。
     */
    public static JSONArray read(Context context) {
        try (InputStream in = context.getAssets().open("region.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
