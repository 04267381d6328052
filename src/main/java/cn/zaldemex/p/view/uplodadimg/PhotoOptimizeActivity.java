/*
 * Lets the user filter and crop picked photos, then publishes the resulting file paths and closes.
 * Paths arrive in the "selectedPicture" extra and fill a PhotoPagerAdapter, which shows each photo
 * in a GPU image view and tracks a view, a filter index and changed/pending flags for pages 0, 1
 * and 2. A two-tab pager switches between a filter fragment, whose choices reach onFilterSelected,
 * and a crop tab that hides the photo pager and loads the current photo into a uCrop view. A saved
 * crop replaces that page's path in the adapter and re-applies its filter. On confirm, unchanged
 * input is posted at once on RxBus code 26; otherwise one SaveImageTask per shown page saves its
 * filtered bitmap, and the activity posts and finishes when the last pending flag clears.
 */
package cn.zaldemex.p.view.uplodadimg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityPhotoOptimizeBinding;
import cn.zaldemex.p.listener.CropActionListener;
import cn.zaldemex.p.listener.FilterActionListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.PhotoOptimizeBean;
import cn.zaldemex.p.fragment.home.PhotoFilterFragment;
import cn.zaldemex.p.fragment.home.PhotoTailorFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.photoshop.filter.BitmapScaler;
import cn.zaldemex.p.photoshop.filter.GPUImageViewSingle;
import cn.zaldemex.p.photoshop.filter.model.FilterItem;
import cn.zaldemex.p.photoshop.filter.model.FilterManager;
import cn.zaldemex.p.photoshop.filter.utils.GPUImageFilterTools;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UriUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.p.utils.bitmap.BitmapUtils;
import cn.zaldemex.app.utils.StringUtils;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ProjectName: P
 * @Package: cn.zaldemex.p.view.uplodadimg
 * @ClassName: PhotoOptimizeActivity
 * @Description: 评论配图  图片优化
 */
    public class PhotoOptimizeActivity extends BaseLoadActivity<ActivityPhotoOptimizeBinding> implements CropActionListener, FilterActionListener, TabPagerAdapter.FragmentProvider {

    /**
     * Quality on the 0–100 scale, used with the JPEG format through mCompressQuality when uCrop
     * writes the cropped file.
     */
    public static final int              DEFAULT_COMPRESS_QUALITY = 90;
    public static final String           CROP_IMAGE_TAG           = "CropImage";
    public static final String           FILTER_TAG               = "Filter";
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private             ArrayList<String>    selectedPictures;
    private             PhotoPagerAdapter    pagerAdapter;
    private             PhotoFilterFragment  filterFragment;
    private             UCropView            cropView;
    private             List<FilterItem>     filterList;
    private             GestureCropImageView mGestureCropImageView;
    private             Bitmap.CompressFormat mCompressFormat          = DEFAULT_COMPRESS_FORMAT;
    private             int                  mCompressQuality          = DEFAULT_COMPRESS_QUALITY;
    private             boolean              hasCropped                = false;
    private             ArrayList<String>    resultImagePaths          = new ArrayList<>();
    /**
     * Listener on the crop image view: rotate and scale events are ignored, a finished load fades
     * the crop view fully in over 300 ms, and a failed load closes the screen.
     */
    private TransformImageView.TransformImageListener mImageListener
                                                                       = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        // Unlike the exception path in loadCropImage, which only records the error result, a load
        // failure here also finishes the activity.
        @Override
        public void onLoadFailure(@NonNull Exception e) {
            setResultError(e);
            finish();
        }
    };
    /**
     * Set when the user picks a filter while page 0, 1 or 2 is shown. onConfirm uses them to
     * decide whether any saving is needed, SaveImageTask uses them to choose between the saved
     * file and the page's existing path, and each is reset once that page's task has finished.
     */
    boolean filterChangedPage0   = false;
    boolean filterChangedPage1   = false;
    boolean filterChangedPage2   = false;
    /**
     * True while page 0, 1 or 2 is waiting for its save task; the result is posted only when all
     * three are false again.
     */
    boolean filterPendingPage0 = false;
    boolean filterPendingPage1 = false;
    boolean filterPendingPage2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentData has to run before initView, because initPager builds the adapter from
        // selectedPictures.
        setContentView(R.layout.activity_photo_optimize);
        setTitle("图片优化");
        showContent();
        readIntentData();
        initView();

    }

    /**
     * Inflates the crop view and adds it to the crop container.
     */
    private void initiateRootViews() {
        // The container keeps at most one inflated crop layout, at index 1; an earlier one is
        // dropped before a fresh one is added, so each visit to the crop tab starts from a new
        // view.
        if (contentBinding.cropContainer.getChildCount() == 2) {
            contentBinding.cropContainer.removeViewAt(1);
        }
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.layout_crop, null);

        cropView = (UCropView) view.findViewById(R.id.ucrop_layout);

        mGestureCropImageView = cropView.getCropImageView();

        mGestureCropImageView.setTransformImageListener(mImageListener);
        // Rotation is turned off, and the crop frame starts square (ratio 1.0) until
        // setCropAspectRatio changes it.
        mGestureCropImageView.setRotateEnabled(false);
        contentBinding.cropContainer.addView(view);
        mGestureCropImageView.setTargetAspectRatio(1.0f);
    }

    private void loadCropImage() {
        try {

            initiateRootViews();
            // The crop source is the photo on the page now shown. The output file comes from
            // FileUtils.getCropOutputFile for that page index.
            int  currentItem = contentBinding.photoPager.getCurrentItem();
            String imagePath = pagerAdapter.getImagePaths().get(currentItem);
            Uri    inputUri  = Uri.fromFile(new File(imagePath));
            if (inputUri != null) {
                LogUtils.debug("-----inputUri:" + inputUri.toString());
                Uri outputUri = Uri.fromFile(FileUtils.getCropOutputFile(this, currentItem));
                mGestureCropImageView.setImageUri(inputUri, outputUri);
            }
        } catch (Exception e) {
            setResultError(e);
        }
    }

    /**
     * Crops the current photo to a JPEG at mCompressQuality. On success it swaps that page's path
     * for the cropped file, so later filtering and confirm use the cropped image.
     */
    protected void cropAndSaveImage() {
        showLoading();
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY) {
                // hasCropped makes both back paths delete the temp files on exit.
                hasCropped = true;
                hideLoading();
                // Selecting tab 0 runs the tab listener's else branch, which removes the crop view
                // and shows the photo pager again.
                contentBinding.tabPager.setCurrentItem(0);
                int currentItem = contentBinding.photoPager.getCurrentItem();
                // The path is replaced in place by a remove and an add at the same index, so page
                // order stays stable. notifyDataSetChanged then rebuilds only the current page,
                // because getItemPosition returns POSITION_NONE just for it, and applyFilterToView
                // gives the new view the page's stored filter.
                pagerAdapter.getImagePaths().remove(currentItem);
                pagerAdapter.getImagePaths().add(currentItem, UriUtils.getPath(PhotoOptimizeActivity.this, resultUri));
                pagerAdapter.notifyDataSetChanged();
                pagerAdapter.applyFilterToView(currentItem);
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                // On failure the page keeps its old path and the user is sent back to the filter
                // tab.
                ToastUtils.showShortToast("裁剪失败");
                hideLoading();
                contentBinding.tabPager.setCurrentItem(0);
            }
        });
    }

    @Override
    public  void setCropAspectRatio(float ratio) {
        // The wrap call refits the image so that it covers the new crop frame.
        mGestureCropImageView.setTargetAspectRatio(ratio);
        mGestureCropImageView.setImageToWrapCropBounds();
    }


    @Override
    public void onSaveClick() {
        cropAndSaveImage();
    }

    /**
     * The list comes from the extra written by start. If it is absent, selectedPictures stays null
     * and the title keeps the plain text set in onCreate.
     */
    private void readIntentData() {

        if (getIntent() != null) {
            selectedPictures = getIntent().getStringArrayListExtra("selectedPicture");
        }
        if (selectedPictures != null) {
            setTitle("图片优化(1/" + selectedPictures.size() + ")");
        }
    }

    private void initView() {
        // Tab 0 holds the filter fragment and tab 1 the crop fragment, and getFragment supplies
        // both.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), 2, Arrays.asList("滤镜", "剪切"), this);
        adapter.setFragmentProvider(this);
        contentBinding.tabPager.setAdapter(adapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.tabPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        contentBinding.tabPager.setScroll(false);
        initPager();


        contentBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Crop tab: the photo pager is hidden and locked on its current page, and an empty
                // message goes out on RxBus code 27. The current photo is then loaded into a
                // freshly inflated crop view that fades in.
                if (tab.getPosition() == 1) {
                    contentBinding.photoPager.setScroll(false);
                    contentBinding.photoPager.setVisibility(View.GONE);
                    RxBus.getInstance().post(27, new RxBusBaseMessage());
                    loadCropImage();
                    fadeIn(cropView);
                } else {
                    contentBinding.cropContainer.removeView(cropView);
                    contentBinding.photoPager.setVisibility(View.VISIBLE);
                    contentBinding.photoPager.setScroll(true);
                    if (cropView != null) {
                        cropView.setEnabled(false);
                    }


                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Only a hidden view is faded in. A view that is already VISIBLE returns at once, so a second
     * call does not restart the animation. The view is enabled once the animation has started.
     */
    public void fadeAnimation(View view, float from, float to, long durration) {
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                return;
            }
            view.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            alphaAnimation.setDuration(durration);
            view.startAnimation(alphaAnimation);
            view.setEnabled(true);
        }

    }

    /**
     * Runs from alpha 0 to 1 over 600 ms.
     */
    public void fadeIn(View view) {
        this.fadeAnimation(view, 0.0F, 1.0F, 600L);
    }


    /**
     * If the adapter cannot be built, for example when selectedPictures is null, the exception is
     * printed and pagerAdapter stays null. The null checks in onFilterSelected and onConfirm cover
     * that case.
     */
    private void initPager() {
        try {
            this.pagerAdapter = new PhotoPagerAdapter(selectedPictures);
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentBinding.photoPager.setAdapter(pagerAdapter);
        contentBinding.photoPager.setEnabled(false);
        // Keeps up to two pages on either side of the current one attached. With three photos, all
        // page views and the imageViewPage fields therefore stay alive for filtering and capture.
        contentBinding.photoPager.setOffscreenPageLimit(2);
        contentBinding.photoPager.setScroll(true);
        contentBinding.photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The title shows the 1-based page and the total: position 1 of 3 photos gives
                // "(2/3)". The filter fragment is then told which filter this page last used.
                if (selectedPictures != null) {
                    setTitle("图片优化(" + (position + 1) + "/" + selectedPictures.size() + ")");
                }
                applyFilterForPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * A page that was never filtered reports index 0, the default of the adapter's int fields;
     * positions above 2 also get 0 here.
     */
    private void applyFilterForPage(int position) {
        int filterIndex = 0;
        if (position == 0) {
            filterIndex = pagerAdapter.filterIndexPage0;
        } else if (position == 1) {
            filterIndex = pagerAdapter.filterIndexPage1;
        } else if (position == 2) {
            filterIndex = pagerAdapter.filterIndexPage2;
        }
        if (filterFragment != null) {
            filterFragment.selectFilter(filterIndex);
        }
    }


    @Override
    public void onFilterSelected(int position) {
        if (pagerAdapter != null) {
            pagerAdapter.onFilterSelected(position);

        }
    }

    @Override
    public void onConfirm() {
        if (pagerAdapter != null) {
            pagerAdapter.onConfirm();
        }

    }

    //替换各个图片
    private void applyFilterAsync(boolean filterChanged, int position, GPUImageViewSingle imageViewSingle) {
        try {
            new SaveImageTask(filterChanged, position).execute(imageViewSingle.captureBitmap());
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (position == 1) {
                filterPendingPage1 = false;
            } else if (position == 2) {
                filterPendingPage2 = false;
            } else {
                filterPendingPage0 = false;
            }
        }
    }

    /**
     * Writes one page's captured bitmap to a temp file off the main thread when that page's filter
     * changed. Back on the main thread it appends either that file or the page's existing path to
     * resultImagePaths, in the order the tasks finish.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Integer, String> {
        private Bitmap  bitmap;
        private boolean shouldSave;
        private int position;

        SaveImageTask(boolean filterChanged, int position) {
            this.shouldSave = filterChanged;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            String fileName = null;
            try {
                // An unchanged page writes nothing and returns null, and a failed save is printed
                // and also yields null. In both cases onPostExecute falls back to the page's
                // current path.
                if (shouldSave) {
                    bitmap = params[0];
                    String mFileTemp = FileUtils.getFilterTempPath(PhotoOptimizeActivity.this, position);
                    fileName = FileUtils.saveBitmap(PhotoOptimizeActivity.this, mFileTemp, bitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return fileName;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideLoading();
            // Page 0's entry is always added; pages 1 and 2 are added only when the adapter holds
            // more than one or more than two paths.
            if (position == 0) {
                if (filterChangedPage0) {
                    if (!StringUtils.isEmpty(s)) {

                        resultImagePaths.add(s);
                    } else {
                        resultImagePaths.add(pagerAdapter.getImagePaths().get(0));
                    }
                    filterPendingPage0 = false;
                    filterChangedPage0 = false;
                } else {
                    filterPendingPage0 = false;
                    filterChangedPage0 = false;
                    resultImagePaths.add(pagerAdapter.getImagePaths().get(0));
                }

            } else if (position == 1) {
                if (pagerAdapter.getImagePaths() != null && pagerAdapter.getImagePaths().size() > 1) {
                    if (filterChangedPage1) {
                        if (!StringUtils.isEmpty(s)) {
                            resultImagePaths.add(s);
                        } else {
                            resultImagePaths.add(pagerAdapter.getImagePaths().get(1));
                        }
                        filterPendingPage1 = false;
                        filterChangedPage1 = false;

                    } else {
                        filterPendingPage1 = false;
                        filterChangedPage1 = false;
                        resultImagePaths.add(pagerAdapter.getImagePaths().get(1));

                    }
                }
            } else {
                if (pagerAdapter.getImagePaths() != null && pagerAdapter.getImagePaths().size() > 2) {
                    if (filterChangedPage2) {
                        if (!StringUtils.isEmpty(s)) {
                            resultImagePaths.add(s);
                        } else {
                            resultImagePaths.add(pagerAdapter.getImagePaths().get(2));
                        }

                        filterPendingPage2 = false;
                        filterChangedPage2 = false;
                    } else {
                        filterPendingPage2 = false;
                        filterChangedPage2 = false;
                        resultImagePaths.add(pagerAdapter.getImagePaths().get(2));

                    }
                }
            }
            // The result goes out as soon as no page is still pending. Every page that got a task
            // was marked pending, so all tasks are waited for.
            if (filterPendingPage0 == false && filterPendingPage1 == false && filterPendingPage2 == false) {
                for (String fileName : resultImagePaths) {
                    LogUtils.debug("-----fileName:" + fileName);
                }
                PhotoOptimizeBean photoOptimizeBean = new PhotoOptimizeBean();
                photoOptimizeBean.setImageUrl(resultImagePaths);
                RxBus.getInstance().post(26, photoOptimizeBean);
                finish();
            }

        }
    }

    @Override
    protected void setupBackButton(LinearLayout toolbar) {

        // The toolbar's second right-hand text view becomes the confirm button and runs onConfirm.
        // The back button closes the activity and, if a crop was saved, deletes the temp files.
        TextView tvSure = (TextView) toolbar.findViewById(R.id.tv_base_right_two);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText("继续");
        findView(R.id.ib_base_back).setOnClickListener(v -> {
            try {
                finish();
                // finish only schedules the close, so the cleanup after it still runs.
                if(hasCropped) {
                    FileUtils.deleteTempFiles(this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });


        tvSure.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                try {
                    onConfirm();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the photo pager to page 0, then does the same close and cleanup as
        // the toolbar back button. The event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            contentBinding.photoPager.setCurrentItem(0);
            finish();
            if(hasCropped) {
                FileUtils.deleteTempFiles(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Clears and drops the path and filter lists. The adapter's list was filled by addAll in
        // its constructor, so clearing it does not touch selectedPictures.
        super.onDestroy();
        if (selectedPictures != null) {
            selectedPictures.clear();
            selectedPictures = null;
        }
        if (pagerAdapter != null) {

            pagerAdapter.getImagePaths().clear();
            pagerAdapter = null;
        }
        if (resultImagePaths != null) {
            resultImagePaths.clear();
            resultImagePaths = null;
        }
        if (selectedPictures != null) {
            selectedPictures.clear();
            selectedPictures = null;
        }
        if (filterList != null) {
            filterList.clear();
            filterList = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any running crop-view animation when the activity leaves the screen; the view
        // exists only after the crop tab has been opened.
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }
    }


    /**
     * Pager over the photo paths. It keeps its own list of paths, which crops edit, and remembers
     * the GPU image view and the chosen filter index for pages 0, 1 and 2. Any position above 1
     * shares the page-2 slot.
     */
    private class PhotoPagerAdapter extends PagerAdapter implements FilterActionListener {
        private final int                screenWidth;
        private       ArrayList<String>  imagePaths = new ArrayList<>();
        private       LayoutInflater     inflater;
        private       GPUImageViewSingle imageViewPage0;
        private       GPUImageViewSingle imageViewPage1;
        private       GPUImageViewSingle imageViewPage2;

        private int filterIndexPage0;
        private int filterIndexPage1;
        private int filterIndexPage2;

        public ArrayList<String> getImagePaths() {
            return imagePaths;
        }

        public void replaceImagePaths(ArrayList<String> replaceList) {
            replaceList.clear();
            imagePaths.addAll(replaceList);
        }

        /**
         * screenWidth is read once here and used as the target width for every page's bitmap.
         */
        PhotoPagerAdapter(ArrayList<String> uris) {
            imagePaths.addAll(uris);

            inflater = getLayoutInflater();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The view is tagged with its position so that getItemPosition can tell whether it is
            // the current page.
            View view = inflater.inflate(R.layout.viewpager_very_image_filter, container, false);
            final GPUImageViewSingle photoImageView = (GPUImageViewSingle) view.findViewById(R.id.iv_image_view);
            final ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.loading);
            view.setTag(position);
            loadingBar.setClickable(false);
            String imagePath = "";
            // selectedPictures is used only when the adapter's own list is empty.
            if (imagePaths != null && imagePaths.size() > 0) {
                imagePath = imagePaths.get(position);
            } else {
                imagePath = selectedPictures.get(position);
            }
            File file = new File(imagePath);
            // The newest view made for a position replaces the stored one, so after a crop rebuild
            // the field points at the new view.
            if (position == 0) {
                imageViewPage0 = photoImageView;
            } else if (position == 1) {
                imageViewPage1 = photoImageView;
            } else {
                imageViewPage2 = photoImageView;
            }
            LogUtils.debug("----position:  " + position);
            // The bitmap is scaled to fill the screen width with its aspect ratio kept. A 1080 px
            // screen and a 540×800 bitmap give scale 2.0, so the view is 1080×1600.
            BitmapUtils.loadBitmap(PhotoOptimizeActivity.this, screenWidth, Uri.fromFile(file), bitmap -> {
                loadingBar.setVisibility(View.GONE);
                if (bitmap != null) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    int bitmapHeight0 = bitmap.getHeight();
                    int showWidth = screenWidth;
                    float scale = screenWidth / (float) bitmapWidth;
                    int showHeight = (int) (scale * bitmapHeight);

                    // cap the shown height at 3989 px and shrink the width to match
                    if (showHeight > 3989) {
                        // With a 1080 px screen and a 540×4000 bitmap, the height before the cap
                        // is 8000. heightScale is 3989/4000 ≈ 0.997, so the view becomes 538×3989,
                        // sized from the bitmap's own width rather than the screen's.
                        float heightScale = 3989 / (float) bitmapHeight0;
                        showWidth = (int) (heightScale * bitmapWidth);
                        showHeight = 3989;

                    }
                    bitmap = BitmapScaler.scale(bitmap, showWidth, showHeight);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                            (showWidth, showHeight);
                    layoutParams.gravity = Gravity.CENTER;
                    photoImageView.setLayoutParams(layoutParams);
                    photoImageView.setImage(bitmap);
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Zero for a null or empty list, so empty input shows no pages.
            return imagePaths == null || imagePaths.size() == 0 ? 0 : imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Only the current page reports POSITION_NONE. After a crop, notifyDataSetChanged
         * therefore re-creates just that page with its new path, and the other pages keep their
         * views.
         */
        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            if (contentBinding.photoPager.getCurrentItem() == (int) view.getTag()) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }


        /**
         * position indexes FilterManager's filter list, which is loaded into filterList on first
         * use. The choice is stored for the photo page now shown and marks that page changed, even
         * when the index is the same as before.
         */
        @Override
        public void onFilterSelected(int position) {
            GPUImageViewSingle imageViewSingle;
            int                currentItem = contentBinding.photoPager.getCurrentItem();
            if (currentItem == 0) {
                imageViewSingle = imageViewPage0;
                filterChangedPage0 = true;
                filterIndexPage0 = position;
            } else if (currentItem == 1) {
                imageViewSingle = imageViewPage1;
                filterChangedPage1 = true;
                filterIndexPage1 = position;
            } else {
                imageViewSingle = imageViewPage2;
                filterChangedPage2 = true;
                filterIndexPage2 = position;

            }
            // If that page's view has not been created yet, only the index and the changed flag
            // are recorded.
            if (imageViewSingle != null) {
                if (filterList == null) {
                    filterList = FilterManager.getInstance().getFilterList();
                }
                imageViewSingle.setFilter(GPUImageFilterTools.createFilter(PhotoOptimizeActivity.this, filterList.get(position).getFilterType()));
            }

        }


        /**
         * Re-applies a page's stored filter index to its current view; cropAndSaveImage calls it
         * after the page view is rebuilt. Pages never filtered use index 0.
         */
        private void applyFilterToView(int position) {
            GPUImageViewSingle imageViewSingle;
            int                filterIndex;
            if (position == 0) {
                filterIndex = pagerAdapter.filterIndexPage0;
                imageViewSingle = imageViewPage0;

            } else if (position == 1) {
                filterIndex = pagerAdapter.filterIndexPage1;
                imageViewSingle = imageViewPage1;
            } else {
                filterIndex = pagerAdapter.filterIndexPage2;
                imageViewSingle = imageViewPage2;

            }
            if (imageViewSingle != null) {
                if (filterList == null) {
                    filterList = FilterManager.getInstance().getFilterList();
                }
                imageViewSingle.setFilter(GPUImageFilterTools.createFilter(PhotoOptimizeActivity.this, filterList.get(filterIndex).getFilterType()));
            }

        }


        /**
         * With no page changed, the adapter's paths, including any cropped files, are posted on
         * RxBus code 26 and the activity closes without starting any task.
         */
        @Override
        public void onConfirm() {
            if (filterChangedPage0 == false && filterChangedPage1 == false && filterChangedPage2 == false) {
                PhotoOptimizeBean photoOptimizeBean = new PhotoOptimizeBean();
                photoOptimizeBean.setImageUrl(imagePaths);
                RxBus.getInstance().post(26, photoOptimizeBean);
                finish();
            } else {
                // A page is pending if it gets a save task. Each pending flag is cleared by
                // that page's save task or by a failed capture in applyFilterAsync.
                filterPendingPage0 = true;
                if (imageViewPage1 != null) {
                    filterPendingPage1 = true;
                }
                if (imageViewPage2 != null) {
                    filterPendingPage2 = true;
                }

                // Every existing page gets a task, even an unchanged one, so resultImagePaths
                // receives one entry for each shown page.
                applyFilterAsync(filterChangedPage0, 0, imageViewPage0);

                if (imageViewPage1 != null) {
                    applyFilterAsync(filterChangedPage1, 1, imageViewPage1);
                }
                if (imageViewPage2 != null) {
                    applyFilterAsync(filterChangedPage2, 2, imageViewPage2);
                }

            }
        }
    }

    /**
     * Switches the tab pager, where 0 is the filter tab and 1 the crop tab. The tab listener runs
     * as with a tap.
     */
    public void setCurrentItem(int type) {
        contentBinding.tabPager.setCurrentItem(type);
    }

    /**
     * Sets result code 96, with the throwable stored under the uCrop error extra key.
     */
    protected void setResultError(Throwable throwable) {
        setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }

    /**
     * The filter fragment is created once and kept in filterFragment so applyFilterForPage can
     * reach it; the crop fragment is new on each call.
     */
    @Override
    public Fragment getFragment(int pos) {

        if (pos == 0) {
            if (filterFragment == null) {
                filterFragment = PhotoFilterFragment.newInstance("");
            }
            return filterFragment;
        } else {
            return PhotoTailorFragment.newInstance("");
        }
    }


    /**
     * Launches this screen with the paths stored under the "selectedPicture" key that
     * readIntentData reads.
     */
    public static void start(Context context, ArrayList<String> list) {
        Intent intent = new Intent(context, PhotoOptimizeActivity.class);
        intent.putExtra("selectedPicture", list);
        context.startActivity(intent);
    }
}
