package org.lasque.tusdk.core.view.listview;

/**
 * Stand-in for the TuSDK photo SDK's list cell contract (not served by any registry here): a cell
 * shows one data item.
 */
public interface TuSdkCellViewInterface<T> {

    void setModel(T model);

    T getModel();
}
