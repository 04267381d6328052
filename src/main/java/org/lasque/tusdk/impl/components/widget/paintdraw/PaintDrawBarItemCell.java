/*
 * Renders one entry of the brush bar as a round swatch. The image view is looked up in loadView,
 * and bindModel and the selection callbacks then use that cached field directly. Binding draws a
 * fresh oval bitmap from the model's data value. Selection enlarges the swatch to 25 dp, and
 * deselection shrinks it to 20 dp.
 */
package org.lasque.tusdk.impl.components.widget.paintdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.utils.ContextUtils;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.view.TuSdkImageView;
import org.lasque.tusdk.modules.view.widget.paintdraw.PaintData;
import org.lasque.tusdk.modules.view.widget.paintdraw.PaintDrawBarItemCellBase;

/**
 * 列表项
 *
 */
public class PaintDrawBarItemCell extends PaintDrawBarItemCellBase {
    public PaintDrawBarItemCell(Context context)
    {
        super(context);
    }

    public PaintDrawBarItemCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PaintDrawBarItemCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取布局资源id
     */
    public static int getLayoutId()
    {
        return TuSdkContext.getLayoutResId("tusdk_impl_component_widget_paint_bar_item_cell");
    }


    /**
     * 颜色图片
     */
    public TuSdkImageView colorImageView;

    private ImageView getImageView()
    {
        if (colorImageView == null)
        {
            // Found by id name once and kept in colorImageView for the later callbacks.
            colorImageView = (TuSdkImageView) getViewById("lsq_item_color");
        }
        return colorImageView;
    }

    @Override
    public void loadView()
    {
        super.loadView();

        // This must run before bindModel, onCellSelected or onCellDeselected, because they use
        // colorImageView without a null check.
        getImageView();
    }

    public Bitmap cellBitmap;

    @Override
    public void bindModel()
    {
        PaintData item = getModel();
        // A new 40 dp by 40 dp bitmap is made on every bind, with the model's data cast to int as
        // the value drawn. It replaces the earlier bitmap held in cellBitmap.
        this.cellBitmap= BitmapHelper.createOvalImage(ContextUtils.dip2px(getContext(), 40), ContextUtils.dip2px(getContext(), 40),(int) item.getData());
        colorImageView.setCornerRadiusDP(50);
        // A white border of width 3 is drawn around the swatch.
        colorImageView.setStroke(Color.WHITE,3);
        colorImageView.setImageBitmap(cellBitmap);
    }

    /**
     * 列表项被选中
     */
    @Override
    public void onCellSelected(int index)
    {
        super.onCellSelected(index);
        // The image view must sit in a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) colorImageView.getLayoutParams();

        // The swatch is 25 dp when selected against 20 dp when not. At density 2.0 that is 50 px
        // against 40 px.
        params.width = ContextUtils.dip2px(getContext(), 25);
        params.height = ContextUtils.dip2px(getContext(), 25);
        colorImageView.setLayoutParams(params);
    }


    @Override
    /**
     * 列表项被取消选中
     */
    public void onCellDeselected()
    {
        super.onCellDeselected();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) colorImageView.getLayoutParams();
        // This restores the unselected 20 dp size, so a cell switching between selected and
        // unselected never keeps the larger size.
        params.width = ContextUtils.dip2px(getContext(), 20);
        params.height = ContextUtils.dip2px(getContext(), 20);
        colorImageView.setLayoutParams(params);
    }





    }
