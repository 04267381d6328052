package cn.zaldemex.p.photoshop.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.photoshop.crop.CropImageType;
import cn.zaldemex.p.photoshop.crop.CropOverlayView;
import cn.zaldemex.p.photoshop.crop.CropRectUtils;
import cn.zaldemex.p.photoshop.crop.Edge;
import cn.zaldemex.app.utils.LogUtils;

public class GPUImageViewNew extends FrameLayout {

    private static final String DEGREES_ROTATED_KEY = "DEGREES_ROTATED";

    /**
     * Constants
     */
    private static final Rect EMPTY_RECT = new Rect();

    public static final int DEFAULT_GUIDELINES_MODE = 1;
    public static final boolean DEFAULT_FIXED_ASPECT = false;
    public static final int DEFAULT_ASPECT_RATIO_X = 1;
    public static final int DEFAULT_ASPECT_RATIO_Y = 1;

    private static final int DEFAULT_ROTATION = 0;
    /**
     * Private Members
     */
    private Bitmap mBitmap; // The image to be cropped
    private CropOverlayView cropOverlayView;// The overlay view on top of the original
    private int measuredWidth;// The width of the using image. This should be assigned to the width of the CropImageView after measure().
    private int measuredHeight;// The height of the using image. This should be assigned to the height of the CropImageView after measure().
    private GPUImageViewSingle imageView;
    /**
     * Rotated degree currently from initial state
     */
    private int degreesRotated = DEFAULT_ROTATION;

    /**
     * Members initialized from the XML attributes
     */
    private int guidelines = DEFAULT_GUIDELINES_MODE;
    private boolean fixedAspectRatio = DEFAULT_FIXED_ASPECT;
    private int aspectRatioX = DEFAULT_ASPECT_RATIO_X;
    private int aspectRatioY = DEFAULT_ASPECT_RATIO_Y;
    private int imageResourceId = 0;

    public int getImageResource() {
        return imageResourceId;
    }

    public GPUImageViewNew(Context context) {
        super(context);
        init(context);
    }

    public GPUImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get all the custom attributes
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView, 0, 0);
        // Indices 0 to 4 are positions in R.styleable.CropImageView. recycle runs in finally so
        // the TypedArray is released even if a read throws.
        try {
            guidelines = ta.getInteger(3, DEFAULT_GUIDELINES_MODE);
            fixedAspectRatio = ta.getBoolean(2, DEFAULT_FIXED_ASPECT);
            aspectRatioX = ta.getInteger(0, DEFAULT_ASPECT_RATIO_X);
            aspectRatioY = ta.getInteger(1, DEFAULT_ASPECT_RATIO_Y);

            imageResourceId = ta.getResourceId(4, 0);
        } finally {
            ta.recycle();
        }
        // init runs after the attributes are read so the XML image and overlay defaults are used.
        // The one-argument constructor leaves imageResourceId at 0, so no image loads.
        init(context);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Instantiate the Bundle and save the state of the crop/rotation information.
        Bundle bundle = new Bundle();
        // The parent state is nested under "instanceState" so onRestoreInstanceState can unwrap
        // it.
        Parcelable state = super.onSaveInstanceState();
        bundle.putParcelable("instanceState", state);
        bundle.putInt(DEGREES_ROTATED_KEY, degreesRotated);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) { // Make sure we have correct type
            Bundle bundle = (Bundle) state;

            // Rotation is reapplied only when a bitmap is already set. Otherwise the saved degrees
            // are dropped.
            if (mBitmap != null) {
                // Retrieve the saved rotation degrees from the original state.
                int savedDegreesRotated = bundle.getInt(DEGREES_ROTATED_KEY);

                degreesRotated = bundle.getInt(DEGREES_ROTATED_KEY);
                Log.i("photoeditor", " onRestoreInstanceState");

                // rotateBitmap adds to degreesRotated, so the next line puts back the saved value.
                // Saved 90 becomes 180 after the call, then returns to 90.
                rotateBitmap(degreesRotated);
                degreesRotated = savedDegreesRotated;
            }

            // Everything is restored from the state, trigger the view to be invalided(redrawn).
            super.onRestoreInstanceState(((Bundle) state).getParcelable("instanceState"));
        } else {
            // Any state that is not a Bundle goes to the parent unchanged.
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * On size change, the using image needs to be updated and
     * the crop window needs to be updated if required.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mBitmap != null) {
            Rect bitmapRect = CropRectUtils.getDisplayedBitmapRect(mBitmap, this);
            // Gets original crop window rect and maps it to the cropped rect.
            cropOverlayView.setBitmapRect(bitmapRect);
        } else {
            cropOverlayView.setBitmapRect(EMPTY_RECT);
        }
    }

    /**
     * Measures the view so that the bitmap fits inside the available space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (mBitmap != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // A zero height falls back to the bitmap height so the height ratio below is not zero.
            if (heightSize == 0) {
                heightSize = mBitmap.getHeight();
            }

            // Ratios are infinite when the bitmap already fits in that direction
            double viewToBitmapWidthRatio;
            // A ratio below 1 means the view is smaller than the bitmap in that direction.
            // Infinity marks a direction where it already fits.
            if (widthSize < mBitmap.getWidth()) {
                viewToBitmapWidthRatio = (double) widthSize / mBitmap.getWidth();
            } else {
                viewToBitmapWidthRatio = Double.POSITIVE_INFINITY;
            }
            double viewToBitmapHeightRatio;
            if (heightSize < mBitmap.getHeight()) {
                viewToBitmapHeightRatio = (double) heightSize / mBitmap.getHeight();
            } else {
                viewToBitmapHeightRatio = Double.POSITIVE_INFINITY;
            }

            int desiredWidth;
            int desiredHeight;
            // When both directions fit, the natural size is used. Otherwise the smaller ratio
            // wins. For example, 2000x1000 in a 1000x800 view gives width ratio 0.5 and height
            // ratio infinity, so the size is 1000x500.
            if (viewToBitmapWidthRatio == Double.POSITIVE_INFINITY && viewToBitmapHeightRatio == Double.POSITIVE_INFINITY) {
                desiredWidth = mBitmap.getWidth();
                desiredHeight = mBitmap.getHeight();
            } else if (viewToBitmapWidthRatio <= viewToBitmapHeightRatio) {
                desiredHeight = (int) (mBitmap.getHeight() * viewToBitmapWidthRatio);
                desiredWidth = widthSize;
            } else {
                desiredWidth = (int) (mBitmap.getWidth() * viewToBitmapHeightRatio);
                desiredHeight = heightSize;
            }

            // Apply the scaled bitmap
            int width = resolveMeasureSpec(widthMode, widthSize, desiredWidth);
            int height = resolveMeasureSpec(heightMode, heightSize, desiredHeight);
            measuredWidth = width;
            measuredHeight = height;
            // Set the Bitmap Rect with original image size so cropping can be done in original image.
            Rect bitmapRect = CropRectUtils.computeBitmapRect(mBitmap.getWidth(), mBitmap.getHeight(), measuredWidth, measuredHeight);
            cropOverlayView.setBitmapRect(bitmapRect);
            cropOverlayView.setBitmapSize(mBitmap.getWidth(), mBitmap.getHeight());
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            cropOverlayView.setBitmapRect(EMPTY_RECT);
            // Without a bitmap the spec sizes are taken as given and the overlay gets an empty
            // rect.
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    // Override on layout to be called after measure is called to set the layout dimensions to match the original image.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // measuredWidth and measuredHeight stay 0 until onMeasure has run with a bitmap. After
        // that the layout params are pinned to the measured size.
        if (measuredWidth > 0 && measuredHeight > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = measuredWidth;
            lp.height = measuredHeight;
            setLayoutParams(lp);
        }
    }


    /**
     * Sets a Bitmap as the content of CropImageView.
     *
     * @param bitmap the Bitmap to set
     */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        updateImageView();
        if (cropOverlayView != null) {
            cropOverlayView.resetCropWindow();
        }
    }

    /**
     * 更新图片的bounds
     */
    private void updateImageView() {
        if (mBitmap != null) {
            Float width = (float) mBitmap.getWidth();
            int height = mBitmap.getHeight();
            LogUtils.debug("------width:" + width);
            LogUtils.debug("------height:" + height);
            WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
            int jiSuanWidth = wm.getDefaultDisplay().getWidth();
            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();
            // Wider-than-screen bitmaps are fitted to the display width, keeping the aspect. For
            // example, 2160x3840 on a 1080-wide display becomes 1080x1920.
            if (bitmapWidth > jiSuanWidth) {
                bitmapHeight = (int) ((float) jiSuanWidth / bitmapWidth * bitmapHeight);
                bitmapWidth = jiSuanWidth;
            }
            int cut = 3989;
            // Heights are capped at 3989. The width is rescaled from the original mBitmap size,
            // not from the width-fitted size above. For example, 1000x8000 on a 1080-wide screen
            // skips the first step and becomes 498x3989.
            if (bitmapHeight > cut) {
                bitmapWidth = (int) ((float) cut / mBitmap.getHeight() * mBitmap.getWidth());
                bitmapHeight = cut;
            }
            LogUtils.debug("------bitmapWidth:" + bitmapWidth);
            LogUtils.debug("------bitmapHeight:" + bitmapHeight);

            // Only the displayed copy is scaled. mBitmap keeps its full size so crop results are
            // in original pixels.
            Bitmap srcBitmapSize = BitmapScaler.scale(mBitmap, bitmapWidth, bitmapHeight);
            LayoutParams layoutParams = new LayoutParams(bitmapWidth, bitmapHeight);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setImage(srcBitmapSize);
        }


    }

    /**
     * Sets a Bitmap and initializes the image rotation according to the EXIF data.
     * <p/>
     * The EXIF can be retrieved by doing the following:
     * <pre>
     * ExifInterface exif = new ExifInterface(path);
     * </pre>
     * <p/>
     * <b>Note</b>: Image rotation based on EXIF data cannot be applied to bitmap from other sources.
     *
     * @param bitmap the original bitmap to set
     * @param exif   the EXIF information about the image associated with the Bitmap
     */
    public void setImageBitmap(Bitmap bitmap, ExifInterface exif) {
        // A null bitmap is ignored and the current image stays.
        if (bitmap == null) {
            return;
        }
        if (exif == null) {
            setImageBitmap(bitmap);
            return;
        }
        Matrix matrix = new Matrix();
        int rotate = -1;
        // Only the three rotation tags are handled. Normal, flipped and transposed orientations
        // leave rotate at -1 and the bitmap is used as is.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
        }
        if (rotate == -1) {
            setImageBitmap(bitmap);

        } else {
            matrix.postRotate(rotate);

            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            setImageBitmap(rotatedBitmap);
            // The source is recycled after the rotated copy is made, so callers must not use it
            // afterwards.
            bitmap.recycle();
        }
    }

    /**
     * Sets a Bitmap from the given resource Id.
     *
     * @param resId the resource id of the image to load
     */
    public void setImageResource(int resId) {
        // A resId of 0 means no image and is skipped.
        if (resId != 0) {
            setImageBitmap(BitmapFactory.decodeResource(this.getResources(), resId));
        }
    }

    /**
     * Gets the cropped image based on the current crop window.
     *
     * @return a new Bitmap representing the cropped image
     */
    public Bitmap getCroppedImage() {
        // Scale factors map displayed pixels back to mBitmap pixels. For example, 2000 wide shown
        // at 1000 gives 2, so a crop offset of 50 becomes x = 100. Needs a non-null mBitmap and a
        // non-empty displayed rect. The crop window must stay inside the displayed image, because
        // Bitmap.createBitmap throws IllegalArgumentException for a rect outside the bitmap.
        Rect displayedImageRect = CropRectUtils.getDisplayedBitmapRect(mBitmap, imageView);
        // Get the scale factor between the actual Bitmap dimensions and the displayed dimensions for width.
        float actualImageWidth = mBitmap.getWidth();
        float displayedImageWidth = displayedImageRect.width();
        float scaleFactorWidth = actualImageWidth / displayedImageWidth;

        // Get the scale factor between the actual Bitmap dimensions and the displayed dimensions for height.
        float actualImageHeight = mBitmap.getHeight();
        float displayedImageHeight = displayedImageRect.height();
        float scaleFactorHeight = actualImageHeight / displayedImageHeight;

        // Garner the proper X offset.
        float cropXOffset = Edge.LEFT.getCoordinate() - displayedImageRect.left;
        float cropYOffset = Edge.TOP.getCoordinate() - displayedImageRect.top;
        float width = Edge.getWidth();
        float height = Edge.getHeight();

        Bitmap croppedBitmap = Bitmap.createBitmap(mBitmap, (int) (cropXOffset * scaleFactorWidth),
                (int) (cropYOffset * scaleFactorHeight), (int) (width * scaleFactorWidth), (int) (height * scaleFactorHeight));

        return croppedBitmap;
    }


    /**
     * 获取实际框中的矩形 rect
     *
     * @return 裁剪框在原图中的矩形区域
     */
    public RectF getActualCropRect() {
        Rect displayedImageRect = CropRectUtils.getDisplayedBitmapRect(mBitmap, imageView);
        // Get the scale factor between the actual Bitmap dimensions and the displayed dimensions for width.
        float actualImageWidth = mBitmap.getWidth();
        float displayedImageWidth = displayedImageRect.width();
        float scaleFactorWidth = actualImageWidth / displayedImageWidth;

        // Get the scale factor between the actual Bitmap dimensions and the displayed dimensions for height.
        float actualImageHeight = mBitmap.getHeight();
        float displayedImageHeight = displayedImageRect.height();
        float scaleFactorHeight = actualImageHeight / displayedImageHeight;

        // Garner the proper X offset.
        float cropXOffset = Edge.LEFT.getCoordinate() - displayedImageRect.left;
        float cropYOffset = Edge.TOP.getCoordinate() - displayedImageRect.top;
        float width = Edge.getWidth();
        float height = Edge.getHeight();

        //矩形可能会出屏幕，所以要处理

        //处理那些可能出屏幕的矩形区域
        float left = cropXOffset * scaleFactorWidth;
        float top = cropYOffset * scaleFactorHeight;
        float right = width * scaleFactorWidth + left;
        float bottom = height * scaleFactorHeight + top;
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(mBitmap.getWidth() , right);
        bottom = Math.min(mBitmap.getHeight() , bottom);

        return new RectF(left , top , right , bottom);
    }

    /**
     * Set whether aspect ratio is fixed or not; true fixes the aspect ratio, while false allows it to be changed.
     *
     * @param fixAspectRatio Boolean that signals whether the aspect ratio should be maintained.
     */
    public void setFixedAspectRatio(boolean fixAspectRatio) {
        cropOverlayView.setFixedAspectRatio(fixAspectRatio);
    }

    public void setGuidelines(int guidelines) {
        cropOverlayView.setGuidelines(guidelines);
    }


    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        cropOverlayView.setAspectRatioX(this.aspectRatioX);
        this.aspectRatioY = aspectRatioY;
        cropOverlayView.setAspectRatioY(this.aspectRatioY);
    }

    /**
     * Replaces mBitmap with a rotated copy and resets the crop window. The modulo keeps
     * degreesRotated within -359..359. For example, 270 + 180 = 450 becomes 90, and a negative
     * total stays negative.
     */
    public void rotateBitmap(int rotateDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegrees);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
                matrix, true);
        setImageBitmap(mBitmap);

        // Adjust the rotation angle
        degreesRotated += rotateDegrees;
        degreesRotated %= 360;
    }

    /**
     * Flips do not change degreesRotated, so onRestoreInstanceState does not reapply them. A type
     * other than the two handled leaves the matrix as identity.
     */
    public void flipBitmap(CropImageType.REVERSE_TYPE type) {
        Matrix matrix = new Matrix();
        //使用Matrix的postScale方法进行图像翻转, scaleX, scaleY指定x,y轴是否翻转

        if (type == CropImageType.REVERSE_TYPE.UP_DOWN) {
            matrix.postScale(1, -1);
        } else if (type == CropImageType.REVERSE_TYPE.LEFT_RIGHT) {
            matrix.postScale(-1, 1);
        }
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
                matrix, true);
        setImageBitmap(mBitmap);
    }

    public void setCropOverlayCornerBitmap(Bitmap bitmap) {
        cropOverlayView.setCropOverlayCornerBitmap(bitmap);
    }

    /**
     * Private methods
     */
    /**
     * Initialize the CropImageView by inflating the layout and setting any modes; called during initial construction.
     */
    private void init(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the inflater returns this view, so lookups on v search this
        // layout.
        final View v = inflater.inflate(R.layout.crop_image_view_new, this, true);
        imageView = (GPUImageViewSingle) v.findViewById(R.id.iv_image_view);
        // This runs before cropOverlayView is assigned, which is why setImageBitmap null-checks
        // the overlay.
        setImageResource(imageResourceId);
        cropOverlayView = (CropOverlayView) v.findViewById(R.id.CropOverlayView);
        cropOverlayView.setInitialAttributeValues(
                guidelines,
                fixedAspectRatio,
                aspectRatioX,
                aspectRatioY);
    }

    /**
     * Sets the visibility of the crop overlay.
     *
     * @param visibility the View visibility constant to apply to the overlay
     */
    public void setCropOverlayViewView(int visibility) {
        cropOverlayView.setVisibility(visibility);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of desired and spec, and anything
     * else takes the desired size.
     */
    private static int resolveMeasureSpec(int measureSpecMode, int measureSpecSize, int desiredSize) {
        int spec;
        switch (measureSpecMode) {
            case MeasureSpec.EXACTLY:
                spec = measureSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                spec = Math.min(desiredSize, measureSpecSize);
                break;
            default:
                spec = desiredSize;
                break;
        }
        return spec;
    }


}
