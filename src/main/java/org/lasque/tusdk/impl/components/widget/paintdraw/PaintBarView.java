/*
 * Builds the brush bar: a list of paints, a size label and a size button, each found in the
 * inflated layout by resource name and cached on first use. The first getTableView call wires the
 * list to itemClickDelegate, pushes the custom cell layout id and a positive cell width, then
 * reloads the data. Any cell setting must therefore be made before that first call, which loadView
 * makes; viewDidLoad pushes the layout id again. A tap on a list item reports the item to the
 * delegate and then marks it selected through the base class. A tap on the size image calls the
 * delegate's onPaintSizeButtonClick.
 */
package org.lasque.tusdk.impl.components.widget.paintdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.TuSdkImageView;
import org.lasque.tusdk.core.view.TuSdkViewHelper;
import org.lasque.tusdk.core.view.recyclerview.TuSdkTableView;
import org.lasque.tusdk.modules.view.widget.paintdraw.PaintBarViewBase;
import org.lasque.tusdk.modules.view.widget.paintdraw.PaintData;
import org.lasque.tusdk.modules.view.widget.paintdraw.PaintDrawBarItemCellBase;
import org.lasque.tusdk.modules.view.widget.paintdraw.PaintTableViewInterface;
import org.lasque.tusdk.modules.view.widget.smudge.BrushSize;

/**
 * 涂鸦笔刷条视图
 *
 */
public class PaintBarView extends PaintBarViewBase {

    public PaintBarView(Context context)
    {
        super(context);
    }

    public PaintBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PaintBarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public static int getLayoutId()
    {
        // The layout is resolved by resource name at runtime, not by a generated constant.
        return TuSdkContext.getLayoutResId("tusdk_impl_component_widget_paint_bar_view");
    }

    /**
     * 选择笔刷
     *
     * @param item 数据对象
     * @param cell 表格单元对象
     * @param itemIndex 对应的数据所已位置
     */
    private void handlePaintSelected(PaintData item, PaintDrawBarItemCellBase cell, int itemIndex)
    {
        // The delegate hears of the pick before the base selectPaint updates the selection.
        notifySelectedPaint(item);
        super.selectPaint(item, cell, itemIndex);
    }

    @Override
    public void notifySelectedPaint(PaintData item)
    {
        // A null item, or a bar with no delegate, drops the selection silently.
        if (item == null || getDelegate() == null) return;

        getDelegate().onPaintBarViewSelected(this, item);
    }

    @Override
    public void refreshPaintDatas()
    {
        PaintTableViewInterface tableView =  getTableView();
        if (null == tableView) return;


    }

    public void setBrushGroup(List<String> colors)
    {
        // Passes the colour strings unchanged to the base class's addBrushGroup.
        addBrushGroup(colors);
    }

    /** 表格视图 */
    public PaintTableViewInterface mTableView;

    /** 进度条笔刷大小显示文字 */
    public TextView mPaintSizeLabel;
    /** 进度条笔刷大小按钮 */
    public TuSdkImageView mPaintSizeImage;

    public TextView getPaintSizeLabel()
    {
        // Looked up by id name on first use and cached; later calls return the same view.
        if (mPaintSizeLabel == null)
        {
            mPaintSizeLabel = (TextView) getViewById("lsq_size_title");
        }

        return mPaintSizeLabel;
    }

    public TuSdkImageView getPaintSizeImage()
    {
        if (mPaintSizeImage == null)
        {
            mPaintSizeImage = (TuSdkImageView) getViewById("lsq_size_image");

            // The click listener is attached only on this first lookup, so it is registered once.
            mPaintSizeImage.setOnClickListener(mButtonClickListener);
        }

        return mPaintSizeImage;
    }


    /** 表格对象 */
    @Override
    public <T extends View & PaintTableViewInterface> T getTableView()
    {
        // Configuration happens only when the table is first found. Later changes to the cell
        // width do not reach an already-found table.
        if (mTableView == null)
        {
            View v = getViewById("lsq_paint_list_view");
            // If the view is missing or does not implement PaintTableViewInterface, mTableView
            // stays null, null is returned, and the next call tries the lookup again.
            if (v != null && v instanceof PaintTableViewInterface)
            {
                mTableView = (PaintTableViewInterface) v;

                if (mTableView != null)
                {
                    mTableView.setItemClickDelegate(this.itemClickDelegate);
                    mTableView.setCellLayoutId(getPaintBarCellLayoutId());
                    // A width of 0 keeps the table's own cell width. Otherwise the table applies
                    // this width to each cell it creates.
                    if (this.getPaintBarCellWidth() > 0)
                    {
                        mTableView.setCellWidth(getPaintBarCellWidth());
                    }
                    // Reloads only after the delegate, layout and width are set, so the first
                    // cells are built with them.
                    mTableView.reloadData();
                }
            }
        }

        // This is an unchecked cast to whatever view type the caller asks for.
        return (T) mTableView;
    }


    /** 布局视图 */
    public RelativeLayout mConfigWrap;

    public RelativeLayout getConfigWrap()
    {
        if (mConfigWrap == null)
        {
            mConfigWrap = (RelativeLayout) getViewById("lsq_configWrap");
        }
        return mConfigWrap;
    }

    /** 列表项宽度 */
    public int paintBarCellWidth;

    /**
     * 设置 列表项宽度
     *
     * @param barCellWidth 单位:像素
     */
    public void setPaintBarCellWidth(int barCellWidth)
    {
        this.paintBarCellWidth = barCellWidth;
    }

    private int getPaintBarCellWidth()
    {
        return paintBarCellWidth;
    }

    /**
     * 设置列表项宽度
     *
     * @param barCellWidthWithDP 单位:DP
     */
    public void setPaintBarCellWidthWithDP(int barCellWidthWithDP)
    {
        // Converts to pixels at the screen density. At density 2.0, for example, 30 dp gives about
        // 60 px.
        setPaintBarCellWidth(TuSdkContext.dip2px(barCellWidthWithDP));
    }
    /**
     * 自定义列表项视图ID
     */
    public int paintBarCellLayoutId;

    /**
     * If the table is a PaintBarTableView, a value of 0 here makes it fall back to its default
     * cell layout.
     */
    private int getPaintBarCellLayoutId()
    {
        return paintBarCellLayoutId;
    }

    /**
     * 设置采用的自定义列表项视图ID
     *
     * @param paintBarCellLayoutId 视图ID
     */
    public void setPaintBarCellLayoutId(int paintBarCellLayoutId)
    {
        this.paintBarCellLayoutId = paintBarCellLayoutId;
    }

    /**
     * 获取 画笔列表
     */
    @Override
    public void loadPaints()
    {
        super.loadPaints();
    }


    /**
     * 载入视图
     */
    @Override
    public void loadView()
    {
        super.loadView();

        // Resolves and caches every child up front. The table lookup here also wires the delegate
        // and loads the list.
        getTableView();
        getConfigWrap();
        getPaintSizeLabel();
        getPaintSizeImage();
    }

    /**
     * view 设置完成后触发
     */
    @Override
    public void viewDidLoad()
    {
        super.viewDidLoad();

        if(this.getTableView() != null)
        {
            // Re-applies the layout id so that an id set after loadView still reaches the table.
            // The field is used directly because getTableView has just confirmed it is non-null.
            this.mTableView.setCellLayoutId(this.getPaintBarCellLayoutId());
        }
    }

    /** 视图委托 */
    public PaintBarViewDelegate mDelegate;

    public PaintBarViewDelegate getDelegate()
    {
        return mDelegate;
    }

    public void setDelegate(PaintBarViewDelegate delegate)
    {
        this.mDelegate = delegate;
    }

    /**
     * 视图委托
     */
    public interface PaintBarViewDelegate {

        /**
         * 笔刷选中
         *
         * @param view 视图实例
         * @param item 数据对象
         */
        public void onPaintBarViewSelected(PaintBarView view, PaintData item);

        /**
         * 笔刷大小按钮点击
         */
        public void onPaintSizeButtonClick();
    }

    /**
     * 设置笔刷大小
     */
    public void setBrushSize(BrushSize.SizeType brushSize)
    {
        // The size name picks both resources. If nameForSize returned "x", the label would read
        // string lsq_brush_size_x and the image would use drawable lsq_style_default_edit_brush_x.
        String sizeName = BrushSize.nameForSize(brushSize);
        // 文字配置
        String textid = String.format("lsq_brush_size_%s", sizeName);
        getPaintSizeLabel().setText(TuSdkContext.getString(textid));

        // 图片配置
        String imageid = String.format("lsq_style_default_edit_brush_%s", sizeName);
        getPaintSizeImage().setImageResource(TuSdkContext.getDrawableResId(imageid));

    }

    public View.OnClickListener mButtonClickListener = new TuSdkViewHelper.OnSafeClickListener()
    {
        @Override
        public void onSafeClick(View v)
        {
            // Every button tap wired to this listener is routed through dispatcherViewClick.
            dispatcherViewClick(v);
        }
    };

    public void dispatcherViewClick(View view)
    {
        // Only the size image is matched by id; other views, or a missing delegate, are ignored.
        if (equalViewIds(view, getPaintSizeImage()) && getDelegate() != null)
            getDelegate().onPaintSizeButtonClick();
    }

    /**
     * 列表框选中
     */
    public TuSdkTableView.TuSdkTableViewItemClickDelegate<PaintData, PaintDrawBarItemCellBase> itemClickDelegate = new TuSdkTableView.TuSdkTableViewItemClickDelegate<PaintData, PaintDrawBarItemCellBase>() {
        @Override
        public void onTableViewItemClick(PaintData item, PaintDrawBarItemCellBase itemView, int position) {
            // Every list tap goes through handlePaintSelected, which notifies first and then
            // selects.
            handlePaintSelected(item, itemView, position);
        }
    };
}
