/*
 * Edits the user's single saved shipping address: receiver, phone, a province/city/district region
 * and a detail line. initView prefills the fields from the first address in the cached user info
 * and logs a page view. The region row opens a three-column picker whose default selection comes
 * from the region text now shown. The title-bar save button, wired in setTitle, validates the
 * fields and parses the region text back into parts. loadData then posts the address and, on
 * success, stores the returned user info and closes the screen. Analytics page start and end
 * events are sent from onResume and onPause.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.AddressEditViews;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.popu.PickerPopup;
import cn.zaldemex.app.utils.AddressPickerHelper;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class AddressEditActivity extends BaseLoadActivity<AddressEditViews> implements View.OnClickListener {
    /**
     * Province, city, district and detail keep "" unless the stored address has a non-empty value.
     * Receiver and phone take the stored value as is, which may be null. After a save attempt all
     * of them hold the submitted values.
     */
    private String receiver = "";
    private String city = "";
    private String detail = "";
    private String district = "";
    private String phone = "";
    private String province = "";
    /**
     * Built once from the picker data on the first popup and reused on later openings.
     */
    private ArrayList<String> provinces;     // 省级数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        setImmersionBar();
        showContent();
        setTitle("地址管理");
        initView();
    }

    private void initView() {
        //设置设置埋点页面标记和初始化为打开标记
        secondLogBean.setPage_id("setting_address");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        AliyunLogger.logPageView(secondLogBean, logBean);

        // Only the first stored address is read; any others are ignored.
        UserInfo userInfo = UserUtils.getUserInfo();
        if(null != userInfo){
            List<UserInfo.UserAddressInfosBean> userAddressInfos = userInfo.getUserAddressInfos();
            if(null != userAddressInfos && userAddressInfos.size() > 0){
                UserInfo.UserAddressInfosBean userAddressInfosBean = userAddressInfos.get(0);
                if(null != userAddressInfosBean){
                    receiver = userAddressInfosBean.getReceiver();
                    phone = userAddressInfosBean.getPhone();
                    if(!TextUtils.isEmpty(userAddressInfosBean.getProvince())){
                        province = userAddressInfosBean.getProvince();
                    }
                    if(!TextUtils.isEmpty(userAddressInfosBean.getCity())){
                        city = userAddressInfosBean.getCity();
                    }
                    if(!TextUtils.isEmpty(userAddressInfosBean.getDistrict())){
                        district = userAddressInfosBean.getDistrict();
                    }
                    if(!TextUtils.isEmpty(userAddressInfosBean.getDetail())){
                        detail = userAddressInfosBean.getDetail();
                    }
                }
            }
        }

        if(!TextUtils.isEmpty(receiver)){
            contentBinding.etReceiver.setText(receiver);
            contentBinding.etReceiver.setSelection(receiver.length());
        }
        contentBinding.etPhone.setText(phone);
        // With no province the region shows as "city district", so province "", city "A" and
        // district "B" display as "A B". If all three are empty the text keeps its layout value.
        if(!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(district)){
            if(TextUtils.isEmpty(province)){
                contentBinding.tvCity.setText(city + " " + district);
            }else{
                contentBinding.tvCity.setText(province + " " + city + " " + district);
            }

        }
        contentBinding.etDetail.setText(detail);
        // The save button's click wiring happens in setTitle, not here.
        contentBinding.llCity.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_city) {//选择城市
            openCityPicker();
        } else if (id == R.id.tv_base_right_two) {//保存修改
            saveAddress();
        }
    }

    private void openCityPicker() {
        new AddressPickerHelper().pickCity(this, new AddressPickerHelper.CityPickerListener() {
            @Override
            public void onCityPicked(String[] provoDatas, Map<String, String[]> areaDatas, Map<String, String[]> zipCodeDatas, Map<String, String> provoAndZipCodeDatas) {
                // The popup opens only when all three data sets are present; otherwise the tap
                // does nothing.
                if(null != provoDatas && null != areaDatas && null != zipCodeDatas){
                    showCityPopup(provoDatas,areaDatas,zipCodeDatas);
                }
            }
        });
    }

    private void showCityPopup(String[] provoDatas, Map<String, String[]> areaDatas, Map<String, String[]> zipCodeDatas) {

        //一、省份数据
        if (provinces == null) {
            // Because of this cache, provoDatas from later picks does not change the province
            // list.
            provinces = new ArrayList<>();
            Collections.addAll(provinces, provoDatas);
        }

        String[] location = null;
        int defLeftNum = 0;     // 默认左侧
        int defCenterNum = 0;
        int defRightNum = 0;
        List<String> cities = new ArrayList<>();       // 市级数据
        ArrayList<String> regions = new ArrayList<>();
        // The default comes from the displayed region text, so the picker reopens on the current
        // choice.
        String defLocation = contentBinding.tvCity.getText().toString().trim();
        if (TextUtils.isEmpty(defLocation)) {
            defLocation = "北京市 北京市 昌平区";
        }
        // A single word is repeated three times, so "X" becomes "X X X" and fills all three
        // columns.
        if (!defLocation.contains(" ")) {
            defLocation = defLocation + " " + defLocation + " " + defLocation;
        }
        if (defLocation.contains(" ")) {
            location = defLocation.split(" ");
            // 只有两级时补齐为三级
            if (location.length == 2) {
                location = new String[]{location[0], location[0], location[1]};
            }
        }
        // 省级定位
        if (location != null && location.length >= 3) {
            // Each level is located, then its children are listed from it: cities from areaDatas
            // keyed by the chosen province, regions from zipCodeDatas keyed by the chosen city.
            // The loops keep the last match, and no match leaves index 0 selected.
            for (int i = 0; i < provinces.size(); i++) {
                String pro = provinces.get(i);
                if (pro.equals(location[0])) {
                    defLeftNum = i;
                }
            }
            // 准备市级数据
            Collections.addAll(cities, areaDatas.get(provinces.get(defLeftNum)));
            // 选定城市
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).equals(location[1])) {
                    defCenterNum = i;
                }
            }
            // 准备地区数据
            Collections.addAll(regions, zipCodeDatas.get(cities.get(defCenterNum)));
            // 选定地区
            for (int i = 0; i < regions.size(); i++) {
                if (regions.get(i).equals(location[2])) {
                    defRightNum = i;
                }
            }
        }

        final PickerPopup cityPopup = new PickerPopup(this,
                "city_three_change", "");
        //为城市选择弹框设置数据
        cityPopup.setData(provinces, cities, regions);
        //设置默认的选中项
        cityPopup.setSelection(defLeftNum, defCenterNum, defRightNum);
        cityPopup.setCityData(provoDatas, areaDatas, zipCodeDatas);
        cityPopup.showAtLocation(contentBinding.tvCity, Gravity.BOTTOM, 0, 0);
        cityPopup.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed result becomes the region text that saveAddress parses and that
                // sets the next popup's default.
                contentBinding.tvCity.setText(cityPopup.getResult());
                cityPopup.dismiss();
            }
        });
    }

    private void saveAddress() {
        // The fields are overwritten with the trimmed input before validation, so they change even
        // when a check fails. The local city shadows the field, which is set through this.city.
        receiver = contentBinding.etReceiver.getText().toString().trim();
        phone = contentBinding.etPhone.getText().toString().trim();
        detail = contentBinding.etDetail.getText().toString().trim();
        String city = contentBinding.tvCity.getText().toString().trim();
        // Checks run in order, and the first empty value shows its prompt and stops the save.
        if(TextUtils.isEmpty(receiver)){
            ToastUtils.showToastWithDuration(AddressEditActivity.this, "请输入收货人", 2000, 0);
            return;
        }
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToastWithDuration(AddressEditActivity.this, "请输入电话", 2000, 0);
            return;
        }
        if(TextUtils.isEmpty(city)){
            ToastUtils.showToastWithDuration(AddressEditActivity.this, "请选择地区", 2000, 0);
            return;
        }
        if(TextUtils.isEmpty(detail)){
            ToastUtils.showToastWithDuration(AddressEditActivity.this, "请输入详细地址", 2000, 0);
            return;
        }
        // "P C D" sets all three parts, while "C D" clears province and sets city and district.
        // Any other part count leaves the previous province, city and district unchanged.
        if(city.contains(" ")){
            String[] location = city.split(" ");
            if(location.length == 2){
                province = "";
                this.city = location[0];
                district = location[1];
            }else if(location.length == 3){
                province = location[0];
                this.city = location[1];
                district = location[2];
            }
        }
        loadData();

    }

    private void loadData() {

        // Checked before showLoading, so being offline only shows a toast.
        if(!NetworkUtils.isNetworkAvailable(this)){
            ToastUtils.showToastWithDuration(AddressEditActivity.this, "请检测网络连接", 2000, 0);
            return;
        }

        showLoading();
        addSubscription(ApiClient.getApiService()
                .saveUserAddress(province,city,district,detail,phone,receiver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the service emits AppRegisterBean.
                        handleResult((AppRegisterBean) o);
                    }

                    @Override
                    public void onCompleted() {
                        showContent();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // The error view replaces the form. onRetry only brings the form back
                        // without resending, so the user must tap save again.
                        showErrorView();
                    }

                    public void handleResult(AppRegisterBean appRegisterBean) {
                        if (null != appRegisterBean) {
                            // On success the save event is logged, a toast is shown and the screen
                            // finishes. finish does not end this method, so the returned user info
                            // is still stored, and later UserUtils.getUserInfo reads see the new
                            // address.
                            if (appRegisterBean.getRet() == 0) {
                                //埋点
                                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|255",
                                        new AliParBean()
                                                .setE_key("address_save_btn"),
                                        "setting", null);
                                ToastUtils.showToastWithDuration(AddressEditActivity.this, "操作成功", 2000, 0);
                                finish();
                                UserInfo ret = appRegisterBean.getResult();
                                if (null != ret) {
                                    UserUtils.saveUserInfo(ret);
                                }
                            } else {
                                // A non-empty server message is shown; otherwise a generic failure
                                // toast appears.
                                if(!TextUtils.isEmpty(appRegisterBean.getMsg())){
                                    ToastUtils.showToastWithDuration(AddressEditActivity.this,appRegisterBean.getMsg(), 2000, 0);
                                }else{
                                    ToastUtils.showToastWithDuration(AddressEditActivity.this, "操作失败", 2000, 0);
                                }

                            }
                        }else{
                            ToastUtils.showToastWithDuration(AddressEditActivity.this, "操作失败", 2000, 0);
                        }
                    }
                }));
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timing that onPause ends under the same page name.
        MobclickAgent.onPageStart("设置--地址编辑");
        MobclickAgent.onResume(this);          //统计时长
        StatService.onPageStart(this, "设置--地址编辑");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置--地址编辑");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "设置--地址编辑");
    }

    @Override
    protected void onBackClick() {
        // A back press is logged here as a cancel click with its event id.
        AliyunLogger.logClick(secondLogBean, logBean, "20190610|254",
                new AliParBean()
                        .setE_key("address_cancel_btn"));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden so that setting the title also shows the save button and routes its clicks to
        // onClick, which matches on tv_base_right_two.
        TextView tvTitleView;
        TextView tvTitleRight;
        tvTitleView = findView(R.id.tv_base_title);
        tvTitleRight = findView(R.id.tv_base_right_two);

        tvTitleView.setText(title);

        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("保存");
        tvTitleRight.setTextColor(getResources().getColor(R.color.hole_text));
        tvTitleRight.setOnClickListener(this);
    }

    public static void start(Context context,AliyunLogBean aliyunLogBean){
        // The log bean becomes the parent bean that initView reads back for page and event
        // logging.
        Intent intent = new Intent(context,AddressEditActivity.class);
        intent.putExtra("AliyunLogBean",aliyunLogBean);
        context.startActivity(intent);
    }
}
