/*
 * Shows one picture slot with a shading overlay, a remove button and a failure icon, and uploads
 * the slot's local file. A caller either sets a local path and calls upload, or sets a remote URL,
 * which marks the slot as already uploaded. startUpload passes the path, request name and
 * directory to FileUploader, and the callbacks update the overlay, imageUrl and state. Taps on the
 * picture and on the remove button go to the listener.
 */
package cn.zaldemex.p.view.uplodadimg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AuthUpfileBean;
import cn.zaldemex.p.callback.UploadCallback2;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.FileUploader;

public class UpLoadItem extends RelativeLayout{
    private ProgressImage progressImage;

    public static int STATE_IDLE=0x111;
    public static int STATE_UPLOADING=0x112;
    public static int STATE_SUCCESS=0x113;
    public static int UPLOAD_FAILED=0x114;

    /**
     * Starts idle. It becomes uploading in startUpload, success after setImageUrl or a non-null
     * upload result, and failed in showUploadFailed; isUploaded checks only for success.
     */
    private int state=STATE_IDLE;

    private String imagePath;
    private String imageUrl;
    /**
     * Kept as text and filled from an int by setImageID. Until then it is empty, and getImageID
     * returns -1.
     */
    private String imageIdText;
    private NineBox.OnItemListener listener;
    private boolean origin;
    private String  dirPath;
    /**
     * Request name handed to FileUploader; setRequestURL replaces it only with a non-empty value.
     */
    private String requestUrl="upfile2";
    private ImageView failIcon;

    public UpLoadItem(Context context) {
        this(context,null,0);
    }

    public UpLoadItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UpLoadItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflates into this view as parent, so the lookups below find the children by id.
        inflate(getContext(), R.layout.upload_item,this);
        progressImage= (ProgressImage) findViewById(R.id.goto_image);
        failIcon= (ImageView) findViewById(R.id.ic_upload_false);
        Button btn_remove=(Button)findViewById(R.id.btn_delete_picture);
        progressImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onPreview();
                }
            }
        });
        btn_remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    try {
                    listener.onRemove();
                    }catch (Exception e){
                    }
                }
            }
        });
    }
    /***
     * 开始上传
     */
    public void upload(){
        // An upload needs a local path; without one this throws before state changes.
        if (TextUtils.isEmpty(imagePath)){
            throw new RuntimeException("imagePath is null , please call setImagePath first!");
        }
        startUpload();
    }

    public String getImagePath() {
        return imagePath;
    }

    // 加载本地图片
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        ImageUtils.ImageLoader.displayImage(progressImage, imagePath);
    }

    // 加载网络图片
    public void setImageUrl(String imageUrl){
        // A URL set here counts as finished: state jumps to success with no upload, so isUploaded
        // returns true.
        this.imageUrl=imageUrl;
        state=STATE_SUCCESS;
        ImageUtils.ImageLoader.loadImageWithType(progressImage, imageUrl, 3);
    }
    public void setListener(NineBox.OnItemListener listener){
        this.listener=listener;
    }

    private void startUpload(){
        state=STATE_UPLOADING;

        try {
            // The FileUploader call is posted to run 100 ms later through this view's message
            // queue.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    new FileUploader().upload(imagePath, requestUrl, dirPath,new UploadCallback2() {
                        @Override
                        public void onSuccess(AuthUpfileBean.ResultBean result) {
                            // A null result leaves state as uploading and imageUrl unchanged.
                            if (result != null) {
                                imageUrl = result.getSrc();
                                state = STATE_SUCCESS;
                                // Progress 1 gives ProgressImage's shade zero height, which clears
                                // the overlay, while onStart's 0 shades the whole picture.
                                progressImage.setProgress(1);
                            }
                        }

                        @Override
                        public void onFailed() {
                            showUploadFailed();
                        }

                        @Override
                        public void onStart() {
                            progressImage.setProgress(0);
                        }
                    });
                }
            }, 100);
        }catch (Exception e){

        }
    }
    private void showUploadFailed(){
        // Posted, so the state and view changes run on the view's UI thread whichever thread calls
        // onFailed.
        post(new Runnable() {
            @Override
            public void run() {
                state=UPLOAD_FAILED;
                progressImage.setProgress(1);
                failIcon.setVisibility(VISIBLE);
                // Tapping the icon hides it and runs startUpload again with the same path, request
                // name and directory.
                failIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       failIcon.setVisibility(GONE);
                        startUpload();
                    }
                });
            }
        });
    }

    public int getImageID(){
        int id;
        if (!TextUtils.isEmpty(imageIdText)){
            id = Integer.parseInt(imageIdText);
            return id;
        }
        return -1;
    }

    public boolean isUploaded(){
        return this.state==STATE_SUCCESS;
    }

    public void setImageID(int imageID) {
        this.imageIdText = imageID+"";
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Takes an int, so only whole values reach ProgressImage: 0 shades the whole picture and 1
     * shades none of it.
     */
    public void setProgress(int progress){
        progressImage.setProgress(progress);
    }

    public void setOrigin(boolean isOrigin) {
        this.origin = isOrigin;
    }


    public void setDirImage(String s) {
        dirPath=s;
    }
    public void setRequestURL(String requestURL){
        if (!TextUtils.isEmpty(requestURL)){
            this.requestUrl=requestURL;
        }
    }
}
