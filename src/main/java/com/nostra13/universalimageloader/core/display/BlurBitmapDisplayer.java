/*
 * Shows an image blurred: the loaded bitmap is shrunk to 40% per side, run through the
 * RenderScript blur intrinsic, and the smaller blurred result is set on the target view.
 */
package com.nostra13.universalimageloader.core.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class BlurBitmapDisplayer implements BitmapDisplayer {
  /**
   * ScriptIntrinsicBlur accepts radii above 0 up to 25, so the default sits at the upper limit. A
   * constructor radius outside that range makes setRadius throw.
   */
  private static final float BLUR_RADIUS = 25f;
  private static final float BITMAP_SCALE = 0.4f;

  private float blurRadius;

  public BlurBitmapDisplayer(float blurRadius) {
    this.blurRadius = blurRadius;
  }

  public BlurBitmapDisplayer() {
    this.blurRadius = BLUR_RADIUS;
  }

  @Override
  public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
    Bitmap b = bitmap;
    b = blur(imageAware.getWrappedView().getContext(), b);
    imageAware.setImageBitmap(b);
  }

  /**
   * 模糊化效果
   */
  private Bitmap blur(Context context, Bitmap bmp) {
    // For example, a 1000x600 bitmap becomes 400x240 before blurring.
    int width = Math.round(bmp.getWidth() * BITMAP_SCALE);
    int height = Math.round(bmp.getHeight() * BITMAP_SCALE);
    bmp = Bitmap.createScaledBitmap(bmp, width, height, false);
    Bitmap dest = Bitmap.createBitmap(bmp);
    RenderScript rs = RenderScript.create(context);
    ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    Allocation tmpIn = Allocation.createFromBitmap(rs, bmp);
    Allocation tmpOut = Allocation.createFromBitmap(rs, dest);
    theIntrinsic.setRadius(blurRadius);
    theIntrinsic.setInput(tmpIn);
    theIntrinsic.forEach(tmpOut);
    tmpOut.copyTo(dest);
    // Each call creates its own RenderScript context, so the allocations, script and context are
    // all destroyed here to release their native resources.
    tmpIn.destroy();
    tmpOut.destroy();
    theIntrinsic.destroy();
    rs.destroy();
    return dest;
  }
}
