/*
 * Lets the user pick local images up to a limit, or take a new photo, and returns the chosen file
 * paths to the caller as an activity result. On creation it reads a limit, an already-selected
 * count, a crop flag and an aspect ratio from the launching intent. It then queries the media
 * store once to build an all-pictures album plus one album per parent folder. A grid shows the
 * current album behind a leading camera cell, and a sliding folder list switches which album the
 * grid shows; both adapters read the shared albums, currentAlbum and selectedPictures fields.
 * Confirming either returns the selection directly or, in crop mode, compresses the first picture
 * when large, crops it and returns the single cropped path.
 */
package cn.zaldemex.p.activity.all;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.p.bean.newbean.PhotoOptimizeBean;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.image.ImageCompressor;
import cn.zaldemex.p.view.crop.ImageCropListener;
import cn.zaldemex.p.view.crop.ImageCropper;
import cn.zaldemex.p.view.uplodadimg.PhotoOptimizeActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import rx.functions.Action1;

/**
 * Also acts as the ImageCropListener that imageCropper.handleActivityResult calls back from
 * onActivityResult.
 */
public class SelectPicActivity extends BaseActivity implements ImageCropListener {

    private static final String TAG = "SelectPicActivity";
    /**
     * Extra keys shared with callers: INTENT_MAX_NUM is read from the launching intent, and the
     * other two are written into the result intent by returnResult.
     */
    public static final String INTENT_MAX_NUM = "intent_max_num";
    public static final String INTENT_SELECTED_PICTURE = "intent_selected_picture";
    public static final String INTENT_SELECTED_PICTURE_ORIGIN = "intent_selected_picture_origin";
    /**
     * Static, so the value is shared by every instance and overwritten by readIntentData on each
     * launch; the initializer of 9 matters only before the first launch, since readIntentData
     * falls back to 3.
     */
    private static int MAX_NUM = 9;

    /**
     * Request code for a camera shot that is returned without cropping; crop mode uses request
     * code 1 instead, and onActivityResult branches on the two.
     */
    private static final int REQUEST_CAMERA = 520;

    private LinearLayout backButton;
    private TextView okButton;
    private TextView previewButton;
    private GridView gridView;
    private Activity activity;
    private PictureAdapter pictureAdapter;

    /**
     * Maps a folder's absolute path to its index in albums while loadLocalPictures runs, so each
     * folder gets exactly one AlbumDir; it is set to null once the scan finishes.
     */
    private HashMap<String, Integer> albumIndexMap = new HashMap<String, Integer>();

    /**
     * Index 0 always holds allAlbum, because initView adds it before any folder album is created.
     */
    private ArrayList<AlbumDir> albums = new ArrayList<AlbumDir>();
    /**
     * Absolute paths picked on this screen, in tap order; it can be replaced wholesale by saved
     * state or an RxBus event, which is why later code checks it for null.
     */
    private ArrayList<String> selectedPictures = new ArrayList<String>();
    private AlbumDir allAlbum;
    private AlbumDir currentAlbum;
    private boolean selectedOrigin;
    private ListView dirListView;
    private DirAdapter dirAdapter;
    private ContentResolver mContentResolver;
    /**
     * Path the camera app is asked to write to; it is saved in onSaveInstanceState so
     * onActivityResult can still find the file after the activity is recreated.
     */
    private String cameraPath = null;
    /**
     * Created only when isCrop is true.
     */
    private ImageCropper imageCropper;
    /**
     * Aspect ratio handed to ImageCropper.crop; defaults to 1.0.
     */
    private float ratio;
    private boolean isCrop = false;
    /**
     * Count of pictures the caller already holds; it is added to selectedPictures.size() in every
     * limit check and in the button label, so the combined total stays within MAX_NUM.
     */
    private int selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectpicp);
        // Must run before initResolverAndCrop and initView, because the crop flag decides whether
        // a cropper exists and the button label uses selected and MAX_NUM.
        readIntentData();
        activity = this;
        initResolverAndCrop();
        // initView also runs the media store query, so the resolver must already be set.
        initView();
        // Restored values replace what initView left; the grid reads selectedPictures on every
        // getView, so restored checks appear as cells are drawn.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
            selectedPictures = savedInstanceState.getStringArrayList("selectedPicture");
        }
        loadPhotoOptimize();
    }

    /**
     * 加载预览后的图片
     */
    private void loadPhotoOptimize() {
        // Listens for event 26 carrying a PhotoOptimizeBean; its image list replaces the whole
        // selection and the screen finishes with it.
        addSubscription(RxBus.getInstance().observe(26, PhotoOptimizeBean.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                PhotoOptimizeBean bean = (PhotoOptimizeBean) o;
                handleBean(bean);
            }

            public void handleBean(PhotoOptimizeBean bean) {
                if (bean != null) {
                    selectedPictures = bean.getImageUrl();
                    returnResult();
                }
            }
        }));
    }

    /**
     * 获取传递的数据
     */
    private void readIntentData() {
        // Defaults: a limit of 3, none preselected, no crop, ratio 1.0.
        MAX_NUM = getIntent().getIntExtra(INTENT_MAX_NUM, 3);
        selected = getIntent().getIntExtra("isSelected", 0);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        ratio = getIntent().getFloatExtra("ratio", 1.0f);
    }

    private void initResolverAndCrop() {
        mContentResolver = getContentResolver();
        if (isCrop) {
            imageCropper = new ImageCropper();
        }
    }

    private void nextStep() {
        returnResult();
    }

    /**
     * Always reports RESULT_OK, even with an empty list, and then finishes the screen.
     */
    public void returnResult() {
        Intent data = new Intent();
        data.putExtra(INTENT_SELECTED_PICTURE, selectedPictures);
        data.putExtra(INTENT_SELECTED_PICTURE_ORIGIN, selectedOrigin);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Opens the preview screen only when something is selected; otherwise it shows a toast asking
     * for at least one picture.
     */
    private void openPreview() {
        if (selectedPictures != null && selectedPictures.size() > 0) {
            PhotoOptimizeActivity.start(this, selectedPictures);
        } else {
            ToastUtils.showShortToast("请选择至少一张图片");
        }
    }

    /**
     * In crop mode only the first selected path is used, and with nothing selected the tap does
     * nothing. Files above 2048 * 1024 = 2,097,152 bytes are compressed first, so a 3 MB photo
     * goes through ImageCompressor while a 1 MB one is cropped directly.
     */
    private void onNextClicked() {
        if (isCrop) {
            if (selectedPictures != null && selectedPictures.size() > 0) {
                File photoFile = new File(selectedPictures.get(0));
                if (photoFile.length() > 2048 * 1024) {
                    ImageCompressor.compress(photoFile, new ImageCompressor.CompressCallback() {
                        @Override
                        public void onSuccess(File compressedFile) {
                            cropPicture(compressedFile);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            ToastUtils.showToastWithDuration(SelectPicActivity.this, errorMessage, 2000, 0);
                        }
                    });

                } else {
                    cropPicture(photoFile);
                }
            }
        } else {
            // Without crop the selection is returned as it stands, even when empty.
            nextStep();
        }
    }

    /**
     * Requires imageCropper, which exists only in crop mode. Its listener replaces the selection
     * with the single originUri passed back and returns it.
     */
    private void cropPicture(File photoFile) {
        imageCropper.crop(Uri.fromFile(photoFile),
                new ImageCropListener() {
                    @Override
                    public void onCropped(String originUri, Uri destinationUri, Bitmap bitmap, File file) {
                        if (selectedPictures != null) {
                            selectedPictures.clear();
                            selectedPictures.add(originUri);
                            returnResult();
                        }
                    }
                }, activity, ratio);
    }

    /**
     * Builds the all-pictures album first, so albums index 0 and currentAlbum both refer to it
     * before loadLocalPictures fills the lists.
     */
    private void initView() {
        //目录初始化
        allAlbum = new AlbumDir();
        // Its name becomes the whole string, since the last slash is the first character.
        allAlbum.setDirPath("/所有图片");
        currentAlbum = allAlbum;
        albums.add(allAlbum);
        okButton = (TextView) findViewById(R.id.btn_selectpic_ok);
        backButton = (LinearLayout) findViewById(R.id.btn_back_common_titlebar);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectPicActivity.this.finish();
            }
        });
        okButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onNextClicked();
            }
        });
        // Starts at the caller's preselected count; for example, one passed in with MAX_NUM 3
        // shows (1/3).
        okButton.setText("下一步" + "(" + selected  + "/" + MAX_NUM + ")");
        previewButton = (TextView) findViewById(R.id.txt_select_prelook);
        // Stays disabled until a picture is checked; the check handler toggles it.
        previewButton.setEnabled(false);

        //图片列表初始化
        gridView = (GridView) findViewById(R.id.gridview);
        pictureAdapter = new PictureAdapter();
        gridView.setAdapter(pictureAdapter);

        dirListView = (ListView) findViewById(R.id.listview);
        dirAdapter = new DirAdapter();
        dirListView.setAdapter(dirAdapter);
        dirAdapter.notifyDataSetChanged();
        dirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Selection is kept by path, so a picture checked in one album still shows as
                // checked when it appears in another.
                currentAlbum = albums.get(position);
                hideDirList();
                pictureAdapter.notifyDataSetChanged();
            }
        });
        //预览按钮点击
        previewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        //加载本地图片
        loadLocalPictures();
    }

    /**
     * Uses the same limit rule as a checkbox tap: with 2 picked, 1 preselected and MAX_NUM 3, 2 +
     * 1 + 1 = 4 > 3, so only the toast appears.
     */
    protected void openCamera() {

        // This check counts this screen's selection and selected.
        if (selectedPictures.size() + selected + 1 > MAX_NUM) {
            ToastUtils.showToastWithDuration(activity, "最多选择" + MAX_NUM + "张", 2000, 0);
        } else {
            // Names the file after the current time to the second, so two shots within the same
            // second share a path.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = timeStampFormat.format(new Date());
            cameraPath = Environment.getExternalStorageDirectory() + "/cameraFile_" + timeStamp + ".jpg";
            File path = new File(cameraPath);
            if (!path.exists()) {
                // Creates missing parent folders so the camera app can write to the path.
                path.getParentFile().mkdirs();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // 系统版本为7.0及以上时需要通过FileProvider获取文件Uri，否则仍旧使用原方式
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // The authority string must match a FileProvider declared for the app, otherwise
                // getUriForFile throws.
                Uri uriForFile = FileProvider.getUriForFile(this, "cn.zaldemex.p.fileprovider", path);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(path));
            }

            // Request code 1 sends the photo through compression and cropping in onActivityResult,
            // while REQUEST_CAMERA returns it directly.
            if (isCrop) {
                startActivityForResult(intent, 1);
            } else {
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled shot leaves the selection untouched. On success the photo is appended and
        // returned at once, relying on the limit check openCamera already made.
        if (REQUEST_CAMERA == requestCode) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(cameraPath)) {
                selectedPictures.add(cameraPath);
                nextStep();
            }
        } else if (1 == requestCode) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(cameraPath)) {
                File photoFile = new File(cameraPath);

                // Unlike onNextClicked, this branch compresses the photo before cropping whatever
                // its size.
                if (photoFile.exists()) {
                    try {

                        ImageCompressor.compress(photoFile, new ImageCompressor.CompressCallback() {
                            @Override
                            public void onSuccess(File compressedFile) {
                                cropPicture(compressedFile);
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                ToastUtils.showToastWithDuration(SelectPicActivity.this, errorMessage, 2000, 0);
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        }
        // Crop results arrive with a data intent and go to imageCropper, which calls onCropped on
        // this activity; result code 96 on any other request only shows an upload-failure toast.
        if (data != null) {
            if (requestCode == ImageCropper.REQUEST_CROP) {
                imageCropper.handleActivityResult(requestCode, resultCode, this, data, this);
            } else if (resultCode == 96) {
                ToastUtils.showShortToast("图像不存在，上传失败");
            }
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * Needs a non-empty url and an existing cropped file, so croppedImageFile must be non-null
     * whenever url is non-empty. The selection is then replaced by that single url and returned.
     */
    @Override
    public void onCropped(String url, Uri uri, Bitmap bitmap, File croppedImageFile) {
        if (!TextUtils.isEmpty(url) && croppedImageFile.exists()) {
            if (selectedPictures != null) {
                selectedPictures.clear();
                selectedPictures.add(url);
                returnResult();
            }
        }
    }

    /**
     * Runs on the calling thread, so the whole media query finishes inside onCreate. Rows come
     * newest first by DATE_ADDED, so each album's cover is its newest picture and every list keeps
     * that order.
     */
    private void loadLocalPictures() {
        Cursor cursor = null;
        try {
            // Asks only for the DATA column, each image's file path; the empty selection string
            // applies no filter.
            cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                do {
                    String path = cursor.getString(columnIndex);
                    if (allAlbum.getCoverPath() == null) {
                        allAlbum.setCoverPath(path);
                    }
                    allAlbum.pictures.add(path);
                    // Every path goes into allAlbum, and also into its folder's album when it has
                    // a parent.
                    File parentFile = new File(path).getParentFile();

                    if (parentFile != null) {
                        String dirPath = parentFile.getAbsolutePath();
                        AlbumDir albumDir;
                        // On a folder's first sighting the stored index is the album's new last
                        // position, e.g. 1 for the first folder since allAlbum sits at 0.
                        if (!albumIndexMap.containsKey(dirPath)) {
                            albumDir = new AlbumDir();
                            albumDir.setDirPath(dirPath);
                            albumDir.setCoverPath(path);
                            albums.add(albumDir);
                            // Keeps the folder list in step as albums grows.
                            dirAdapter.notifyDataSetChanged();
                            albumIndexMap.put(dirPath, albums.indexOf(albumDir));
                        } else {
                            albumDir = albums.get(albumIndexMap.get(dirPath));
                        }
                        albumDir.pictures.add(path);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // The map is only needed during the scan.
            albumIndexMap = null;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 检测图片大小
     *
     * @param pictureUrl 图片路径
     */
    private boolean checkPictureSize(String pictureUrl) {
        // Returns true only for files over 15 * 1024 * 1024 = 15,728,640 bytes, which blocks the
        // tap, so a 16 MB image is refused. A zero-length or missing file shows an invalid-image
        // toast but returns false; the caller then reaches prepareFile, whose zero result also
        // stops the selection.
        boolean isout = false;
        File img = new File(pictureUrl);
        long size = img.length();
        if (size == 0) {
            ToastUtils.showToastWithDuration(activity, "无效图片", 2000, 2);
            isout = false;
        } else {
            if (size - 15 * 1024 * 1024 > 0) {
                ToastUtils.showToastWithDuration(activity, "图片过大", 2000, 2);
                isout = true;
            } else {
                isout = false;
            }
        }
        return isout;
    }
    /**
     * Caches a grid cell's two child views in the view's tag, so recycled cells skip findViewById.
     */
    class PictureViewHolder {
        SimpleDraweeView image;    //图片
        ImageView checkBox;        //是否选择图片的checkBox
    }

    /**
     * 图片适配器
     */
    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return currentAlbum.pictures.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            PictureViewHolder holder;
            if (view == null) {
                view = View.inflate(activity, R.layout.grid_item_picture, null);
                holder = new PictureViewHolder();
                holder.image = (SimpleDraweeView) view.findViewById(R.id.iv);
                holder.checkBox = (ImageView) view.findViewById(R.id.check);
                view.setTag(holder);
            } else {
                holder = (PictureViewHolder) view.getTag();
            }

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Splits the screen width into four square cells after five 3dp gaps: on a 1080 px
            // screen where 3dp is 9 px, (1080 - 45) / 4 = 258 px, with integer division dropping
            // the remainder.
            int scanWidth = (width - ScreenUtils.dip2px(SelectPicActivity.this, 3.0f) * 5) / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scanWidth, scanWidth);
            holder.image.setLayoutParams(params);
            // 第一个格子为拍照按钮，其余的格子为图片缩略图
            if (position == 0) {
                //拍照图标
                holder.image.setImageResource(R.drawable.icon_camera_normal);

                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                final String picturePath = currentAlbum.pictures.get(position - 1);
                ImageLoader.displayThumbnail(holder.image, picturePath, scanWidth);
                // Captured at bind time for the initial check state; the click handler re-reads
                // the list instead.
                final boolean checkFlag = selectedPictures.contains(picturePath);  //确定是选中还是未选中状态

                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        // Oversized files stop here, before any limit check.
                        if (checkPictureSize(picturePath))
                            return;

                        //选择的数量是否超过限制,如果超过则给出提示，如果是点击取消图片，则无需提示
                        if (!v.isSelected() && selectedPictures.size() + selected + 1 > MAX_NUM) {
                            ToastUtils.showToastWithDuration(activity, "最多选择" + MAX_NUM + "张", 2000, 0);
                            return;
                        }

                        // Deselecting skips the limit and file checks.
                        if (selectedPictures.contains(picturePath)) {
                            selectedPictures.remove(picturePath);
                        } else {
                            File file = new File(picturePath);
                            long t = 0;
                            try {
                                // A zero length from prepareFile, or any exception, leaves the
                                // picture unselected.
                                t = prepareFile(file);
                            } catch (Exception e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                            if (t == 0) {
                                return;
                            }
                            selectedPictures.add(picturePath);
                        }

                        // The label shows the combined total: 1 preselected plus 2 checked with
                        // MAX_NUM 3 gives (3/3).
                        okButton.setText("下一步" + "(" + (selectedPictures.size() + selected)  + "/" + MAX_NUM + ")");
                        if (selectedPictures.size() > 0) {
                            previewButton.setEnabled(true);
                            previewButton.setTextColor(v.getContext().getResources().getColor(R.color.hole_text));
                        } else {
                            previewButton.setTextColor(v.getContext().getResources().getColor(R.color.line));
                            previewButton.setEnabled(false);
                        }

                        //显示图片选中状态
                        v.setSelected(selectedPictures.contains(picturePath));
                    }
                });
                // Bind-time state; v.setSelected in the handler keeps it current after taps, and
                // the limit check reads it back through v.isSelected().
                holder.checkBox.setSelected(checkFlag);
            }
            // Every cell gets this listener but only cell 0 acts, and openCamera runs only when
            // checkPermissions returns true.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 拍照前申请相机权限
                    if (position == 0 && PermissionUtils.checkPermissions(SelectPicActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openCamera();
                    }
                }
            });
            return view;
        }

    }

    /**
     * Caches a folder row's views in its tag for recycling.
     */
    private class DirViewHolder {
        SimpleDraweeView dirImage;
        ImageView chooseIcon;
        TextView dirName;
        TextView dirCount;
    }

    /**
     * Lists albums in insertion order, allAlbum first, and marks the row whose album is
     * currentAlbum by reference.
     */
    private class DirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            DirViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.list_dir_item, null);
                holder = new DirViewHolder();
                holder.dirImage = (SimpleDraweeView) convertView.findViewById(R.id.id_dir_item_image);
                holder.dirName = (TextView) convertView.findViewById(R.id.id_dir_item_name);
                holder.dirCount = (TextView) convertView.findViewById(R.id.id_dir_item_count);
                holder.chooseIcon = (ImageView) convertView.findViewById(R.id.choose);
                convertView.setTag(holder);
            } else {
                holder = (DirViewHolder) convertView.getTag();
            }

            AlbumDir albumDir = albums.get(position);
            ImageLoader.displayImage(holder.dirImage, albumDir.getCoverPath());
            holder.dirCount.setText(MessageFormat.format("{0}张", albumDir.pictures.size()));
            holder.dirName.setText(albumDir.getName());
            holder.chooseIcon.setVisibility(currentAlbum == albumDir ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    /**
     * Returns the byte count FileInputStream.available reports for an existing file. For a missing
     * file it creates an empty file at that path and returns 0; an existing empty file also yields
     * 0, and either way the caller refuses the picture.
     */
    private long prepareFile(File file) throws Exception {
        long t = 0;
        if (!file.exists()) {
            file.createNewFile();
        } else {
            FileInputStream inputStream = new FileInputStream(file);
            t = inputStream.available();
            inputStream.close();
        }
        return t;
    }

    /**
     * One folder of images, or the all-pictures album; pictures holds absolute paths in
     * newest-first order.
     */
    private class AlbumDir {
        private String dirPath;

        private String coverPath;

        private String name;

        public ArrayList<String> pictures = new ArrayList<String>();

        public String getDirPath() {
            return dirPath;
        }

        public void setDirPath(String dirPath) {
            this.dirPath = dirPath;
            // The name is the text from the last slash on, slash included, so
            // "/sdcard/DCIM/Camera" gives "/Camera". A path without any slash would make
            // substring(-1) throw.
            int indexOf = this.dirPath.lastIndexOf("/");
            this.name = this.dirPath.substring(indexOf);
        }

        String getCoverPath() {
            return coverPath;
        }

        void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Keeps the pending camera path and the current selection so a recreated activity can finish a
     * shot and keep its checks; onCreate reads the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
        outState.putStringArrayList("selectedPicture", selectedPictures);
    }

    /**
     * 点击显示或隐藏文件夹列表
     */
    public void select(View v) {
        // The list is made visible before the slide-in starts and hidden only when the slide-out
        // ends, so it stays on screen while animating.
        if (dirListView.getVisibility() == View.VISIBLE) {
            hideDirList();
        } else {
            dirListView.setVisibility(View.VISIBLE);
            showDirList();
        }
    }

    public void showDirList() {
        // Slides up over 200 ms, from one full list height below its place to its resting
        // position.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        dirListView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Redraws the rows once shown, so the check mark matches currentAlbum.
                dirAdapter.notifyDataSetChanged();
            }
        });
    }

    public void hideDirList() {
        // Reverse slide, from its resting position to one height down.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        animation.setDuration(200);
        dirListView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dirListView.setVisibility(View.GONE);
                dirAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops references to the adapters, album lists and helpers; albumIndexMap is normally
        // already null after loading, hence the check.
        super.onDestroy();
        pictureAdapter = null;
        if (albumIndexMap != null) {
            albumIndexMap.clear();
            albumIndexMap = null;
        }
        if (albums != null) {
            albums.clear();
            albums = null;
        }
        dirAdapter = null;
        imageCropper = null;
        mContentResolver = null;
        allAlbum = null;
        currentAlbum = null;
    }

    @Override
    public void finish() {
        // Every exit, including returnResult, plays the up-in and down-out transition pair.
        super.finish();
        overridePendingTransition(R.anim.screen_up_in, R.anim.screen_down_out);
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the denial message and the results to PermissionUtils before the default
        // handling. openCamera is only reached from the camera cell, so after a grant the user
        // taps that cell again.
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启", requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
