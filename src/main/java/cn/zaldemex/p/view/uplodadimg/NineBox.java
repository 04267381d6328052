/*
 * A three-column grid of UpLoadItem image items plus a plain ImageView add button. Items arrive
 * through the add methods, and once the child count passes maxPicNum each add drops the last
 * child, which is the add button when the grid first fills. Touches are mapped to a grid index
 * before the children see them, and removeSelected removes the child at that index when an item
 * reports onRemove. A removal that leaves one item fewer than the limit re-adds the button. The
 * getters read ids, URLs and upload state from the items in child order.
 */
package cn.zaldemex.p.view.uplodadimg;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zaldemex.p.R;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.view.viewbigimage.ViewBigImageActivity;

import java.util.ArrayList;
import java.util.List;

public class NineBox extends ViewGroup {

    // 水平间距
    private int horizontalSpacing;
    // 垂直间距
    private int verticalSpacing;
    // 条目尺寸
    private int itemSize;
    // 最大图片数
    private int maxPicNum = 3;

    private int addIconResId;

    public interface GridAdapter {
        // 总数
        int getCount();
        // 具体view
        View getView(ViewGroup parent, int position);
    }

    private Context context;
    /**
     * Holds the grid index of the latest touch, set in dispatchTouchEvent; it is -1 when the touch
     * is not on a cell.
     */
    private int selectedIndex;
    private OnAddListener listener;

    public NineBox(Context context) {
        this(context, null);
    }

    public NineBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineBox);

        // Attributes are read by their index in the NineBox styleable. Missing values give 0,
        // which means no spacing and the default add icon.
        horizontalSpacing = a.getDimensionPixelOffset(1, 0);
        verticalSpacing = a.getDimensionPixelOffset(2, 0);
        addIconResId = a.getResourceId(0, 0);
        a.recycle();

        // The add button is the first child. Every later item is inserted after the existing
        // items, before the button, so the button stays at the end.
        addAddButton();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Three cells and two gaps fill the width: 1000 px with 20 px spacing gives cells of 320
        // px.
        itemSize = (width - horizontalSpacing * 2) / 3;

        int itemSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(itemSpec, itemSpec);
        }

        // Up to three children shrink the width to just their cells and gaps and take one row of
        // height. More children keep the full width and stack rows; for example, 5 children with
        // 320 px cells and 20 px spacing are 660 px tall. heightMeasureSpec is reused here to hold
        // the measured height in pixels.
        if (count == 0) {
            width = 0;
            heightMeasureSpec = 0;
        } else if (count <= 3) {
            width = itemSize * count + horizontalSpacing * (count - 1);
            heightMeasureSpec = itemSize;
        } else {
            heightMeasureSpec = itemSize * getRows() + verticalSpacing * (getRows() - 1);
        }

        setMeasuredDimension(width, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() <= 0) return;

        // All cells take the size measured for the first child, which onMeasure made the same for
        // every child.
        int childWidth = getChildAt(0).getMeasuredWidth();
        int itemSize = getChildAt(0).getMeasuredWidth();
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Child i sits in column i % 3 and row i / 3: with 320 px cells and 20 px spacing,
            // child 4 goes to left 340 and top 320 plus the vertical spacing.
            int left = i % 3 * (itemSize + horizontalSpacing);
            int top = i / 3 * (itemSize + verticalSpacing);

            childView.layout(left, top, left + itemSize, top + childWidth);
        }
    }

    /**
     * Each adapter view is appended after all current children, so it lands after the add button
     * when one is present.
     */
    public void setGridAdapter(GridAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(this, i);
            addView(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The index is recorded before the children receive the event, so anything they trigger
        // while handling it reads the touched cell's index.
        selectedIndex = indexAt(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据位置获取选中的条目
     */
    public int indexAt(MotionEvent ev) {
        // Spacing gaps and cell edges give -1 because the range test is strict. Rows hold
        // getColumn() cells each, so the result can point past the last child: with 5 children,
        // row 1, column 2 gives 5.
        int column = columnAt(ev.getX());
        int row = rowAt(ev.getY());

        if (column == -1 || row == -1)
            return -1;

        return row * getColumn() + column;
    }

    /**
     * Opens the image viewer with a one-element list holding the image and a flag saying whether
     * it is a local file.
     */
    public void previewImage(String uri, boolean local) {
        Intent intent = new Intent(context, ViewBigImageActivity.class);
        intent.putExtra("isLocal", local);
        ArrayList<String> imageUrlList = new ArrayList<>();
        imageUrlList.add(uri);
        intent.putStringArrayListExtra("imageuri", imageUrlList);
        context.startActivity(intent);
    }

    private int getRows() {
        int childCount = getChildCount();
        int yu = childCount % 3;
        int row = childCount / 3;
        // Rounds up: 4 children need 2 rows, 6 need 2, and 7 need 3.
        return yu == 0 ? row : row + 1;
    }

    private int getColumn() {
        int childCount = getChildCount();
        return childCount >= 3 ? 3 : childCount;
    }

    private int getHorizontalWidth() {
        return getColumn() * itemSize;
    }

    private int getVerticalHeigh() {
        return getRows() * itemSize;
    }

    private Range[] getHorizontalRanges() {
        return createRanges(getColumn(), horizontalSpacing);
    }

    private Range[] getVerticalRanges() {
        return createRanges(getRows(), verticalSpacing);
    }

    private Range[] createRanges(int g, int s) {
        Range[] ranges = new Range[g];

        for (int i = 0; i < g; i++) {
            // Cell i spans itemSize pixels, starting after i cells and i gaps: 320 px cells with
            // 20 px gaps give 0-320, 340-660 and 680-1000.
            int start = i * (itemSize + s);
            int end = start + itemSize;

            ranges[i] = new Range();
            ranges[i].start = start;
            ranges[i].end = end;
        }

        return ranges;
    }

    private boolean isInRange(Range range, float pos) {
        return range.start < pos && pos < range.end;
    }

    private int findRangeIndex(Range[] ranges, float pos) {
        int length = ranges.length;

        for (int i = 0; i < length; i++) {
            if (isInRange(ranges[i], pos))
                return i;
        }

        return -1;
    }

    private int columnAt(float x) {
        return findRangeIndex(getHorizontalRanges(), x);
    }

    private int rowAt(float y) {
        return findRangeIndex(getVerticalRanges(), y);
    }

    /**
     * 移除选中条目
     */
    public void removeSelected() {
        try {
            removeViewAt(selectedIndex);
            // 图片数降到最大值－1时，重新加上添加按钮
            if (getSelectedCount() == maxPicNum - 1) {
                addAddButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加图片列表
     */
    public void addImageUrls(List<String> urls) {
        addUrls(urls, false);
    }

    public void addUrls(final List<String> urls, boolean isEdit) {
        if (urls == null || urls.size() <= 0)
            return;
        for (int i = 0; i < urls.size(); i++) {
            UpLoadItem imageItem = new UpLoadItem(getContext());
            imageItem.setImageUrl(urls.get(i));
            imageItem.setOrigin(isEdit);
            imageItem.setProgress(100);
            // The loop index is captured so each item's preview opens its own URL. These items are
            // set to progress 100, and no upload is started for them.
            final int index = i;
            imageItem.setListener(new OnItemListener() {
                @Override
                public void onRemove() {
                    removeSelected();
                }

                @Override
                public void onPreview() {
                    previewImage(urls.get(index),false);
                }
            });
            // Inserting after the existing items keeps the add button at the end.
            addView(imageItem, getSelectedCount());

            // 如果图片个数大于最大值，移除最后一个
            if (getChildCount() > maxPicNum) {
                // When the grid is already full without the button, the new item was appended
                // last, so it is the one dropped.
                removeViewAt(getChildCount() - 1);
            }
        }
    }

    /**
     * 添加本地图片
     *
     */
    public void addLocalImage(String imagePath, boolean isEdit, String dirImage) {
        addUploadItem(imagePath, isEdit, null, dirImage);
    }

    /**
     * 本地图片 + 网络图片
     *
     * @param isEdit 是否是编辑状态
     */
    public void addUploadItem(final String imagePath, boolean isEdit, String url, String dirImage) {

        UpLoadItem imageItem = new UpLoadItem(getContext());
        imageItem.setImagePath(imagePath);
        imageItem.setOrigin(isEdit);
        imageItem.setRequestURL(url);
        imageItem.setDirImage(dirImage);
        imageItem.setListener(new OnItemListener() {
            @Override
            public void onRemove() {
                removeSelected();
            }

            @Override
            public void onPreview() {
                previewImage(imagePath, true);
            }
        });
        imageItem.upload();
        // The item is inserted before the last child, which is the add button while one is
        // present.
        addView(imageItem, getChildCount() - 1);

        // 如果图片个数大于最大值，移除最后一个
        if (getChildCount() > maxPicNum) {
            removeViewAt(getChildCount() - 1);
        }
    }

    public void addImageById(final String url, int imageID) {
        UpLoadItem imageItem = new UpLoadItem(getContext());
        imageItem.setImageUrl(url);
        imageItem.setImageID(imageID);
        imageItem.setProgress(100);
        imageItem.setListener(new OnItemListener() {
            @Override
            public void onRemove() {
                removeSelected();
            }

            @Override
            public void onPreview() {
                previewImage(url, false);
            }
        });
        addView(imageItem, getChildCount() - 1);

        // 如果图片个数大于最大值，移除最后一个
        if (getChildCount() > maxPicNum) {
            removeViewAt(getChildCount() - 1);
        }
    }

    private UpLoadItem getItemAt(int index) {
        return (UpLoadItem) super.getChildAt(index);
    }

    // 获取选中条目数
    public int getSelectedCount() {
        int childCount = getChildCount();
        int selectedCount = 0;
        for (int i = 0; i < childCount; i++) {
            // Only UpLoadItem children count, so the add button is excluded: two images plus the
            // button give 2.
            if (getChildAt(i) instanceof UpLoadItem) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    public List<Integer> getImageIDs() {
        List<Integer> ids = new ArrayList<>();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof UpLoadItem) {
                UpLoadItem item = (UpLoadItem) view;
                if (item.getImageID() != -1) {
                    ids.add(item.getImageID());
                }
            }
        }

        return ids;
    }

    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof UpLoadItem) {
                UpLoadItem item = (UpLoadItem) view;
                imageUrls.add(item.getImageUrl());
            }
        }

        return imageUrls;
    }

    public boolean allUploaded() {
        int childCount = getSelectedCount();

        // Only the first getSelectedCount() children are checked, which covers every item while
        // the add button is last. With no items, the result is true.
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof UpLoadItem) {
                UpLoadItem item = (UpLoadItem) view;
                if (!item.isUploaded()) {
                    return false;
                }
            }
        }

        return true;
    }

    static class Range {
        float start, end;
    }

    private void addAddButton() {
        ImageView referenceImageView = new ImageView(getContext());
        // A missing or zero icon attribute falls back to the bundled add-photo drawable.
        if (addIconResId > 0) {
            referenceImageView.setImageResource(addIconResId);
        } else {
            referenceImageView.setImageResource(R.drawable.comment_add_photo);
        }
        referenceImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        referenceImageView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Clicks do nothing if no listener is registered.
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
        addView(referenceImageView);
    }

    public interface OnAddListener {
        void onAddClick();
    }

    public interface OnItemListener {
        void onRemove();
        void onPreview();
    }

    public void setListener(OnAddListener listener) {
        this.listener = listener;
    }

    public int getMaxPicNum() {
        return maxPicNum;
    }

    public void setMaxPicNum(int maxPicNum) {
        // Only stores the limit; children already present are not trimmed until the next add.
        this.maxPicNum = maxPicNum;
    }
}
