/*
 * Reads the region JSON through RegionUtils and flattens it into the arrays and maps that the city
 * picker needs, then passes them all to the listener in one call on the calling thread. Provinces
 * keep the file's order in an array. Cities per province, districts per city and the postcode for
 * each district go into HashMaps keyed by name.
 */
package cn.zaldemex.app.utils;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 准备省、市、区三级地址数据，交给地址选择弹窗。
 */
public class AddressPickerHelper {

    public interface CityPickerListener {
        /**
         * @param provoDatas           省份
         * @param areaDatas            省 -> 市
         * @param zipCodeDatas         市 -> 区
         * @param provoAndZipCodeDatas 区 -> 邮编
         */
        void onCityPicked(String[] provoDatas, Map<String, String[]> areaDatas, Map<String, String[]> zipCodeDatas, Map<String, String> provoAndZipCodeDatas);
    }

    public void pickCity(Activity activity, CityPickerListener listener) {
        // Each element must be a province object with a "cities" array, and each city must have a
        // "districts" array.
        JSONArray array = RegionUtils.read(activity);
        String[] provinces = new String[array.length()];
        Map<String, String[]> areaDatas = new HashMap<>();
        Map<String, String[]> zipCodeDatas = new HashMap<>();
        Map<String, String> zipCodes = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject province = array.optJSONObject(i);
            provinces[i] = province.optString("name");
            JSONArray cities = province.optJSONArray("cities");
            String[] cityNames = new String[cities.length()];
            for (int j = 0; j < cities.length(); j++) {
                JSONObject city = cities.optJSONObject(j);
                cityNames[j] = city.optString("name");
                JSONArray districts = city.optJSONArray("districts");
                String[] districtNames = new String[districts.length()];
                for (int k = 0; k < districts.length(); k++) {
                    // Each district is a two-element array, with the name at index 0 and the
                    // postcode at index 1.
                    JSONArray district = districts.optJSONArray(k);
                    districtNames[k] = district.optString(0);
                    // Postcodes are keyed by district name alone, so a district name that appears
                    // again in another city replaces the earlier postcode.
                    zipCodes.put(districtNames[k], district.optString(1));
                }
                // Districts are keyed by city name alone, so a city name that appears again keeps
                // only the last city's districts.
                zipCodeDatas.put(cityNames[j], districtNames);
            }
            areaDatas.put(provinces[i], cityNames);
        }
        // The listener is called only after the whole file has been parsed.
        listener.onCityPicked(provinces, areaDatas, zipCodeDatas, zipCodes);
    }
}
