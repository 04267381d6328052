/*
 * Lays out children in a three-column grid of equal square cells sized from the available width.
 * setImageUrls replaces all children with one drawee per URL, tagged with its index. Tapping a
 * drawee opens ViewBigImageActivity with the whole URL list and the tapped index, or shows a toast
 * when there is no network connection. Spacing comes from the first two attributes of the
 * ImageNineBox styleable.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.view.viewbigimage.ViewBigImageActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageNineBox extends ViewGroup {
	private final int horizontalSpacing;
	private final int verticalSpacing;

	public ImageNineBox(Context context) {
		this(context, null);
	}

	public ImageNineBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageNineBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.ImageNineBox);
		// Indices 0 and 1 of the styleable are read as horizontal and vertical spacing, and either
		// one defaults to 0 px when unset.
		horizontalSpacing = array.getDimensionPixelOffset(0, 0);// 获取属性值
		verticalSpacing = array.getDimensionPixelOffset(1, 0);// 获取属性值
		array.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Example: a width of 330 with no padding and spacing 15 gives (330 - 30) / 3 = 100 per
		// cell. Integer division drops the remainder, so the measured width can fall up to 2 px
		// short of the spec.
		int cWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight() - horizontalSpacing * 2) / 3;
		int cCount = getChildCount();
		// Rows is the child count divided by 3, rounded up; for example, 4 children give 2 rows.
		// With no children the height is 0 plus padding.
		int cHeight = getRows() * cWidth + verticalSpacing
				* Math.max(getRows() - 1, 0);
        int totalWidth = cWidth*3+horizontalSpacing*2;
        for (int i = 0; i < cCount; i++) {
			int ww = MeasureSpec.makeMeasureSpec(cWidth, MeasureSpec.EXACTLY);
			int hh = MeasureSpec.makeMeasureSpec(cWidth, MeasureSpec.EXACTLY);
			getChildAt(i).measure(ww, hh);

		}
        totalWidth = totalWidth+getPaddingRight()+getPaddingLeft();
        cHeight =cHeight+ getPaddingBottom()+getPaddingTop();
        setMeasuredDimension(totalWidth, cHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(getChildCount()==0)
            return;
        // Cells are square, so the first child's measured width serves as both sides for every
        // child.
        int cHight = getChildAt(0).getMeasuredWidth();
        int cWidth = getChildAt(0).getMeasuredWidth();
        int cCount = getChildCount();

		for (int i = 0; i < cCount; i++) {
			View childView = getChildAt(i);
            int cl,ct,cr,cb;
            // Child i goes to column i % 3 and row i / 3. With cells of 100 and spacing 15, child
            // 4 starts at left 115 in row 1.
            cl = i % 3 * (cWidth + horizontalSpacing);
            ct = i / 3 * (cWidth + verticalSpacing);
            cr = cl+cWidth;
            cb = ct+cHight;
            cl = cl + getPaddingLeft();
            cr = cr+getPaddingLeft();
            ct = ct + getPaddingTop();
            cb = cb+getPaddingTop();
			childView.layout(cl, ct, cr, cb);
		}
	}

	private int getRows() {
		int cCount = getChildCount();
		return cCount % 3 == 0 ? cCount / 3 : cCount / 3 + 1;
	}

	public void setImageUrls(final List<String> imageUrls) {
		// Existing children are removed first, so a null list leaves the grid empty.
		super.removeAllViews();
		if (imageUrls == null)
			return;
		for (int i = 0; i < imageUrls.size(); i++) {
			View view = View.inflate(getContext(), R.layout.item_image_nine_box, null);
			SimpleDraweeView imageView = (SimpleDraweeView) view;
			ImageUtils.ImageLoader.loadImageWithType(imageView, imageUrls.get(i) + AppConstants.IMAGE_STYLE_SUFFIX, 3);
			view.setTag(i);
			view.setOnClickListener(new SafeClickListener() {
				@Override
				protected void onSafeClick(View view) {
					if (!NetworkUtils.isNetworkConnected(view.getContext())) {
						ToastUtils.showToastWithDuration(view.getContext(), "请检查网络连接", 2000, 0);
						return;
					}
					// The copy is made at tap time, so it reflects the caller's list contents at
					// that moment.
					ArrayList<String> mImageUrl = new ArrayList<>();
					for (String imageUrl : imageUrls) {
						mImageUrl.add(imageUrl);
					}
					Bundle mBundle = new Bundle();
					mBundle.putInt("selet", 1);
					// The tag set when the view was created holds its position, and that position
					// becomes the index passed on.
					mBundle.putInt("code", (Integer) view.getTag());
					mBundle.putStringArrayList("imageuri", mImageUrl);
					Intent mIntent = new Intent(view.getContext(), ViewBigImageActivity.class);
					mIntent.putExtras(mBundle);
					view.getContext().startActivity(mIntent);
				}
			});
			super.addView(view);
		}
	}
}
