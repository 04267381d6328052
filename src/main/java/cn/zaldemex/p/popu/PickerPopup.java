/*
 * Builds a bottom popup with three wheel columns that show the left, center and right lists, and
 * hides a column whose list is empty. The constructor chooses the content by type: fixed
 * single-column options, or today's date. Any other type starts with all columns hidden until
 * setOptions or setData fills them. With linkage turned on, turning the left wheel reloads the
 * center from cityMap, and a center change reloads the right from districtMap. The popup does not
 * react to confirm itself. The caller wires getConfirmView and reads getResult.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zaldemex.app.utils.RegionUtils;
import cn.zaldemex.p.R;

/**
 * 底部滚轮选择弹窗。type 决定内容：
 * "性别"、"年龄"、"使用时段" 单列固定选项；"skinPlan" 单列，选项由 setOptions 给出；
 * "findFriends" 省、市两列联动；"city_three_change" 省、市、区三列联动；
 * "输入日期"、"妆品管理日期" 年、月、日三列，结果为 "y-m-d"。
 */
public class PickerPopup extends PopupWindow {
    /**
     * Read only in the constructor, to pick the title and the content.
     */
    private final String type;
    private final TextView confirmView;
    private final NumberPicker leftPicker;
    private final NumberPicker centerPicker;
    private final NumberPicker rightPicker;

    /**
     * Each list always mirrors the range and labels of its wheel, because fill is called whenever
     * a list is replaced.
     */
    private List<String> left = new ArrayList<>();
    private List<String> center = new ArrayList<>();
    private List<String> right = new ArrayList<>();
    /**
     * Set by setCityData or setLinkage. The wheel listeners check it at change time, so it can be
     * turned on after the columns are filled.
     */
    private boolean linkage;
    /**
     * Once true, getResult returns "y-m-d" instead of labels joined by spaces.
     */
    private boolean date;
    private String[] provinces;
    private Map<String, String[]> cityMap;
    /**
     * Only setCityData sets this. After setLinkage alone it stays null, so the right column never
     * follows the city.
     */
    private Map<String, String[]> districtMap;

    public PickerPopup(Activity activity, String type, String defValue) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.type = type;
        View root = getContentView();
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        confirmView = root.findViewById(R.id.tv_picker_confirm);
        leftPicker = root.findViewById(R.id.np_left);
        centerPicker = root.findViewById(R.id.np_center);
        rightPicker = root.findViewById(R.id.np_right);
        // 地区的两种 type 是内部键，标题显示"选择地区"
        ((TextView) root.findViewById(R.id.tv_picker_title)).setText("findFriends".equals(type) || "city_three_change".equals(type) ? "选择地区" : type);
        root.findViewById(R.id.tv_picker_cancel).setOnClickListener(v -> dismiss());
        if ("性别".equals(type)) {
            setOptions(Arrays.asList("男", "女"));
        } else if ("年龄".equals(type)) {
            List<String> ages = new ArrayList<>();
            // Ages 1 to 100, so the wheel index is age minus 1. For example, age 18 is index 17.
            for (int i = 1; i <= 100; i++) {
                ages.add(String.valueOf(i));
            }
            setOptions(ages);
        } else if ("使用时段".equals(type)) {
            setOptions(Arrays.asList("全天", "日用", "夜用"));
        } else if ("输入日期".equals(type) || "妆品管理日期".equals(type)) {
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so one is added to get 1 to 12 for setDate.
            setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        } else {
            // With every list still empty, all three wheels are hidden until content is supplied.
            show();
        }
    }

    public PickerPopup(Activity activity, String type, String defValue, int year, int month, int day) {
        // For a date type, the base constructor has already selected today, and this call replaces
        // it with the given date. For any other type, it also turns the popup into a date picker.
        this(activity, type, defValue);
        setDate(year, month, day);
    }

    /**
     * 日期选择的用途（1 开封日期，2 过期日期），只影响标题。
     */
    public void setType(int dateType) {
        ((TextView) getContentView().findViewById(R.id.tv_picker_title)).setText(dateType == 1 ? "开封日期" : "过期日期");
    }

    /**
     * 单列选项放在中间一列，与 setSelection 的第二个下标对应。
     */
    public void setOptions(List<String> options) {
        // A single list goes to the center wheel, and the empty left and right lists hide the
        // other columns.
        setData(null, options, null);
    }

    public void setData(List<String> left, List<String> center, List<String> right) {
        // Each list is copied, so the caller's list is not aliased. A null list becomes an empty
        // one and hides that column.
        this.left = left == null ? new ArrayList<>() : new ArrayList<>(left);
        this.center = center == null ? new ArrayList<>() : new ArrayList<>(center);
        this.right = right == null ? new ArrayList<>() : new ArrayList<>(right);
        // Refilling resets every wheel to index 0, so any setSelection call has to come after
        // this.
        show();
    }

    /**
     * 省市区三列的联动数据：省名取市，市名取区。
     */
    public void setCityData(String[] provinces, Map<String, String[]> cityMap, Map<String, String[]> districtMap) {
        // This only stores the references and turns linkage on. Nothing moves until setData has
        // filled the left column with keys from cityMap and the user turns that wheel.
        this.provinces = provinces;
        this.cityMap = cityMap;
        this.districtMap = districtMap;
        linkage = true;
    }

    /**
     * 省市两列联动，市的数据按省名从 RegionUtils 中取。
     */
    public void setLinkage() {
        RegionUtils regionUtils = new RegionUtils();
        String[] names = regionUtils.getProvinces(getContentView().getContext());
        String[][] cities = regionUtils.getCities(getContentView().getContext());
        cityMap = new HashMap<>();
        // Provinces and cities are paired by index, so cities needs at least as many entries as
        // names.
        for (int i = 0; i < names.length; i++) {
            cityMap.put(names[i], cities[i]);
        }
        linkage = true;
    }

    /**
     * An index outside a wheel's range, or for a hidden wheel, is ignored. For example,
     * setSelection(0, 5, 0) on the two-option gender picker changes nothing.
     */
    public void setSelection(int l, int c, int r) {
        select(leftPicker, l);
        select(centerPicker, c);
        select(rightPicker, r);
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    /**
     * 各列选中项用空格连接（如 "北京市 北京市 昌平区"）；日期为 "y-m-d"。
     */
    public String getResult() {
        // In date mode the day is clamped to the month's length. For example, center index 1
        // (month 2) and right index 30 (day 31) in a non-leap year give a maximum of 28, so the
        // result ends "-2-28". Months and days are not zero-padded.
        if (date) {
            Calendar cal = Calendar.getInstance();
            // Clearing first means the fields not set here do not affect getActualMaximum. The
            // center index 0 to 11 matches Calendar's zero-based month.
            cal.clear();
            cal.set(Integer.parseInt(left.get(leftPicker.getValue())), centerPicker.getValue(), 1);
            int day = Math.min(rightPicker.getValue() + 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            return left.get(leftPicker.getValue()) + "-" + center.get(centerPicker.getValue()) + "-" + day;
        }
        // Empty columns add nothing, so a single-column picker returns just the center label, such
        // as "男".
        StringBuilder sb = new StringBuilder();
        append(sb, left, leftPicker);
        append(sb, center, centerPicker);
        append(sb, right, rightPicker);
        return sb.toString();
    }

    private void setDate(int year, int month, int day) {
        date = true;
        List<String> years = new ArrayList<>();
        // Twenty-one years centred on the given year, so index 10 is that year itself.
        for (int i = year - 10; i <= year + 10; i++) {
            years.add(String.valueOf(i));
        }
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            days.add(String.valueOf(i));
        }
        setData(years, months, days);
        // Runs after setData, which reset the wheels to index 0. month - 1 and day - 1 convert the
        // values to indexes, and a day above 31 is ignored by select.
        setSelection(10, month - 1, day - 1);
    }

    /**
     * Does not display the window. It refills all three wheels, resets them to 0, and reinstalls
     * the linkage listeners. Displaying the popup is left to the caller.
     */
    private void show() {
        fill(leftPicker, left);
        fill(centerPicker, center);
        fill(rightPicker, right);
        leftPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Acts only when the chosen province has a city entry. The center wheel then restarts
            // at its first city, and that city's districts are loaded.
            if (linkage && cityMap != null && cityMap.get(left.get(newVal)) != null) {
                center = new ArrayList<>(Arrays.asList(cityMap.get(left.get(newVal))));
                fill(centerPicker, center);
                changeDistricts(0);
            }
        });
        centerPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkage) {
                // newVal is the index into the current center list, which is also the key lookup
                // used for districts.
                changeDistricts(newVal);
            }
        });
    }

    private void changeDistricts(int cityIndex) {
        // Needs districtMap, a non-empty center list, and an entry for that city. Otherwise the
        // right column keeps its old values.
        if (districtMap != null && !center.isEmpty() && districtMap.get(center.get(cityIndex)) != null) {
            right = new ArrayList<>(Arrays.asList(districtMap.get(center.get(cityIndex))));
            fill(rightPicker, right);
        }
    }

    private static void fill(NumberPicker picker, List<String> values) {
        if (values.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setVisibility(View.VISIBLE);
        // Clearing the old labels first keeps the new max value from exceeding the old label
        // array's length.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        // Every refill starts at the first item, and the list is not wrapped around.
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    private static void select(NumberPicker picker, int index) {
        // A hidden wheel, or an out-of-range index, leaves the value unchanged.
        if (picker.getVisibility() == View.VISIBLE && index >= picker.getMinValue() && index <= picker.getMaxValue()) {
            picker.setValue(index);
        }
    }

    private static void append(StringBuilder sb, List<String> values, NumberPicker picker) {
        if (values.isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(" ");
        }
        // The picker's value indexes this list directly, which relies on fill keeping both in
        // sync.
        sb.append(values.get(picker.getValue()));
    }
}
