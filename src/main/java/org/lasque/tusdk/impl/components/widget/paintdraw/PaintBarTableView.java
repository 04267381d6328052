/*
 * Shows the paint entries as a list of PaintDrawBarItemCellBase cells, each bound to a PaintData
 * item. When no cell layout has been set, it uses the default bar item cell layout. A positive
 * cell width is pushed onto each cell at the moment it is created.
 */
package org.lasque.tusdk.impl.components.widget.paintdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import org.lasque.tusdk.core.view.recyclerview.TuSdkTableView;
import org.lasque.tusdk.modules.view.widget.paintdraw.PaintData;
import org.lasque.tusdk.modules.view.widget.paintdraw.PaintDrawBarItemCellBase;
import org.lasque.tusdk.modules.view.widget.paintdraw.PaintTableViewInterface;

/**
 * 工具条列表视图
 *
 */
public class PaintBarTableView extends TuSdkTableView<PaintData, PaintDrawBarItemCellBase> implements PaintTableViewInterface {
    public PaintBarTableView(Context context)
    {
        super(context);
    }

    public PaintBarTableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PaintBarTableView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getCellLayoutId() {
        // A stored layout id of 0 means none was chosen, so the default cell layout is stored once
        // and every later call returns it.
        if(super.getCellLayoutId() == 0)
        {
            this.setCellLayoutId(PaintDrawBarItemCell.getLayoutId());
        }
        return super.getCellLayoutId();
    }

    /**
     * 载入视图
     */
    @Override
    public void loadView() {
        super.loadView();
        // Tells the list that its own size does not follow its contents, so changes to the items
        // need not relayout the whole view.
        setHasFixedSize(true);
    }

    /** 表格宽度 */
    public int cellWidth;

    /**
     * 设置表格宽度
     *
     * @param cellWidth 表格宽度
     */
    @Override
    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    /**
     * 获取表格宽度
     */
    public int getCellWidth() {
        return cellWidth;
    }

    @Override
    public void onViewCreated(PaintDrawBarItemCellBase view, final ViewGroup viewGroup, int index)
    {
        // A width of 0 or less leaves the cell's own layout width alone. The width is applied only
        // when a cell is created, so a later setCellWidth reaches only cells created afterwards.
        if (getCellWidth() > 0)
        {
            view.setWidth(getCellWidth());
        }
    }

    @Override
    public void onViewBinded(PaintDrawBarItemCellBase view, int index){}

}
