/*
 * Full-screen viewer that pages through images passed in the launch Intent, or shows one drawable
 * resource, and can save the image on screen. initView reads the extras. With isApp it shows
 * imageId through SingleImagePagerAdapter; otherwise PhotoPagerAdapter shows the imageuri list,
 * opened at the "code" position. onPageSelected keeps page and the "n / total" indicator in step
 * with the pager. The save button either saves the URI at page through FileUtils, or decodes the
 * resource and writes it with saveBitmap on a worker thread. Tapping a loaded photo in either
 * adapter finishes the activity.
 */
package cn.zaldemex.p.view.viewbigimage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import p.jing.cn.frescohelper.photoview.PhotoDraweeView;
import p.jing.cn.frescohelper.photoview.OnPhotoTapListener;

public class ViewBigImageActivity extends  BaseActivity implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    /**
     * Index from the "code" extra; the pager opens there and page starts from it.
     */
    private int startPosition;
    /**
     * From the "selet" extra; it is only compared with 2, which governs the page indicator's
     * visibility.
     */
    private int selectMode;
    private List<String> imageUris;
    /**
     * From "isLocal"; true hides the save button.
     */
    private boolean localOnly;
    private boolean isApp; // 为app展示
    /**
     * Drawable resource shown and saved in isApp mode. A value of 0 means none, and the single
     * page then loads nothing.
     */
    private int imageId;  // 图片resId
    private ViewBigImageActivity.PhotoPagerAdapter pagerAdapter;
    /**
     * Index of the page on screen; the save button uses it to pick the URI.
     */
    private int page;
    private TextView pageIndicator;     // 页码提示器
    private TextView saveButton;        // 保存按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_image);
        initView();
    }


    /**
     * Writes the bitmap as a quality-100 JPEG, named with the current time in milliseconds, into a
     * folder under external storage. It then adds the file to MediaStore. Returns the file, or
     * null if writing fails or anything else throws; a MediaStore failure is only logged and the
     * file is still returned.
     */
    public File saveBitmap(Context context,Bitmap bitmap){
        try {
            File env=new File(Environment.getExternalStorageDirectory(),"示例应用相册");
            // mkdir creates only this last level. If it fails, opening the stream below throws an
            // IOException and the method returns null.
            if (!env.exists()){
                env.mkdir();
            }
            String fileName = System.currentTimeMillis()+".jpg";
            File file=new File(env,fileName);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                // The finally block closes the stream again. That has no effect on a closed
                // FileOutputStream, and it covers the case where compress or flush throws first.
                outputStream.close();
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return file;
        }catch (Exception e){

        }
        return null;
    }

    private void initView() {
        pageIndicator= (TextView) findViewById(R.id.very_image_viewpager_text);
        saveButton=(TextView)findViewById(R.id.tv_save_big_image);
        viewPager = (ViewPager) findViewById(R.id.very_image_viewpager);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saving runs only with write-storage permission; otherwise a toast reports
                    // the denial. Any exception in this handler is caught and logged through
                    // LogUtils.
                    boolean isPermissio = PermissionUtils.checkPermissions(ViewBigImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (isPermissio) {
                        if (isApp){
                            // Decoding and file writing run on a new thread. The broadcast and
                            // toast go back to the UI thread through runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap= BitmapFactory.decodeResource(getResources(),imageId);
                                    final java.io.File file=saveBitmap(ViewBigImageActivity.this, bitmap);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (file!=null){
                                                // Asks the media scanner to index the new file. This
                                                // only happens when saveBitmap returned a file, so a
                                                // failed save shows nothing.
                                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsoluteFile())));
                                                ToastUtils.showToastWithDuration(ViewBigImageActivity.this,"保存成功",2000,0);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }else{
                            // Non-app mode saves the URI of the page on screen, which
                            // onPageSelected keeps current.
                            FileUtils.saveImage(ViewBigImageActivity.this, imageUris.get(page), FileUtils.getFileName(imageUris.get(page)));
                        }
                    } else {
                        ToastUtils.showShortToast("储存权限被拒绝");
                    }
                }catch (Exception e){
                    LogUtils.logError(e.getMessage());
                }
            }
        });

        // getExtras() is null when the Intent carries no extras. Missing int and boolean extras
        // fall back to 0 or the defaults given here.
        Bundle bundle=getIntent().getExtras();
        startPosition=bundle.getInt("code");
        selectMode=bundle.getInt("selet");
        localOnly=bundle.getBoolean("isLocal",false);
        // Null when "imageuri" is absent; PhotoPagerAdapter then reports zero pages.
        imageUris=bundle.getStringArrayList("imageuri");
        isApp=bundle.getBoolean("isApp",false);
        imageId=bundle.getInt("id",0);
        if (isApp){
            // In app mode the URI list, start position and indicator go unused; the pager has one
            // page for imageId.
            ViewBigImageActivity.SingleImagePagerAdapter madapter=new SingleImagePagerAdapter();
            viewPager.setAdapter(madapter);
            viewPager.setEnabled(false);
        }else{
            pagerAdapter=new PhotoPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPosition);
            page = startPosition;
            // The listener is set after setCurrentItem(), so the first page is never reported to
            // onPageSelected. That is why page is assigned from startPosition by hand.
            viewPager.setOnPageChangeListener(this);
            viewPager.setEnabled(false);

            // Mode 2 hides the indicator on the first page and shows it on any other. In other
            // modes its visibility is left as the layout sets it, and no text is set until a page
            // change.
            if (selectMode==2){
                if (startPosition==0){
                    pageIndicator.setVisibility(View.GONE);
                }else{
                    pageIndicator.setVisibility(View.VISIBLE);
                    // startPosition+1 is added as an int before the string joins. With startPosition 2
                    // and five images this shows "3 / 5".
                    pageIndicator.setText(startPosition+1 + " / " + imageUris.size());
                }
            }
        }

        // Local images get no save button.
        if (localOnly) {
            saveButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        // In mode 2, once the user swipes, the indicator stays visible even on a return to the
        // first page, unlike its hidden state when opened there.
        pageIndicator.setText(position + 1 + " / " + imageUris.size());
        if (selectMode == 2) {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        // The save button reads this to choose which URI to save.
        page = position;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PhotoPagerAdapter.getCount treats a null list as zero pages.
        imageUris=null;
    }
    /**
     * Opens the viewer on one URI at position 0 in mode 2, so the indicator starts hidden. isLocal
     * and isApp are not set, so both read false and the save button shows. A null or empty URI
     * starts nothing.
     */
    public static void startWithImage(Context context,String imageUri){
        if (!TextUtils.isEmpty(imageUri)){
            Intent intent=new Intent(context, ViewBigImageActivity.class);
            ArrayList<String > stringArrayList=new ArrayList<>();
            stringArrayList.add(imageUri);
            intent.putExtra("code",0);
            intent.putExtra("selet", 2);
            intent.putExtra("imageuri",stringArrayList);
            context.startActivity(intent);
        }
    }
    /**
     * One page per entry in imageUris: a zoomable Fresco view with a spinner that shows until the
     * final image is set.
     */
    private class  PhotoPagerAdapter extends PagerAdapter {
        /**
         * Taken once, when the adapter is created.
         */
        LayoutInflater inflater = getLayoutInflater();
        Object getItem(int position){
            return imageUris.get(position);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.viewpager_very_image, view, false);
            PhotoDraweeView photoView = (PhotoDraweeView) imageLayout.findViewById(R.id.zoom_image_view);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
            String item = (String) getItem(position);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setClickable(false);
            // An empty entry gets no controller. Its spinner is hidden and a toast shown, but the
            // page is still added.
            if (!TextUtils.isEmpty(item)) {
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                Uri photoUri = Uri.parse(item);
                // A string without a network scheme becomes the path of a file-scheme URI, so a
                // path like /sdcard/a.jpg is loaded from local storage.
                if (!UriUtil.isNetworkUri(photoUri)) {
                    photoUri = new Uri.Builder().scheme("file").path(item).build();
                }
                controllerBuilder.setUri(photoUri);
                controllerBuilder.setAutoPlayAnimations(false);
                // Handing over the view's current controller lets Fresco reuse it rather than
                // building a fresh one.
                controllerBuilder.setOldController(photoView.getController());
                controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // The spinner is hidden even when imageInfo is null. Only a non-null
                        // result resizes the zoomable view to the image's width and height.
                        progressBar.setVisibility(View.GONE);
                        if (imageInfo == null) {
                            return;
                        }
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                    }
                });
                photoView.setController(controllerBuilder.build());
                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        ViewBigImageActivity.this.finish();
                    }
                });
            }else {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showShortToast("无效图片");
            }
            // The inflated layout is both added to the pager and returned as the page key.
            // isViewFromObject matches it by identity, and destroyItem removes it.
            view.addView(imageLayout, 0);
            return imageLayout;

        }


        @Override
        public int getCount() {
            // A null list and an empty list both give 0 pages.
            return  imageUris!=null&&imageUris.size()!=0?imageUris.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    //为一张图展开所写的adapter
    private class SingleImagePagerAdapter extends PagerAdapter{

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = getLayoutInflater().inflate(R.layout.viewpager_very_image, container, false);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
            PhotoDraweeView photoView = (PhotoDraweeView) imageLayout.findViewById(R.id.zoom_image_view);
            progressBar.setVisibility(View.GONE);
            // With imageId 0 the page stays empty: no controller and no tap-to-close.
            if (imageId!=0){
                PipelineDraweeControllerBuilder controllerBuilder=Fresco.newDraweeControllerBuilder();
                // The resource id's number becomes the path of a res-scheme URI, which Fresco
                // loads from the app's resources.
                Uri photoUrl=new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(imageId)).build();
                controllerBuilder.setUri(photoUrl);
                controllerBuilder.setOldController(photoView.getController());
                controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        progressBar.setVisibility(View.GONE);
                        if (imageInfo == null) {
                            return;
                        }
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                    }
                });
                photoView.setController(controllerBuilder.build());
                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        ViewBigImageActivity.this.finish();
                    }
                });
            }
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Exactly one page, whatever imageId holds.
            return 1;
        }
    }
}
