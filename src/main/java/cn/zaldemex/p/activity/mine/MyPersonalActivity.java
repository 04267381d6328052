/*
 * Shows the signed-in user's profile and lets them edit its avatar, nickname, gender, age and
 * region; the phone, email and password rows open other screens. initView fills the rows from the
 * cached UserInfo and locks the gender and age rows when fixed values are present, and one click
 * listener sends each row tap to a picker, another activity or avatar capture. An avatar goes from
 * camera or gallery through the system crop screen into compressedFile. Save uploads that file
 * first when it is set, then saveUserInfo sends the edited fields and, on success, replaces the
 * cached user and closes. The fields sex, age, province, city, imageUpUrl and photoPath carry
 * state between pickers, result callbacks and saving, and RxBus events 11 and 12 refresh the phone
 * and email rows.
 */
package cn.zaldemex.p.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.MyPersonalLayoutBinding;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.callback.UploadCallback2;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.AuthUpfileBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.AvatarSourcePopup;
import cn.zaldemex.p.popu.PickerPopup;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.RegionUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UploadTaskHolder;
import cn.zaldemex.app.utils.UriUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.FileUploader;
import cn.zaldemex.p.view.image.ImageCompressor;

import com.baidu.mobstat.StatService;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class MyPersonalActivity extends BaseLoadActivity<MyPersonalLayoutBinding> {
    /**
     * Holds the activity only weakly and handles messages whose arg1 is 1, 2 or 3; onDestroy
     * clears its queue and the reference.
     */
    private MyPersonalHandler handler;
    /**
     * 此处通过性别和年龄选择器使用后作为辅助，然后以此为存储作为基本的用户存储信息
     */
    private int sex = 2;
    /**
     * Stays null when userInfo is null or a birthday in another format is found; 0 marks an
     * unknown age; sent unchanged by saveUserInfo.
     */
    private Integer age;
    /**
     * Loaded on the first showRegionPicker call and reused on later calls.
     */
    private ArrayList<String> provinces;
    private AvatarSourcePopup avatarSourcePopup;
    /**
     * Request codes that onActivityResult switches on; NAME is the nickname screen's result.
     */
    private final int REQ_CAMERA = 10, REQ_PICK = 20, REQ_CROP = 30, NAME = 40;
    /**
     * Target file for the camera photo and for the crop output. It is kept in the saved state
     * because the activity may be recreated while another app is in front, and onDestroy deletes
     * the file.
     */
    private String photoPath;
    /**
     * 上传图片
     */
    private String imageUpUrl;
    private UploadTaskHolder taskHolder;
    private UserInfo userInfo;
    /**
     * Where the crop screen writes its output; built from photoPath in cropImage and read back for
     * REQ_CROP.
     */
    private Uri cropUri;

    /**
     * Set once a crop result arrives; when it is non-null, the save click uploads it before saving
     * the profile.
     */
    private File compressedFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the path lets REQ_CAMERA and REQ_CROP results find their file after the
        // activity is recreated.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        setContentView(R.layout.my_personal_layout);
        setImmersionBar();
        showContent();
        setTitle("账号与安全");
        // userInfo must be loaded before initView, which reads it for every row.
        handler = new MyPersonalHandler(this);
        userInfo = UserUtils.getUserInfo();
        initView();
        subscribeUserEvents();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    private void initView() {
        secondLogBean.setPage_id("setting_safe");
        // The log bean passed in by start() is paired with this page's own bean in every log call
        // below.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        AnalyticsUtils.AliyunLogger.logPageView(secondLogBean, logBean);
        // All rows share one listener; initView may later remove the listener from the gender or
        // age row to lock it.
        contentBinding.myPersonalImageRelative.setOnClickListener(clickListener);
        contentBinding.myPersonalUsernameRelative.setOnClickListener(clickListener);
        contentBinding.myPersonalGenderRelative.setOnClickListener(clickListener);
        contentBinding.myPersonalAgeRelative.setOnClickListener(clickListener);
        contentBinding.myPersonalAddress.setOnClickListener(clickListener);
        contentBinding.myPersonalPhone.setOnClickListener(clickListener);
        contentBinding.myPersonalEmail.setOnClickListener(clickListener);
        contentBinding.myPersonalPws.setOnClickListener(clickListener);

        // With no cached user, the rows keep their layout defaults and age stays null.
        if (userInfo != null) {
            ImageUtils.ImageLoader.displayImage(contentBinding.avatarImage, userInfo.getHeadimgurl());
            imageUpUrl = userInfo.getHeadimgurl();
            contentBinding.nicknameText.setText(userInfo.getNickname());

            Integer skinSex = userInfo.getSkinSex();
            int gender = userInfo.getSex();
            // A positive skinSex fixes the gender: 1 shows 男 and any other positive value shows 女.
            // The row is then locked by hiding its arrow, greying the text and removing its click
            // listener. Otherwise the editable sex value is used.
            if (skinSex != null && skinSex > 0) {
                if (skinSex == 1) {
                    contentBinding.genderText.setText("男");
                } else {
                    contentBinding.genderText.setText("女");
                }
                contentBinding.genderArrow.setVisibility(View.GONE);
                contentBinding.genderText.setTextColor(ResourceUtils.getColor(R.color.color_black_subtitle));
                contentBinding.myPersonalGenderRelative.setOnClickListener(null);
            } else if (gender == 1) {
                contentBinding.genderText.setText("男");
            } else {
                contentBinding.genderText.setText("女");
            }
            // A birthday in the four-two-two digit form with dashes fixes the age as the current
            // year minus the birth year, clamped at 0, and locks the row. A non-empty birthday in
            // another form sets nothing here.
            try {
                String birthday = userInfo.getBirthday();
                if (!TextUtils.isEmpty(birthday)) {
                    if (birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                        Integer integer = Integer.valueOf(birthday.substring(0, 4));
                        if (integer != null) {
                            int i = DateUtils.getCurrentYear() - integer;
                            if (i <= 0) {
                                i = 0;
                            }
                            contentBinding.ageText.setText(String.valueOf(i));
                            age = i;
                        }
                        contentBinding.ageArrow.setVisibility(View.GONE);
                        contentBinding.ageText.setTextColor(ResourceUtils.getColor(R.color.color_black_subtitle));
                        contentBinding.myPersonalAgeRelative.setOnClickListener(null);
                    }
                } else {
                    if (userInfo.getAge() != null && userInfo.getAge() != 0) {
                        contentBinding.ageText.setText(String.valueOf(userInfo.getAge()));
                        age = userInfo.getAge();
                    } else {
                        contentBinding.ageText.setHint("请选择");
                        age = 0;
                    }
                }
            } catch (Exception e) {
                LogUtils.logError(e.getMessage());
                if (userInfo.getAge() != null && userInfo.getAge() != 0) {
                    contentBinding.ageText.setText(String.valueOf(userInfo.getAge()));
                    contentBinding.myPersonalAgeRelative.setOnClickListener(null);
                    age = userInfo.getAge();
                } else {
                    contentBinding.ageText.setHint("请选择");
                    age = 0;
                }
            }
            // These shared fields may become null here; saveUserInfo overwrites them only when the
            // address text is non-empty.
            province = userInfo.getProvince();
            city = userInfo.getCity();
            if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                contentBinding.addressText.setHint("请选择");
            } else {
                // Joined by one space and trimmed, so a missing part leaves just the other. This
                // space-separated form is what saveUserInfo and showRegionPicker split back apart.
                contentBinding.addressText.setText(MessageFormat.format("{0} {1}", province == null ? "" : province, city == null ? "" : city).trim());
            }
            // A country code adds a prefix: tel "86" and phone "123456" display as "+86 123456".
            if (TextUtils.isEmpty(userInfo.getPhone())) {
                contentBinding.phoneText.setHint("未绑定");
            } else {
                if (TextUtils.isEmpty(userInfo.getTel())) {
                    contentBinding.phoneText.setText(userInfo.getPhone());
                } else {
                    contentBinding.phoneText.setText("+" + userInfo.getTel() + " " + userInfo.getPhone());
                }
            }
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                contentBinding.emailText.setHint("未绑定");
            } else {
                contentBinding.emailText.setText(userInfo.getEmail());
            }
        }
    }

    /**
     * Returns without doing anything if storage permission is not yet granted. Otherwise it picks
     * a fresh file path that cropImage will later use as the crop output, then opens the gallery
     * picker.
     */
    private void openGallery() {
        if (!PermissionUtils.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;
        AnalyticsUtils.AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610|246", new AliParBean().setE_key("safe_pic_btn").setE_id(1));
        // A millisecond timestamp gives a new file name on each call.
        String imageName = String.valueOf(System.currentTimeMillis());
        String headImageDir = Environment.getExternalStorageDirectory() + "/headImage/";
        photoPath = headImageDir + imageName + ".jpg";
        File sourceFile = new File(photoPath);
        // A new path gets its parent directory created; an existing file is deleted so the next
        // write starts from nothing.
        if (!sourceFile.exists()) {
            File parentFile = sourceFile.getParentFile();
            parentFile.mkdirs();
        } else {
            sourceFile.delete();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQ_PICK);
    }

    /**
     * Needs both camera and storage permission and returns early otherwise. It prepares photoPath
     * the same way as openGallery and asks the camera app to write the photo there.
     */
    private void openCamera() {
        if (!PermissionUtils.checkPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;
        AnalyticsUtils.AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610|246", new AliParBean().setE_key("safe_pic_btn").setE_id(0));
        String imageName = String.valueOf(System.currentTimeMillis());
        String headImageDir = Environment.getExternalStorageDirectory() + "/headImage/";
        photoPath = headImageDir + imageName + ".jpg";
        File sourceFile = new File(photoPath);
        if (!sourceFile.exists()) {
            File parentFile = sourceFile.getParentFile();
            parentFile.mkdirs();
        } else {
            sourceFile.delete();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "cn.zaldemex.p.fileprovider", sourceFile));
        }
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * Reads the nickname and address labels. An address "A B" gives province A and city B, and a
     * single word "A" gives A for both. A value such as "A " splits into one part, so both fields
     * get the whole untrimmed text. An empty address keeps the values loaded in initView. The
     * request runs on the io scheduler and its result is delivered on the main thread.
     */
    private void saveUserInfo() {
        String name = contentBinding.nicknameText.getText().toString();
        String address = contentBinding.addressText.getText().toString();
        if (!TextUtils.isEmpty(address)) {
            if (address.contains(" ")) {
                String[] s = address.split(" ");
                if (s.length >= 2) {
                    province = s[0];
                    city = s[1];
                } else {
                    province = address;
                    city = address;
                }
            } else {
                province = address;
                city = address;
            }
        }
        addSubscription(ApiClient.getApiService().updateUserInfo(province, city,
                        name, sex, age, imageUpUrl)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                       // A non-zero ret shows the server's message and keeps the screen open. Ret
                       // 0 with a user replaces the cached user, updates the analytics account,
                       // closes the screen and posts event 6 so that subscribers can refresh. A
                       // null body or a null result does nothing beyond hiding the loading view.
                       public void handleRegisterResult(AppRegisterBean appRegisterBean) {
                           if (appRegisterBean != null) {
                               if (appRegisterBean.getRet() != 0)
                                   ToastUtils.showToastWithDuration(MyPersonalActivity.this, appRegisterBean.getMsg(), 2000, 0);
                               else {
                                   UserInfo userInfo = appRegisterBean.getResult();
                                   if (userInfo != null) {
                                       AnalyticsUtils.AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610|244", new AliParBean().setE_key("safe_save_btn"));
                                       UserUtils.clearUserInfo();
                                       UserUtils.saveUserInfo(userInfo);
                                       AnalyticsHelper.setUserAccount(userInfo.getId(), userInfo.getNickname());
                                       finishSelf();
                                       RxBus.getInstance().post(6, new RxBusBaseMessage());
                                   }
                               }
                           }
                       }

                       @Override
                       public void onNext(Object t) {
                           // The subscriber is raw, so each item is cast to the expected response
                           // type here.
                           handleRegisterResult((AppRegisterBean) t);
                       }

                       @Override
                       public void onCompleted() {
                           // Loading is hidden on both completion and error. An error also
                           // shows a message.
                           hideLoading();
                       }

                       @Override
                       public void onError(Throwable e) {
                           hideLoading();
                           ToastUtils.showToastWithDuration(MyPersonalActivity.this, "保存失败", 2000, 0);
                       }
                   }

                ));
    }

    /**
     * Shared by initView, which loads them from the cached user, and saveUserInfo, which parses
     * them from the address text.
     */
    String province = "";
    String city = "";

    /**
     * Opens the two-column region picker preselected on the current address. Text without a space
     * or comma is doubled, so "X" becomes "X X" and a one-name region selects the same name in
     * both columns. A comma split replaces a space split when both separators are present.
     * Province index p is the last exact match and stays 0 if none matches; the city index is
     * found the same way within that province's city list.
     */
    private void showRegionPicker() {
        if (provinces == null) {
            RegionUtils regionUtils = new RegionUtils();
            String[] provinces1 = regionUtils.getProvinces(getApplicationContext());
            provinces = new ArrayList<>();
            Collections.addAll(provinces, provinces1);
        }
        List<String> cities_s = new ArrayList<>();

        String s = contentBinding.addressText.getText().toString();
        String[] split = null;
        int p = 0;
        int c = 0;
        if (!TextUtils.isEmpty(s)) {
            if (!s.contains(" ") && !s.contains(",")) {
                s = s + " " + s;
            }
            if (s.contains(" ")) {
                split = s.split(" ");
            }
            if (s.contains(",")) {
                split = s.split(",");
            }
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).equals(split[0])) {
                    p = i;
                }
            }

        }
        RegionUtils regionUtils = new RegionUtils();
        // The city table is reloaded on every call, and row p supplies the cities for the
        // preselected province.
        String[][] strings = regionUtils.getCities(this);
        Collections.addAll(cities_s, strings[p]);
        if (split != null) {
            for (int i = 0; i < cities_s.size(); i++) {
                if (cities_s.get(i).equals(split[1])) {
                    c = i;
                }
            }
        }


        final PickerPopup regionPicker = new PickerPopup(this, "findFriends", "");
        regionPicker.setData(provinces, cities_s, null);
        regionPicker.setSelection(p, c, 0);
        regionPicker.setLinkage();
        regionPicker.showAtLocation(contentBinding.addressText, Gravity.BOTTOM, 0, 0);
        // Confirm writes the picker's result into the address label only; the value reaches the
        // server when Save parses that label.
        regionPicker.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610|250", new AliParBean().setE_key("safe_prefecture_btn"));
                contentBinding.addressText.setText(regionPicker.getResult());
                regionPicker.dismiss();
            }
        });
    }


    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                // The sex value is recomputed from the label, so a gender shown by initView is
                // saved even if the picker was never used. With a new avatar, uploadHeadImage
                // shows loading and saves after the upload; otherwise loading is shown here and
                // the profile is saved directly.
                case R.id.tv_base_right_two://保存
                    if ("男".equals(contentBinding.genderText.getText().toString())) {
                        sex = 1;
                    } else {
                        sex = 2;
                    }
                    if (compressedFile != null) {
                        uploadHeadImage(compressedFile);
                    } else {
                        showLoading();
                        saveUserInfo();
                    }
                    break;
                // Leaves the screen without saving any edits.
                case R.id.ib_base_back:
                    AnalyticsUtils.AliyunLogger.logExitEvent(secondLogBean, logBean, "20190610|245", new AliParBean().setE_key("safe_cancel_btn"));
                    finish();
                    break;
                // The preselected index comes from the cached user's age minus one, so a stored
                // age of 25 selects index 24; with no stored age, index 17 is used. On confirm,
                // the picked text is parsed into age.
                case R.id.my_personal_age_relative://年龄
                    final PickerPopup ageSelector = new PickerPopup(MyPersonalActivity.this, "年龄", null);
                    if (userInfo.getAge() == null || userInfo.getAge() == 0) {
                        ageSelector.setSelection(0, 17, 0);
                    } else {
                        ageSelector.setSelection(0, userInfo.getAge() - 1, 0);
                    }
                    ageSelector.showAtLocation(contentBinding.myPersonalGenderRelative, Gravity.BOTTOM, 0, 0);
                    ageSelector.getConfirmView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsUtils.AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610|249", new AliParBean().setE_key("safe_age_btn"));
                            String result = ageSelector.getResult();
                            contentBinding.ageText.setText(result);
                            age = Integer.valueOf(result);
                            ageSelector.dismiss();
                        }
                    });
                    break;
                // Mode 2 opens the email binding screen with the current email; a new email comes
                // back through RxBus event 12.
                case R.id.my_personal_email://邮箱
                    AnalyticsUtils.AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|252", new AliParBean().setE_key("safe_email_btn"), "setting_email_page", null);
                    BindPhoneActivity.start(MyPersonalActivity.this, 2, userInfo.getEmail(), secondLogBean);
                    break;
                // On confirm, the picked text updates both the label and sex, and the log records
                // 1 for 男 and 0 otherwise.
                case R.id.my_personal_gender_relative://性别
                    final PickerPopup genderSelector = new PickerPopup(MyPersonalActivity.this, "性别", null);
                    genderSelector.showAtLocation(contentBinding.myPersonalGenderRelative, Gravity.BOTTOM, 0, 0);
                    genderSelector.getConfirmView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String result = genderSelector.getResult();
                            contentBinding.genderText.setText(result);
                            if ("男".equals(result)) {
                                sex = 1;
                            } else {
                                sex = 2;
                            }
                            AnalyticsUtils.AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610|248", new AliParBean().setE_key("safe_sex_btn").setE_id(sex == 1 ? 1 : 0));
                            genderSelector.dismiss();
                        }
                    });
                    break;
                // The source popup is built once on the first tap and reused; its two choices lead
                // to openCamera and openGallery.
                case R.id.my_personal_image_relative://头像
                    if (avatarSourcePopup == null) {
                        avatarSourcePopup = new AvatarSourcePopup(MyPersonalActivity.this);
                        avatarSourcePopup.setItems("拍照", "从本地照片选取");
                        avatarSourcePopup.setListener(new AvatarSourcePopup.AvatarSourceListener() {
                            @Override
                            public void onTakePhoto() {
                                openCamera();
                            }

                            @Override
                            public void onChoosePhoto() {
                                openGallery();
                            }
                        });
                    }
                    avatarSourcePopup.show();
                    break;
                case R.id.my_personal_address://地址
                    showRegionPicker();
                    break;
                // Mode 1 opens phone binding with the current country code and number; the new
                // number comes back through RxBus event 11.
                case R.id.my_personal_phone://手机号
                    AnalyticsUtils.AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|251", new AliParBean().setE_key("safe_phone_btn"), "setting_phone_page", null);
                    BindPhoneActivity.startWithTel(MyPersonalActivity.this, 1, userInfo.getTel(), userInfo.getPhone(), secondLogBean);
                    break;
                // Mode 3 opens the password screen with no prefilled value.
                case R.id.my_personal_pws:
                    AnalyticsUtils.AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|253", new AliParBean().setE_key("safe_key_btn"), "ret_key_page", null);
                    BindPhoneActivity.start(MyPersonalActivity.this, 3, null, secondLogBean);
                    break;
                // The new name comes back as the "name" extra under request code NAME.
                case R.id.my_personal_username_relative://用户名
                    AnalyticsUtils.AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|247", new AliParBean().setE_key("safe_name_btn"), "change_name_page", null);
                    Intent intent = new Intent();
                    intent.setClass(MyPersonalActivity.this, ChangeNameActivity.class);
                    intent.putExtra("AliyunLogBean", secondLogBean);
                    startActivityForResult(intent, NAME);
                    break;
            }
        }
    };

    /**
     * Results are dispatched by request code. Only the camera case checks resultCode; the other
     * cases rely on data being non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NAME:
                // An empty returned name restores the cached nickname instead of leaving the label
                // blank.
                if (data != null) {
                    String name = data.getStringExtra("name");
                    if (!TextUtils.isEmpty(name)) {
                        contentBinding.nicknameText.setText(name);
                    } else {
                        contentBinding.nicknameText.setText(userInfo.getNickname());
                    }
                }
                break;
            case REQ_CAMERA://拍照
                Log.i("demo", "已拍照成功");
                // The photo was written to photoPath, so that file is cropped; a missing file
                // skips cropping silently.
                if (resultCode == RESULT_OK) {
                    File tempFile = new File(photoPath);
                    if (tempFile.exists()) {
                        cropImage(Uri.fromFile(tempFile), tempFile);
                    }
                }
                break;
            case REQ_PICK://本地选择照片上传
                if (data != null) {
                    if (data.getData() != null) {
                        try {
                            // The content URI is resolved to a file path so cropImage can build a
                            // FileProvider URI on N and later; any failure is logged and the pick
                            // is dropped.
                            Uri selectImageUri = data.getData();
                            String fileUrl = UriUtils.getPath(this, selectImageUri);
                            File file = new File(fileUrl);
                            cropImage(selectImageUri, file);
                        } catch (Exception e) {
                            LogUtils.logError(e.getMessage());
                        }
                    }
                }
                break;
            case REQ_CROP://图片裁剪
                if (data != null) {
                    Log.i("demo", "剪裁");
                    try {
                        // compressedFile first holds the uncompressed crop and is replaced by the
                        // compressed file on success. If compression fails, it keeps pointing at
                        // the crop, so Save still uploads that. The preview always shows the crop
                        // path.
                        String filePath = UriUtils.getPath(this, cropUri);
                        compressedFile = new File(filePath);
                        try {
                            ImageCompressor.compress(compressedFile, new ImageCompressor.CompressCallback() {
                                @Override
                                public void onSuccess(File file) {
                                    compressedFile = file;
                                    ImageUtils.ImageLoader.displayImage(contentBinding.avatarImage, filePath);
                                }

                                @Override
                                public void onFailure(String text) {
                                    ToastUtils.showToastWithDuration(MyPersonalActivity.this, text, 2000, 0);
                                }
                            });
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                break;

        }

    }

    /**
     * Launches the system crop screen for a square 150 by 150 JPEG. On N and later, with a file
     * available, the input is a FileProvider URI with a read grant; otherwise the given URI is
     * used. The output goes to cropUri, built from photoPath, so in the camera case the crop
     * overwrites the original photo.
     */
    private void cropImage(Uri uri, File tempFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && tempFile != null) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }

        /*com.android.camera.action.CROP这个action是用来裁剪图片用的*/
        //设置裁剪
        intent.putExtra("crop", "true");
        /*aspectX  aspectY 是宽高的比例*/
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        /*outputX,outputY 是裁剪图片宽高*/
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        cropUri = Uri.parse("file:///" + photoPath);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQ_CROP);
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage(File file) {
        showLoading();
        FileUploader fileUploader = new FileUploader();
        fileUploader.upload("upfile2", "UploadFile/head", file, new UploadCallback2() {
            @Override
            public void onSuccess(AuthUpfileBean.ResultBean result) {
                hideLoading();
                if (result != null && !TextUtils.isEmpty(result.getImage())) {
                    imageUpUrl = result.getImage();
                    saveUserInfo();
                } else {
                    ToastUtils.showShortToast("上传头像失败");
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * Keeps the phone and email labels in step with the binding screens: event 11 carries a
     * UserInfo and event 12 the new email string. These update only the labels, not the cached
     * user.
     */
    private void subscribeUserEvents() {
        addSubscription(RxBus.getInstance().toObservable(11, UserInfo.class)
                .subscribe(new Action1() {
                    public void updatePhone(UserInfo userInfo) {
                        if (TextUtils.isEmpty(userInfo.getTel())) {
                            contentBinding.phoneText.setText(userInfo.getPhone());
                        } else {
                            contentBinding.phoneText.setText("+" + userInfo.getTel() + " " + userInfo.getPhone());
                        }
                    }

                    @Override
                    public void call(Object o) {
                        updatePhone((UserInfo) o);
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(12, String.class)
                .subscribe(new Action1() {
                    public void updateEmail(String s) {
                        contentBinding.emailText.setText(s);
                    }

                    @Override
                    public void call(Object o) {
                        updateEmail((String) o);
                    }
                }));
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed activity alive;
     * once the activity has been collected, messages are dropped.
     */
    static class MyPersonalHandler extends Handler {
        private WeakReference<MyPersonalActivity> activityRef;

        MyPersonalHandler(MyPersonalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyPersonalActivity activity = activityRef.get();
            if (activity != null) {
                handleResult(activity, msg);
            }
        }

        private void handleResult(MyPersonalActivity activity, Message msg) {
            // arg1 1 carries a JSON upload response in obj; a valid image URL is stored and saved.
            // The success toast is shown even when parsing fails or no URL is present. Codes 2 and
            // 3 hide loading and show the matching error.
            switch (msg.arg1) {
                case 1:
                    AuthUpfileBean authUpfileBean;
                    try {
                        authUpfileBean = new Gson().fromJson((String) msg.obj, AuthUpfileBean.class);
                    } catch (JsonParseException e) {
                        LogUtils.logError(e.getMessage());
                        authUpfileBean = null;
                    }
                    if (authUpfileBean != null) {
                        AuthUpfileBean.ResultBean resultbean = authUpfileBean.getResult();
                        if (resultbean != null && !TextUtils.isEmpty(resultbean.getImage())) {
                            activity.imageUpUrl = resultbean.getImage();
                            activity.saveUserInfo();
                        }
                    }
                    ToastUtils.showToastWithDuration(activity, "上传成功", 1000, 0);
                    break;
                case 2:
                    activity.hideLoading();
                    ToastUtils.showToastWithDuration(activity, "文件不存在", 1000, 0);
                    break;
                case 3:
                    activity.hideLoading();
                    ToastUtils.showToastWithDuration(activity, "上传失败", 1000, 0);
                    break;
            }
        }

    }

    /**
     * Shows the Save text in the title bar; Save and back both go to clickListener, which handles
     * their ids.
     */
    @Override
    protected void setupBackButton(LinearLayout linearLayout) {
        ImageView back = (ImageView) linearLayout.findViewById(R.id.ib_base_back);
        TextView saveTxt = (TextView) linearLayout.findViewById(R.id.tv_base_right_two);
        saveTxt.setVisibility(View.VISIBLE);
        saveTxt.setText("保存");
        saveTxt.setTextColor(getResources().getColor(R.color.hole_text));
        saveTxt.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
    }

    /**
     * The page name must match the one in onPause so that each analytics library pairs the start
     * and end of the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置--账户与安全");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "设置--账户与安全");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置--账户与安全");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "设置--账户与安全");
    }

    /**
     * Clears pending handler messages and drops the task listener so no callback reaches this
     * destroyed activity. It then deletes the file at photoPath, which holds the camera photo or
     * crop output.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (taskHolder != null) {
            taskHolder.setListener(null);
            taskHolder = null;
        }
        if (!TextUtils.isEmpty(photoPath)) {
            File tempFile = new File(photoPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        userInfo = null;
    }

    /**
     * Entry point; the log bean goes under the "AliyunLogBean" key that initView reads back.
     */
    public static void start(Context context, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, MyPersonalActivity.class);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }
}
