/*
 * Lets the user pick pictures from the device's image store or take one with the camera, then
 * hands the chosen paths back to the caller as an activity result. A background scan fills an
 * all-pictures folder plus one folder per parent directory, and the grid adapter shows the current
 * folder with a camera cell first. Check box taps edit the shared selectedPictures list within the
 * maxNum limit. The next button either returns that list, sending a single non-gif picture through
 * a TuSdk crop task first, or, in crop mode, compresses and then crops or filters the first
 * picture; the camera request code, chosen by isCrop, tells onActivityResult which of these paths
 * to follow.
 */
package cn.zaldemex.p.activity.all;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SelectPictureBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.PhotoOptimizeBean;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.popu.PictureFolderPopup;
import cn.zaldemex.p.tusdk.TuSdkResultCallback;
import cn.zaldemex.p.tusdk.task.TuSdkCropTask;
import cn.zaldemex.p.tusdk.task.TuSdkFilterTask;
import cn.zaldemex.p.view.image.ImageCompressor;
import cn.zaldemex.p.view.crop.ImageCropListener;
import cn.zaldemex.p.view.crop.ImageCropper;
import cn.zaldemex.p.view.uplodadimg.PhotoOptimizeActivity;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.lasque.tusdk.core.TuSdkResult;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 图片选择界面
 */
public class SelectPictureActivity extends BaseLoadActivity<SelectPictureBinding> implements ImageCropListener {

    /**
     * Result and extra keys; the caller reads EXTRA_SELECTED_PICTURE as the list of chosen paths.
     */
    public static final String EXTRA_MAX_NUM = "intent_max_num";
    public static final String EXTRA_SELECTED_PICTURE = "intent_selected_picture";
    public static final String EXTRA_SELECTED_PICTURE_ORIGIN = "intent_selected_picture_origin";
    private PictureAdapter adapter;
    /**
     * Overwritten in readIntentExtras, where a missing extra gives 3, not this 9.
     */
    private int maxNum = 9;
    /**
     * Crop aspect ratio passed to ImageCropper; the exact value 1.703f selects the filter path
     * instead of cropping.
     */
    private float ratio;
    /**
     * Count of pictures the caller already holds; it is added to this screen's selection for every
     * limit check and for the next-button label.
     */
    private int selected;

    private boolean selectedOrigin;

    /**
     * Maps a parent directory path to its index in folders during the scan; it is set to null once
     * the scan succeeds.
     */
    private HashMap<String, Integer> folderIndexMap = new HashMap<>();
    /**
     * Index 0 is always allFolder, added in initView before the scan appends per-directory
     * folders.
     */
    private ArrayList<PictureFolder> folders = new ArrayList<>();
    /**
     * Shared by the grid, the next-button flow and every crop or filter callback; those callbacks
     * replace its contents with the single processed path.
     */
    private ArrayList<String> selectedPictures = new ArrayList<>();
    private static final int REQUEST_CAMERA = 520;
    /**
     * Output file of the last camera request, kept across recreation so onActivityResult can still
     * find the photo.
     */
    private String cameraPath = null;
    private boolean isCrop = false;
    private ImageCropper imageCropper;
    private PictureFolderPopup folderPopup;
    private PictureFolder allFolder;
    /**
     * Folder whose imagePaths back the grid; switched by the folder popup.
     */
    private PictureFolder currentFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        setImmersionBar();
        showContent();
        // Must run before initView, which prints selected and maxNum in the next-button label.
        readIntentExtras(savedInstanceState);
        initView();
        loadPhotoOptimize();
    }

    private void readIntentExtras(Bundle savedInstanceState) {
        maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, 3);
        selected = getIntent().getIntExtra("isSelected", 0);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        ratio = getIntent().getFloatExtra("ratio", 1.0f);
        // The cropper exists only in crop mode, and the crop branch of processImageFile is reached
        // only from crop-mode flows.
        if (isCrop) {
            imageCropper = new ImageCropper();
        }
        // Restores the state written in onSaveInstanceState, so a picture in progress survives the
        // activity being recreated.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
            selectedPictures = savedInstanceState.getStringArrayList("selectedPicture");
        }
    }

    private void initView() {
        allFolder = new PictureFolder();
        // The leading slash gives this name the same form as the directory paths used by the other
        // folders, so one strip-the-slash rule displays all of them.
        allFolder.setName("/" + "所有图片");
        currentFolder = allFolder;
        folders.add(allFolder);
        contentBinding.tvNext.setText(MessageFormat.format("下一步({0}/{1})", selected, maxNum));
        adapter = new PictureAdapter(this);
        contentBinding.gridView.setAdapter(adapter);
        CommentSender commentSender = new CommentSender();
        // The image scan runs in doInBackground; onComplete then labels the first folder and
        // refreshes the grid.
        commentSender.send(new CommentSender.CommentSendCallback() {
            @Override
            public void doInBackground() {
                loadLocalImages();
            }

            @Override
            public void onComplete() {
                if (folders != null && folders.size() > 0) {
                    String name = folders.get(0).getName();
                    if (!TextUtils.isEmpty(name) && name.startsWith("/")) {
                        name = name.substring(1, name.length());
                    }
                    contentBinding.tvFolder.setText(name);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });

        contentBinding.btnClose.setOnClickListener(v -> finish());
        contentBinding.tvNext.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onNextClicked();
            }
        });

        contentBinding.tvFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup is built once on first tap and reused afterwards.
                if (folderPopup == null) {
                    folderPopup = new PictureFolderPopup(v.getContext());

                    folderPopup.setFolders(folders);
                    folderPopup.setOnFolderSelectListener(new PictureFolderPopup.OnFolderSelectListener() {
                        @Override
                        public void onFolderSelected(int position) {
                            // The popup reports a position in folders, so index 0 is the
                            // all-pictures folder.
                            currentFolder = folders.get(position);
                            if (currentFolder != null) {
                                String name = currentFolder.getName();
                                if (!TextUtils.isEmpty(name) && name.startsWith("/")) {
                                    name = name.substring(1, name.length());
                                }
                                contentBinding.tvFolder.setText(name);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                folderPopup.showAsDropDown(contentBinding.tvFolder);
            }
        });
    }

    /**
     * 订阅图片优选的结果
     */
    private void loadPhotoOptimize() {
        // Another screen posts a PhotoOptimizeBean under event id 26; its image list replaces the
        // selection and the screen finishes.
        addSubscription(RxBus.getInstance().toObservable(26, PhotoOptimizeBean.class).subscribe(new Action1<PhotoOptimizeBean>() {
            @Override
            public void call(PhotoOptimizeBean bean) {
                if (bean != null) {
                    selectedPictures = bean.getImageUrl();
                    returnResult();
                }
            }
        }));
    }

    private void confirmSelection() {
        processSelection();
    }

    /**
     * 处理选择，只有一张非gif图片时先交给TuSdk处理
     */
    private void processSelection() {
        // Every branch, including an exception, ends in returnResult, so the screen finishes even
        // when TuSdk processing fails.
        try {
            if (selectedPictures.size() == 1
                    && !TextUtils.isEmpty(selectedPictures.get(0))
                    && !selectedPictures.get(0).endsWith(".gif")) {
                String getPath = selectedPictures.get(0);
                TuSdkResult tuSdkResult = new TuSdkResult();
                tuSdkResult.imageFile = new File(getPath);
                LogUtils.debug("getPath:"+getPath);
                new TuSdkCropTask().start(SelectPictureActivity.this, tuSdkResult, new TuSdkResultCallback() {
                    @Override
                    public void onResult(String path) {
                        // An empty path from the crop task leaves the original picture selected.
                        if (!TextUtils.isEmpty(path)) {
                            LogUtils.debug("path:"+path);
                            selectedPictures.clear();
                            selectedPictures.add(path);
                        }
                        returnResult();
                    }
                });
            } else {
                returnResult();
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
            returnResult();
        }

    }

    /**
     * 返回结果
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_PICTURE, selectedPictures);
        // selectedOrigin is never assigned in this class, so it keeps its default of false.
        intent.putExtra(EXTRA_SELECTED_PICTURE_ORIGIN, selectedOrigin);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 打开图片优选裁剪界面
     */
    private void openPhotoOptimize() {
        if (selectedPictures != null && selectedPictures.size() > 0) {
            PhotoOptimizeActivity.start(SelectPictureActivity.this, selectedPictures);
        } else {
            ToastUtils.showShortToast("请选择至少一张图片");
        }
    }

    /**
     * 检查图片
     */
    private boolean isInvalidImage(String imagePath) {
        long fileS = 0;
        File file = new File(imagePath);
        try {
            fileS = fileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A size of 0 covers an empty file, a missing file (fileSize creates it empty) and any
        // read error, because fileS stays 0.
        if (fileS == 0) {
            ToastUtils.showShortToast("无效图片");
            return true;
        }
        // The limit is 15 × 1024 × 1024 = 15,728,640 bytes; a 16,000,000-byte file gives a
        // positive difference and is rejected, while a file of exactly the limit passes.
        if (fileS - 1024 * 1024 * 15 > 0) {
            ToastUtils.showShortToast("图片过大");
            return true;
        }
        return false;
    }

    /**
     * 获取文件大小，文件不存在时创建空文件并返回0
     */
    private long fileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // available() on a freshly opened stream is taken as the file length.
            size = fis.available();
            fis.close();
        } else {
            // A missing path leaves an empty file behind and reports 0.
            f.createNewFile();
        }
        return size;
    }

    private void onNextClicked() {
        // Crop mode works on the first selected picture only, and does nothing when the selection
        // is empty.
        if (isCrop) {
            if (selectedPictures != null && selectedPictures.size() > 0) {
                final File file = new File(selectedPictures.get(0));
                // Files over 2 × 1024 × 1024 = 2,097,152 bytes are compressed first; if
                // compression fails only a toast is shown and the screen stays open.
                if (file.length() > 2 * 1024 * 1024) {
                    ImageCompressor.compress(file, new ImageCompressor.CompressCallback() {
                        @Override
                        public void onSuccess(File destinationFile) {
                            processImageFile(destinationFile);
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.showToastWithDuration(SelectPictureActivity.this, error, 2000, 0);
                        }
                    });
                } else {
                    processImageFile(file);
                }
            }
        } else {
            confirmSelection();
        }
    }

    private void processImageFile(File file) {
        // Exact float equality, so only a ratio of exactly 1.703f from the intent takes the filter
        // path.
        if (ratio == 1.703f) {
            applyFilter(file);
        } else {
            // This inline listener, not the activity's own onCropped, receives the result of this
            // crop call.
            imageCropper.crop(
                    Uri.fromFile(file), new ImageCropListener() {
                        @Override
                        public void onCropped(String croppedImagePath, Uri resultUri, Bitmap bitmap, File file) {
                            if (selectedPictures != null) {
                                selectedPictures.clear();
                                selectedPictures.add(croppedImagePath);
                                returnResult();
                            }
                        }
                    }, SelectPictureActivity.this, ratio);
        }
    }

    private void applyFilter(File file) {
        // Filtering needs exactly one non-empty selected path, yet it processes the passed file,
        // which may be the compressed copy; in the camera crop flow, earlier picks make the size
        // larger than one, so the result is returned unfiltered.
        if (
                selectedPictures.size() == 1
                && !TextUtils.isEmpty(selectedPictures.get(0))) {
            TuSdkResult tuSdkResult = new TuSdkResult();
            tuSdkResult.imageFile = file;
            new TuSdkFilterTask().start(SelectPictureActivity.this, tuSdkResult, new TuSdkResultCallback() {
                @Override
                public void onResult(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        selectedPictures.clear();
                        selectedPictures.add(path);
                    }
                    returnResult();
                }
            });
        } else {
            returnResult();
        }
    }

    /**
     * 跳转拍照
     */
    protected void takePhoto() {
        // This screen's selection and the "isSelected" count are both counted here.
        if (selectedPictures.size() + selected + 1 > maxNum) {
            ToastUtils.showShortToast("最多选择" + maxNum + "张");
            return;
        }
        // The file name embeds the time to the second, so two photos taken within the same second
        // share a path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = sdf.format(new Date());
        cameraPath = Environment.getExternalStorageDirectory()
                + "/cameraFile_" + timeStamp + ".jpg";
        File vFile = new File(cameraPath);
        if (!vFile.exists()) {
            vFile.getParentFile().mkdirs();
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            // Above API level 23 the path is wrapped through the app's FileProvider authority
            // instead of a raw file Uri.
            Uri uriForFile = FileProvider.getUriForFile(this, "cn.zaldemex.p.fileprovider", vFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(vFile));
        }

        // Request code 1 makes onActivityResult compress and crop the photo; REQUEST_CAMERA makes
        // it add the photo and return the selection.
        if (isCrop) {
            startActivityForResult(cameraIntent, 1);
        } else {
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading indicator when the screen comes back to the front, for example after
        // the camera.
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing cameraPath leaves the selection unchanged.
        if (REQUEST_CAMERA == requestCode) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(cameraPath)) {
                selectedPictures.add(cameraPath);
                confirmSelection();
            }
        } else if (1 == requestCode) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(cameraPath)) {
                File file = new File(cameraPath);
                if (file.exists()) { //原始图片
                    try {
                        // On success the original cameraPath is added to the selection, but the
                        // compressed file is what gets cropped or filtered.
                        ImageCompressor.compress(file, new ImageCompressor.CompressCallback() {
                            @Override
                            public void onSuccess(File destinationFile) {
                                selectedPictures.add(cameraPath);
                                processImageFile(destinationFile);
                            }

                            @Override
                            public void onFailure(String error) {
                                ToastUtils.showToastWithDuration(SelectPictureActivity.this, error, 2000, 0);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
        // This check runs independently of the camera branches above, so a crop result is handled
        // whatever the camera branch did.
        if (data != null) {
            // 69为裁剪请求码，96为裁剪出错的结果码
            if (requestCode == ImageCropper.REQUEST_CROP) {
                imageCropper.handleActivityResult(requestCode, resultCode, this, data, this);
            } else if (resultCode == 96) {
                ToastUtils.showShortToast("图像不存在，上传失败");
            }
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onCropped(String croppedImagePath, Uri resultUri, Bitmap bitmap, File croppedFile) {
        // A crop only counts when the path is non-empty and the cropped file exists on disk;
        // otherwise the screen stays open.
        if (!TextUtils.isEmpty(croppedImagePath) && croppedFile.exists() && selectedPictures != null) {
            selectedPictures.clear();
            selectedPictures.add(croppedImagePath);
            returnResult();
        }
    }

    /**
     * 加载本地图片
     */
    private void loadLocalImages() {
        Cursor cursor = null;
        try {
            // Only the file-path column is read, newest first, so the first row becomes the cover
            // of the all-pictures folder.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns.DATA}, "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor throws here; the exception is caught, the cursor is closed and no
            // pictures are listed.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                do {
                    String path = cursor.getString(columnIndex);
                    // Each directory's cover is also its newest picture, because rows arrive
                    // newest first.
                    if (allFolder.getFirstImagePath() == null) {
                        allFolder.setFirstImagePath(path);
                    }
                    allFolder.imagePaths.add(path);
                    File file = new File(path);
                    File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        String parentPath = parentFile.getAbsolutePath();
                        PictureFolder folder;
                        // First sight of a directory creates its folder and records its index;
                        // later rows look the folder up through the map.
                        if (!folderIndexMap.containsKey(parentPath)) {
                            folder = new PictureFolder();
                            folder.setName(parentPath);
                            folder.setFirstImagePath(path);
                            folders.add(folder);
                            folderIndexMap.put(parentPath, folders.indexOf(folder));
                        } else {
                            int index = folderIndexMap.get(parentPath);
                            folder = folders.get(index);
                        }
                        folder.imagePaths.add(path);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // The map is needed only during the scan, so it is released here.
            folderIndexMap = null;
        } catch (Exception e) {
            // An exception partway through keeps the folders filled so far.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Cached child views of one grid cell, stored as the cell's tag.
     */
    class ViewHolder {

        SimpleDraweeView imageView;
        ImageView checkBox;
    }

    private class PictureAdapter extends BaseAdapter {

        /**
         * Side length in pixels of each square cell.
         */
        private int width;

        PictureAdapter(Context context) {
            try {
                // Four columns with five 3dp gaps: on a 1080 px screen where 3dp is 9 px, (1080 -
                // 45) / 4 = 258 px per cell.
                width = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(context, 3) * 5) / 4;
            } catch (Exception e) {
                // Falls back to a 1080 px screen width when the real width cannot be read.
                width = (1080 - ScreenUtils.dip2px(context, 3) * 5) / 4;
            }

        }

        @Override
        public int getCount() {
            // One extra cell for the camera at position 0, so image i of the folder sits at
            // position i + 1.
            return currentFolder.imagePaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(SelectPictureActivity.this, R.layout.grid_item_picture, null);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.iv);
                holder.checkBox = convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            boolean isChecked = false;
            // Position 0 is the camera cell; its check box is hidden but keeps its space in the
            // layout.
            if (position == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                holder.imageView.setLayoutParams(layoutParams);
                ImageLoader.loadResource(holder.imageView, R.drawable.icon_camera_normal, width);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                final String path = currentFolder.imagePaths.get(position - 1);
                ImageLoader.displayThumbnail(holder.imageView, path, width);
                // The check box state comes from the shared selection, so a picked image stays
                // checked when the grid is redrawn or the folder changes.
                isChecked = selectedPictures.contains(path);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        //判断图片是否有效
                        if (isInvalidImage(path)) return;
                        // Deselecting is never blocked by the limit. With maxNum 3 and selected 1,
                        // a second pick gives 1 + 1 + 1 = 3 and is allowed, while a third gives 2
                        // + 1 + 1 = 4 and is refused.
                        if (
                                !v.isSelected()
                                        && selectedPictures.size() + selected + 1 > maxNum) {
                            ToastUtils.showShortToast("最多选择" + maxNum + "张");
                            return;
                        }
                        if (selectedPictures.contains(path)) {
                            selectedPictures.remove(path);
                        } else {
                            selectedPictures.add(path);
                        }
                        //根据当前选择图片数量显示新的文字
                        contentBinding.tvNext.setText("下一步(" + (selectedPictures.size() + selected) + "/" + maxNum + ")");
                        // The state is read back from the list, so the check box mirrors the
                        // selection whether the tap added or removed the picture.
                        v.setSelected(selectedPictures.contains(path));
                        //如果当前支持选择图片数量为1张,则点击当前图片直接跳到下一步
                        if (selectedPictures.contains(path) && maxNum == 1) {
                            onNextClicked();
                        }
                    }
                });
                // Set on every bind, because recycled views would otherwise keep the state of
                // another image.
                holder.checkBox.setSelected(isChecked);
            }

            final int finalPosition = position;
            // Only the camera cell reacts to a tap on the cell itself; images are picked through
            // their check box.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalPosition == 0) {
                        // Without both permissions nothing happens on this tap; a denial message
                        // is handled in onRequestPermissionsResult.
                        if (PermissionUtils.checkPermissions(
                                SelectPictureActivity.this, Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            takePhoto();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in readIntentExtras when the activity is recreated.
        outState.putString("cameraPath", cameraPath);
        outState.putStringArrayList("selectedPicture", selectedPictures);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the folder lists and helpers once the activity is destroyed.
        adapter = null;
        if (folderIndexMap != null) {
            folderIndexMap.clear();
            folderIndexMap = null;
        }
        if (folders != null) {
            folders.clear();
            folders = null;
        }
        imageCropper = null;
        allFolder = null;
        currentFolder = null;
    }

    @Override
    protected void setupBackButton(LinearLayout btnBack) {
        super.setupBackButton(btnBack);
        // The base class back button is hidden; btnClose closes the screen instead.
        btnBack.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including each returnResult, plays the slide-down animation.
        overridePendingTransition(R.anim.screen_up_in, R.anim.screen_down_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //处理权限申请结果
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启", requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
