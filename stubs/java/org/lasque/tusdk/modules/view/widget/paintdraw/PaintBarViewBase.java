package org.lasque.tusdk.modules.view.widget.paintdraw;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TuSDK photo SDK's brush bar (not served by any registry here): holds the brushes
 * (one per colour of the groups added), hands them to its list, and keeps one brush selected.
 */
public abstract class PaintBarViewBase extends RelativeLayout {

    private final List<PaintData> paints = new ArrayList<>();
    private PaintDrawBarItemCellBase selectedCell;

    public PaintBarViewBase(Context context) {
        super(context);
    }

    public PaintBarViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintBarViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadView();
        viewDidLoad();
    }

    /** Finds the child views once the bar is inflated. */
    public void loadView() {
    }

    /** Runs after loadView. */
    public void viewDidLoad() {
    }

    public abstract void notifySelectedPaint(PaintData item);

    public abstract void refreshPaintDatas();

    public abstract <T extends View & PaintTableViewInterface> T getTableView();

    /** Adds a brush for each colour ("#RRGGBB") and shows them. */
    public void addBrushGroup(List<String> colors) {
        for (String color : colors) {
            paints.add(new PaintData(Color.parseColor(color)));
        }
        loadPaints();
    }

    /** Hands the brushes to the list. */
    public void loadPaints() {
        PaintTableViewInterface table = getTableView();
        if (table != null) {
            table.setModeList(paints);
            table.reloadData();
        }
        refreshPaintDatas();
    }

    /** Marks the cell of the chosen brush as selected, and the one chosen before as not. */
    public void selectPaint(PaintData item, PaintDrawBarItemCellBase cell, int index) {
        if (selectedCell != null && selectedCell != cell) {
            selectedCell.onCellDeselected();
        }
        selectedCell = cell;
        if (cell != null) {
            cell.onCellSelected(index);
        }
    }

    /** The child view whose id has that name, or null. */
    public View getViewById(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }

    public boolean equalViewIds(View a, View b) {
        return a != null && b != null && a.getId() == b.getId();
    }
}
