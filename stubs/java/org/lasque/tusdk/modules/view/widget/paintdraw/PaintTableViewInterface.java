package org.lasque.tusdk.modules.view.widget.paintdraw;

import org.lasque.tusdk.core.view.recyclerview.TuSdkTableView;

import java.util.List;

/**
 * Stand-in for the TuSDK photo SDK's brush list contract (not served by any registry here).
 */
public interface PaintTableViewInterface {

    void setCellWidth(int cellWidth);

    void setCellLayoutId(int cellLayoutId);

    void setItemClickDelegate(TuSdkTableView.TuSdkTableViewItemClickDelegate<PaintData, PaintDrawBarItemCellBase> delegate);

    void setModeList(List<PaintData> paints);

    void reloadData();
}
