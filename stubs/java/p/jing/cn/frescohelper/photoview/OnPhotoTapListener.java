package p.jing.cn.frescohelper.photoview;

import android.view.View;

/**
 * Stand-in for the Fresco helper module's photo tap callback (p.jing.cn.frescohelper, not served
 * by any registry here): x and y are the tap's place across the view, from 0 to 1.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
