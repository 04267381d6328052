/*
 * Runs the screen for composing or editing a write-up made of a cover image, a title and
 * rich-editor content, in create or update mode chosen by the intent's "update" extra.
 * initFromIntent restores the fields from preference keys, and the two modes use separate key
 * sets; the body is stored as a JSON list that is decoded back into editor items. Cover images go
 * through ImageCropper, then onImageCropped, compression and uploadImage tagged UPLOAD_COVER;
 * camera or gallery images for the body go through onActivityResult and are tagged UPLOAD_CONTENT.
 * FileUploader results are posted to UploadHandler, which uses that tag to either insert an editor
 * image or set imageUpUrl. goNext validates the fields, writes them to preferences and opens
 * ChooseTagActivity, and an RxBus event with code 14 closes this screen.
 */
package cn.zaldemex.p.activity.skin;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityCreateUserpartBinding;
import cn.zaldemex.p.activity.practice.ChooseTagActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.callback.UploadCallback;
import cn.zaldemex.p.callback.ConfirmCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.newbean.AuthUpfileBean;
import cn.zaldemex.p.bean.newbean.UpdateGoods;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.DraftDialog;
import cn.zaldemex.p.popu.AvatarSourcePopup;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.FileUploader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.UriUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.image.ImageCropListener;
import cn.zaldemex.p.view.image.ImageCropper;
import cn.zaldemex.p.view.image.ImageCompressor;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 创建/编辑心得
 */
public class CreateUserpartActivity extends BaseLoadActivity<ActivityCreateUserpartBinding> implements ImageCropListener {
    /**
     * Picks and crops the cover image; its results arrive through the default branch of
     * onActivityResult and come back through onImageCropped.
     */
    private ImageCropper imagePicker;
    /**
     * Path the camera app writes the body photo to; it is kept in the saved instance state because
     * the activity can be recreated before the camera result arrives.
     */
    private String capturePath;
    /**
     * Request codes for body images taken with the camera or picked from the gallery; both lead to
     * an UPLOAD_CONTENT upload.
     */
    private final int REQUEST_CODE_CAMERA = 100;
    private final int REQUEST_CODE_PICK = 200;
    /**
     * Upload tags passed to FileUploader and echoed back as msg.arg2; UploadHandler treats
     * UPLOAD_CONTENT as an editor image and any other value as the cover.
     */
    private final int UPLOAD_COVER = 1000;
    private final int UPLOAD_CONTENT = 2000;
    /**
     * TITLE, IMAGE and CREATE_DETAILS_KEY hold the create-mode draft, and the UPDATE_* keys hold
     * edit-mode data; the two sets never overwrite each other.
     */
    public static final String TITLE = "create_title";
    public static final String IMAGE = "create_imageUpUrl";
    public static final String UPDATE_TITLE_KEY = "update_title_userpart";
    public static final String UPDATE_IMAGE_URL_KEY = "update_imageUpUrl_userpart";
    public static final String UPDATE_DETAILS_KEY = "update_details_userpart";
    public static final String UPDATE_TAGS_KEY = "update_tags_userpart";
    public static final String CREATE_DETAILS_KEY = "create_details";

    private UploadHandler uploadHandler;
    private FileUploader uploadHelper;
    private ProgressDialog progressDialog;
    /**
     * Cover image name returned by the server or restored from preferences; empty means no cover,
     * which blocks goNext and counts toward the empty-draft check.
     */
    private String imageUpUrl;
    private boolean isUpdate = false;
    /**
     * type and entityId are read only in create mode (default -1), and updateId only in update
     * mode (default 0).
     */
    private int type;
    private int entityId;
    private int updateId;
    /**
     * Created lazily and reused: photoDialog picks the cover through the cropper, and
     * takePhotoDialog adds body images through the camera or gallery.
     */
    private AvatarSourcePopup photoDialog;
    private AvatarSourcePopup takePhotoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path so that a result arriving after recreation can still
        // find the file.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }
        setContentView(R.layout.activity_create_userpart);

        //状态条设置字体颜色为黑色
        setImmersionBarDarkFont();
        showContent();

        setTitle("创建心得");
        // Reads the mode and fills the cover, title and body from preferences before the remaining
        // setup.
        initFromIntent();
        imagePicker = new ImageCropper();
        // Receives upload results; uploadCallback creates a new handler if this one is null.
        uploadHandler = new UploadHandler(this);
        initView();
        // Any RxBus message with code 14 finishes this screen; the subscription is handed to
        // addSubscription.
        initRxBus();
        //封面图可获取焦点
        contentBinding.ivCreateUserpart.setFocusable(true);
        contentBinding.ivCreateUserpart.setFocusableInTouchMode(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    private void initRxBus() {
        Subscription subscribe = RxBus.getInstance().toObservable(14, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        finish();
                    }
                });
        addSubscription(subscribe);
    }

    private void initView() {
        contentBinding.llTakePicture.setOnClickListener(clickListener);
        contentBinding.llKeybordDown.setOnClickListener(clickListener);
        contentBinding.llEditTools.setOnClickListener(clickListener);
        contentBinding.etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the trimmed length of the whole field rather than s, so "  ab "
                // shows "2/15"; the 15 is only displayed, and nothing here enforces it.
                String trim = contentBinding.etTitle.getText().toString().trim();
                contentBinding.tvTitleCount.setText(trim.length() + "/15");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shared by the bottom tools, the title-bar buttons, the cover and the change-photo overlay;
     * each click is dispatched by view id.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_takePicture:
                    //添加照片
                    if (null == takePhotoDialog) {
                        takePhotoDialog = new AvatarSourcePopup(CreateUserpartActivity.this);
                        takePhotoDialog.setItems("拍照", "从本地照片选取");
                    }
                    takePhotoDialog.setListener(new AvatarSourcePopup.AvatarSourceListener() {
                        @Override
                        public void onCameraSelected() {
                            openCamera();
                        }

                        @Override
                        public void onGallerySelected() {
                            openGallery();
                        }
                    });
                    takePhotoDialog.show();
                    break;
                case R.id.ll_keybord_down:
                    KeyboardUtils.hideSoftInput(CreateUserpartActivity.this);
                    break;
                // "Next" button from the title bar; the editor data is read again inside goNext.
                case R.id.tv_base_right_two:
                    contentBinding.richEditor.getRichEditData();
                        goNext();
                    break;
                // The cover and its change-photo overlay use ImageCropper instead of
                // openCamera/openGallery, so the chosen image is cropped and then uploaded as
                // UPLOAD_COVER.
                case R.id.iv_create_userpart:
                case R.id.tv_change_photo:
                    if (null == photoDialog) {
                        photoDialog = new AvatarSourcePopup(CreateUserpartActivity.this);
                        photoDialog.setItems("拍照", "从本地照片选取");
                    }

                    photoDialog.setListener(new AvatarSourcePopup.AvatarSourceListener() {
                        @Override
                        public void onCameraSelected() {
                            imagePicker.takePhoto(CreateUserpartActivity.this);
                        }

                        @Override
                        public void onGallerySelected() {
                            imagePicker.pickPhoto(CreateUserpartActivity.this);
                        }
                    });
                    photoDialog.show();
                    break;
                case R.id.ib_base_back:
                    handleBack();
                    break;
            }
        }
    };

    /**
     * In create mode, leaving may offer to save a draft; in update mode, the UPDATE_* keys are
     * emptied so that a later edit doesn't reload this session's data.
     */
    private void handleBack() {

        if (!isUpdate) {
            saveDraftOrExit();
        } else {
            //编辑模式下返回时，清空暂存的编辑数据
            SpUtils.putString(CreateUserpartActivity.UPDATE_IMAGE_URL_KEY, "");
            SpUtils.putString(CreateUserpartActivity.UPDATE_TITLE_KEY, "");
            SpUtils.putString(CreateUserpartActivity.UPDATE_DETAILS_KEY, "");
            SpUtils.putString(CreateUserpartActivity.UPDATE_TAGS_KEY, "");
            finish();
        }
    }

    private void openCamera() {
        // Both camera and storage permissions must already be granted; otherwise no camera intent
        // is launched here.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean canAccess = PermissionUtils.checkPermissions(this, perms);
        if (canAccess) {
            // Every capture uses the same file name, so each new photo overwrites the previous
            // one.
            capturePath = Environment.getExternalStorageDirectory() + "/rich.jpg";
            File file = new File(capturePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                localIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CreateUserpartActivity.this,"cn.zaldemex.p.fileprovider",file));
            }
            startActivityForResult(localIntent, REQUEST_CODE_CAMERA);
        }
    }

    private void openGallery() {
        // Without storage permission, no gallery picker is opened.
        if (!PermissionUtils.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    /**
     * Finishes at once when the cover, title and body are all empty; otherwise it asks whether to
     * save a draft before finishing.
     */
    private void saveDraftOrExit() {
        String s = contentBinding.etTitle.getText().toString().trim();
        String htmlString = contentBinding.richEditor.getRichEditData();

        if (TextUtils.isEmpty(imageUpUrl)
                && TextUtils.isEmpty(s)
                && TextUtils.isEmpty(htmlString)) {
            finish();
        } else {

            DialogUtils.showConfirmDialog(contentBinding.llKeybordDown, "文章未完成，是否保存为草稿?", "保存", "取消"
                    , new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // All three draft keys are emptied first and only non-empty fields are
                            // written back, so a field cleared in this session doesn't leave an
                            // old value behind.
                            SpUtils.putString(IMAGE, "");
                            SpUtils.putString(TITLE,"");
                            SpUtils.putString(CREATE_DETAILS_KEY,"");
                            if (!TextUtils.isEmpty(imageUpUrl)) {
                                SpUtils.putString(IMAGE, imageUpUrl);
                            }
                            if (!TextUtils.isEmpty(s)) {
                                SpUtils.putString(TITLE, s);
                            }
                            if (!TextUtils.isEmpty(htmlString)) {
                                SpUtils.putString(CREATE_DETAILS_KEY,htmlString);
                            }

                            finish();
                        }

                        @Override
                        public void onCancel() {
                            // Declining to save also discards any earlier draft under the create
                            // keys.
                            SpUtils.putString(IMAGE, "");
                            SpUtils.putString(TITLE,"");
                            SpUtils.putString(CREATE_DETAILS_KEY,"");
                            finish();
                        }
                    });
        }
    }

    /**
     * Checks run in the order cover, title, content, and only the first missing one is reported by
     * a toast; nothing is stored until all three are present.
     */
    private void goNext() {

        if (TextUtils.isEmpty(imageUpUrl)) {
            ToastUtils.showToastWithDuration(CreateUserpartActivity.this, "请先设置封面", 1000, 0);
            return;
        }

        String s = contentBinding.etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showToastWithDuration(CreateUserpartActivity.this, "请先填写心得标题", 1000, 0);
            return;
        }

        String htmlString = contentBinding.richEditor.getRichEditData();
        if (TextUtils.isEmpty(htmlString)){
            ToastUtils.showToastWithDuration(CreateUserpartActivity.this, "请输入心得内容", 1000, 0);
            return;
        }

        // The fields are stored under the create or update key set, matching the mode, before
        // ChooseTagActivity is started with the matching extras.
        if (!isUpdate) {
            SpUtils.putString(IMAGE, imageUpUrl);
            SpUtils.putString(TITLE, s);
            SpUtils.putString(CREATE_DETAILS_KEY, htmlString);
            ChooseTagActivity.startCreate(CreateUserpartActivity.this, type, entityId);
        } else {
            SpUtils.putString(UPDATE_IMAGE_URL_KEY, imageUpUrl);
            SpUtils.putString(UPDATE_TITLE_KEY, s);
            SpUtils.putString(UPDATE_DETAILS_KEY, htmlString);
            ChooseTagActivity.startUpdate(CreateUserpartActivity.this, true, updateId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //拍照上传
            case REQUEST_CODE_CAMERA:
                // Only a RESULT_OK with an existing file is handled; the photo is compressed and
                // then uploaded as a body image.
                if (resultCode == Activity.RESULT_OK) {
                    File f = new File(capturePath);

                    // Any exception from starting compression is swallowed, so the user gets no
                    // message in that case.
                    if (f.exists()) {
                        try {
                            ImageCompressor.compress(f, new ImageCompressor.CompressCallback() {
                                @Override
                                public void onCompressed(File compressedImgFile) {
                                    uploadImage(compressedImgFile, UPLOAD_CONTENT);
                                }
                                @Override
                                public void onFailure(String string) {
                                    ToastUtils.showToastWithDuration(CreateUserpartActivity.this, string, 2000, 0);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }
                break;

            //相册上传
            case REQUEST_CODE_PICK:
                if (data != null) {
                    // The picked URI is resolved to a file path with UriUtils.getPath; any
                    // exception while building the file or starting compression shows a
                    // read-failure toast.
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // Resolves the picked URI to a file path; a failure shows a toast.
                            File f1 = new File(
                                    UriUtils.getPath(this, uri));
                            ImageCompressor.compress(f1, new ImageCompressor.CompressCallback() {
                                @Override
                                public void onCompressed(File compressedImgFile) {
                                    uploadImage(compressedImgFile, UPLOAD_CONTENT);
                                }
                                @Override
                                public void onFailure(String string) {
                                    ToastUtils.showToastWithDuration(CreateUserpartActivity.this, string, 2000, 0);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToastWithDuration(CreateUserpartActivity.this, "图片读取失败", 2000, 0);
                        }
                    }
                }
                break;
            // A result carrying a serialized GoodsBean under "bean" is inserted into the editor
            // after the keyboard is hidden.
            case 11111:
                if (data != null) {
                    KeyboardUtils.hideSoftInput(this);
                    GoodsBean bean = (GoodsBean) data.getSerializableExtra("bean");
                    contentBinding.richEditor.insertGoods(bean);
                }
                break;
            //切图
            default:
                // Every other request code belongs to ImageCropper; cancelled results are ignored,
                // and otherwise the cropper may call onImageCropped.
                if (resultCode != Activity.RESULT_CANCELED) {
                    imagePicker.handleResult(requestCode, resultCode, this, data, this);
                }
                break;
        }
    }

    /**
     * Dismisses any progress dialog still showing so that at most one is open, then starts a new
     * one for this upload.
     */
    private void uploadImage(File file, int upTYPE) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(CreateUserpartActivity.this, "", "正在上传文件...");
        progressDialog.show();

        // The uploader is created once and reused; upTYPE is passed through unchanged and comes
        // back in onResult.
        if (uploadHelper == null) {
            uploadHelper = new FileUploader();
            uploadHelper.setCallback(uploadCallback);
        }
        Map<String, String> params = new HashMap<>();
        params.put("dir", "user_part/lists");
        uploadHelper.upload(file, "file", "https://api.app.example/auth/upfile2", params, upTYPE);
    }

    private UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onStart(int type) {

        }

        @Override
        public void onResult(int stat, String data, int upTYPE) {
            // The dialog is dismissed before the result is posted to the handler.
            progressDialog.dismiss();
            try {
                // arg1 carries the status, obj the raw response and arg2 the upload tag; posting
                // to a Handler built on the main thread runs the view updates on that thread.
                if (uploadHandler == null) uploadHandler = new UploadHandler(CreateUserpartActivity.this);
                android.os.Message msg = android.os.Message.obtain();
                msg.arg1 = stat;
                msg.obj = data;
                msg.arg2 = upTYPE;

                uploadHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onComplete(int stat) {

        }
    };


    /**
     * Shows the "next" button in the title bar and routes it, together with the back button, to
     * clickListener.
     */
    @Override
    protected void setupBackButton(LinearLayout flBaseBack) {
        //返回按钮
        ImageView ibBack = (ImageView) flBaseBack.findViewById(R.id.ib_base_back);
        //右上角下一步按钮
        TextView tvRightTwo = (TextView) flBaseBack.findViewById(R.id.tv_base_right_two);
        tvRightTwo.setVisibility(View.VISIBLE);
        tvRightTwo.setText("下一步");
        tvRightTwo.setTextColor(getResources().getColor(R.color.hole_text));
        tvRightTwo.setOnClickListener(clickListener);

        ibBack.setOnClickListener(clickListener);
    }


    /**
     * Both modes fill the same views; only the preference keys and the intent extras read differ.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        isUpdate = intent.getBooleanExtra("update", false);

        String image;
        String title;
        String details;
        if (isUpdate) {
            updateId = getIntent().getIntExtra("updateId", 0);

            image = SpUtils.getString(UPDATE_IMAGE_URL_KEY, "");
            title = SpUtils.getString(UPDATE_TITLE_KEY, "");
            details = SpUtils.getString(UPDATE_DETAILS_KEY, "");

        } else {
            type = getIntent().getIntExtra("type", -1);
            entityId = getIntent().getIntExtra("p_entity_id", -1);

            image = SpUtils.getString(IMAGE, "");
            title = SpUtils.getString(TITLE, "");
            details = SpUtils.getString(CREATE_DETAILS_KEY, "");
        }
        LogUtils.d("----detail:"+details);

        contentBinding.tvChangePhoto.setOnClickListener(clickListener);
        // With a saved cover, the change-photo overlay is shown and the cover's own click is
        // removed, so only the overlay opens the picker.
        if (!TextUtils.isEmpty(image)) {
            contentBinding.tvChangePhoto.setVisibility(View.VISIBLE);
            contentBinding.viewChangePhotoBg.setVisibility(View.VISIBLE);
            contentBinding.ivCreateUserpart.setOnClickListener(null);
            ScreenUtils.setAspectRatio(contentBinding.ivCreateUserpart, 1.703f, 2, 0, 0, 0);
            String src = "https://img0.app.example/user_part/lists/";
            // A stored value starting with "http" is used as a full URL; otherwise the image base
            // path is prefixed, and the style suffix is appended in both cases.
            ImageLoader.loadImageWithType(contentBinding.ivCreateUserpart, image.startsWith("http") ? image + AppConstants.IMAGE_STYLE_SUFFIX
                    : src + image + AppConstants.IMAGE_STYLE_SUFFIX, 4);
            imageUpUrl = image;
        } else {
            // With no cover, a placeholder is shown and the cover itself becomes the click target,
            // while the overlay is hidden and disconnected.
            ImageLoader.loadResource(contentBinding.ivCreateUserpart, R.drawable.edit_add_photo);
            contentBinding.ivCreateUserpart.setOnClickListener(clickListener);
            contentBinding.tvChangePhoto.setOnClickListener(null);
            contentBinding.tvChangePhoto.setVisibility(View.GONE);
            contentBinding.viewChangePhotoBg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            contentBinding.etTitle.setText(title);
            // The counter here counts the stored title untrimmed, unlike the text watcher.
            contentBinding.tvTitleCount.setText(title.length() + "/15");
        }
        if (!TextUtils.isEmpty(details)) {

            // The stored body is a JSON list of UpdateGoods items; type "1" becomes a goods card
            // (its string id is parsed to int), "2" text, and "3" an image loaded from the base
            // path; any other type is skipped.
            Gson gson = new Gson();
            Type typeToken = new TypeToken<List<UpdateGoods>>() {
            }.getType();
            List<UpdateGoods> updateGoodsList = gson.fromJson(details, typeToken);
            for (int i = 0; i < updateGoodsList.size(); i++) {
                UpdateGoods goods = updateGoodsList.get(i);
                String imgType = goods.getType();
                if ("1".equals(imgType)) {
                    GoodsBean bean = new GoodsBean();
                    bean.setId(Integer.valueOf(goods.getId()));
                    bean.setImageSrc(goods.getImage());
                    bean.setTitle(goods.getTitle());
                    bean.setAlias(goods.getAlias());
                    contentBinding.richEditor.appendGoods(bean);
                } else if ("2".equals(imgType)) {
                    contentBinding.richEditor.insertText(goods.getContent());
                } else if ("3".equals(imgType)) {
                    contentBinding.richEditor.insertImageByUrl("https://img0.app.example/user_part/lists/" + goods.getImage(), goods.getImage());
                }
            }
        }
    }


    /**
     * Stores only the image and title under the update keys before launching, so the body is taken
     * from whatever UPDATE_DETAILS_KEY already holds.
     */
    public static void startUpdate(Context context, int id, String text, String img) {
        SpUtils.putString(UPDATE_IMAGE_URL_KEY, img);
        SpUtils.putString(UPDATE_TITLE_KEY, text);

        Intent intent = new Intent(context, CreateUserpartActivity.class);
        intent.putExtra("update", true);
        intent.putExtra("updateId", id);

        context.startActivity(intent);
    }

    /**
     * Opens the editor directly when no create-mode draft exists; otherwise DraftDialog lets the
     * user keep the draft or discard it, and both choices then open the editor.
     */
    public static void start(Context context, int type, Integer p_entity_id) {
        String image = SpUtils.getString(IMAGE, "");
        String text = SpUtils.getString(TITLE, "");
        String details = SpUtils.getString(CREATE_DETAILS_KEY, "");

        //存在草稿时提示，否则直接跳转
        if (TextUtils.isEmpty(image) && TextUtils.isEmpty(text) && TextUtils.isEmpty(details)) {
            Intent intent = new Intent(context, CreateUserpartActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("p_entity_id", p_entity_id);
            context.startActivity(intent);
        }else {
            final DraftDialog draftDialog = new DraftDialog(context);
            draftDialog.show();
            draftDialog.setListener(new DraftDialog.DraftDialogListener() {
                @Override
                public void load() {
                    Intent intent = new Intent(context, CreateUserpartActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("p_entity_id", p_entity_id);
                    context.startActivity(intent);
                }

                @Override
                public void onDiscard() {
                    // Discarding empties all three draft keys before launching, so initFromIntent
                    // starts with empty fields.
                    SpUtils.putString(IMAGE, "");
                    SpUtils.putString(TITLE, "");
                    SpUtils.putString(CREATE_DETAILS_KEY, "");

                    Intent intent = new Intent(context, CreateUserpartActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("p_entity_id", p_entity_id);
                    context.startActivity(intent);
                }
            });
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key goes through the same draft and update cleanup as the title-bar
        // back button, and it is consumed.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity weakly so that queued messages don't keep a destroyed screen alive; a
     * message is dropped if the activity has already been collected.
     */
    static class UploadHandler extends Handler {
        private WeakReference<CreateUserpartActivity> activityRef;

        UploadHandler(CreateUserpartActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreateUserpartActivity activity = activityRef.get();
            if (activity != null) {
                handleUploadResult(activity, msg);
            }
        }

        private void handleUploadResult(CreateUserpartActivity activity, Message msg) {
            // Status 1 parses the response, status 2 shows a file-not-found toast and status 3 an
            // upload-failure toast; any other value is ignored.
            switch (msg.arg1) {
                case 1:
                    try {
                        Gson gson = new Gson();
                        AuthUpfileBean bean = gson.fromJson((String) msg.obj, AuthUpfileBean.class);
                        // The editor or cover is changed only when the response has a non-empty
                        // image name, while the success toast shows whenever parsing doesn't
                        // throw.
                        if (bean != null && bean.getResult() != null && !TextUtils.isEmpty(bean.getResult().getImage())) {
                            if (activity.UPLOAD_CONTENT == msg.arg2) {
                                // A body image is inserted using both the returned src and the
                                // image name.
                                activity.contentBinding.richEditor.insertImageByUrlWithEdit(bean.getResult().getSrc(), bean.getResult().getImage());
                            } else {
                                // A cover upload stores the new name, reloads the preview and
                                // hands the click target from the cover to the change-photo
                                // overlay, as initFromIntent does for a restored cover.
                                activity.imageUpUrl = bean.getResult().getImage();
                                ScreenUtils.setAspectRatio(activity.contentBinding.ivCreateUserpart, 1.703f, 2, 0, 0, 0);
                                String src = "https://img0.app.example/user_part/lists/";
                                ImageLoader.loadImageWithType(activity.contentBinding.ivCreateUserpart, src + activity.imageUpUrl, 4);
                                activity.contentBinding.tvChangePhoto.setVisibility(View.VISIBLE);
                                activity.contentBinding.viewChangePhotoBg.setVisibility(View.VISIBLE);
                                activity.contentBinding.tvChangePhoto.setOnClickListener(activity.clickListener);
                                activity.contentBinding.ivCreateUserpart.setOnClickListener(null);
                            }
                        }
                        ToastUtils.showShortToast("上传成功");
                    } catch (Exception e) {
                        ToastUtils.showShortToast("上传失败");
                    }
                    break;
                case 2:
                    ToastUtils.showShortToast("文件不存在");
                    break;
                case 3:
                    ToastUtils.showShortToast("上传失败");
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Makes the cover focusable again on each resume, then starts page and duration tracking
        // in both analytics libraries.
        if (contentBinding != null) {
            //封面图可获取焦点
            contentBinding.ivCreateUserpart.setFocusable(true);
            contentBinding.ivCreateUserpart.setFocusableInTouchMode(true);
        }
        MobclickAgent.onPageStart("心得编写页"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        StatService.onPageStart(this, "心得编写页"); //统计页面
    }

    @Override
    public void onPause() {
        // Ends the tracking started in onResume under the same page name.
        super.onPause();
        MobclickAgent.onPageEnd("心得编写页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "心得编写页"); //统计页面
    }


    @Override
    public void onImageCropped(String taskId, Uri cropUri, Bitmap cropImage, File cropFile) {
        // Only a crop with a non-empty task id and an existing file is compressed and uploaded as
        // the cover.
        if (!TextUtils.isEmpty(taskId)) {
            if (cropFile.exists()) {
                ImageCompressor.compress(cropFile, new ImageCompressor.CompressCallback() {
                    @Override
                    public void onCompressed(File compressedImgFile) {
                        //压缩成功，上传图片
                        uploadImage(compressedImgFile, UPLOAD_COVER);
                    }
                    @Override
                    public void onFailure(String errInfo) {
                        ToastUtils.showToastWithDuration(CreateUserpartActivity.this, errInfo, 2000, 0);
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Passes the denial messages for camera and gallery to PermissionUtils before the
        // framework call.
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启","相册权限被拒绝，请到设置中开启",requestCode,permissions,grantResults,null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so that it doesn't outlive its window, empties the handler queue so
        // that pending results aren't delivered, and detaches the uploader callback from the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        uploadCallback = null;
        imagePicker = null;
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
            uploadHandler = null;
        }
        if (uploadHelper != null) {
            uploadHelper.setCallback(null);
            uploadHelper = null;
        }
    }
}
