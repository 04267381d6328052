package org.lasque.tusdk.modules.view.widget.paintdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.lasque.tusdk.core.view.listview.TuSdkCellViewInterface;

/**
 * Stand-in for the TuSDK photo SDK's brush cell (not served by any registry here): a cell that
 * shows one brush, finds its child views by id name and follows the selection.
 */
public class PaintDrawBarItemCellBase extends RelativeLayout implements TuSdkCellViewInterface<PaintData> {

    private PaintData model;

    public PaintDrawBarItemCellBase(Context context) {
        super(context);
    }

    public PaintDrawBarItemCellBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintDrawBarItemCellBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadView();
    }

    /** Finds the child views once the cell is inflated. */
    public void loadView() {
    }

    @Override
    public void setModel(PaintData model) {
        this.model = model;
        bindModel();
    }

    @Override
    public PaintData getModel() {
        return model;
    }

    /** Shows the model. */
    public void bindModel() {
    }

    public void onCellSelected(int index) {
        setSelected(true);
    }

    public void onCellDeselected() {
        setSelected(false);
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.width = width;
        setLayoutParams(params);
    }

    /** The child view whose id has that name, or null. */
    public View getViewById(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }
}
