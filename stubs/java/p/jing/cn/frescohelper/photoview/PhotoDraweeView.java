package p.jing.cn.frescohelper.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stand-in for the Fresco helper module's zoomable photo view (p.jing.cn.frescohelper, not served
 * by any registry here). A Fresco view that takes the picture's size once it is loaded, keeps its
 * aspect on screen and reports taps.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private OnPhotoTapListener onPhotoTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /** The loaded picture's size: the view keeps its aspect ratio. */
    public void update(int imageWidth, int imageHeight) {
        if (imageWidth > 0 && imageHeight > 0) {
            setAspectRatio((float) imageWidth / imageHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onPhotoTapListener != null
                && getWidth() > 0 && getHeight() > 0) {
            onPhotoTapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }
}
