package org.lasque.tusdk.core.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.lasque.tusdk.core.view.listview.TuSdkCellViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TuSDK photo SDK's table view (not served by any registry here): a horizontal
 * RecyclerView that shows each data item in a cell inflated from the cell layout, and reports a
 * tapped cell to its item-click delegate.
 */
public abstract class TuSdkTableView<T, V extends View & TuSdkCellViewInterface<T>> extends RecyclerView {

    public interface TuSdkTableViewItemClickDelegate<T, V> {
        void onTableViewItemClick(T item, V itemView, int position);
    }

    private int cellLayoutId;
    private List<T> modeList = new ArrayList<>();
    private TuSdkTableViewItemClickDelegate<T, V> itemClickDelegate;

    public TuSdkTableView(Context context) {
        super(context);
        init();
    }

    public TuSdkTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TuSdkTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new CellAdapter());
        loadView();
    }

    /** Sets the view up once it is made. */
    public void loadView() {
    }

    public int getCellLayoutId() {
        return cellLayoutId;
    }

    public void setCellLayoutId(int cellLayoutId) {
        this.cellLayoutId = cellLayoutId;
    }

    public void setModeList(List<T> modeList) {
        this.modeList = modeList == null ? new ArrayList<T>() : modeList;
    }

    public void setItemClickDelegate(TuSdkTableViewItemClickDelegate<T, V> delegate) {
        this.itemClickDelegate = delegate;
    }

    public void reloadData() {
        getAdapter().notifyDataSetChanged();
    }

    /** A cell was made (before it shows any item). */
    public abstract void onViewCreated(V view, ViewGroup parent, int viewType);

    /** A cell now shows the item at index. */
    public abstract void onViewBinded(V view, int index);

    private class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        @SuppressWarnings("unchecked")
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            V view = (V) LayoutInflater.from(parent.getContext()).inflate(getCellLayoutId(), parent, false);
            onViewCreated(view, parent, viewType);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final V view = (V) holder.itemView;
            view.setModel(modeList.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    if (itemClickDelegate != null && index != NO_POSITION) {
                        itemClickDelegate.onTableViewItemClick(modeList.get(index), view, index);
                    }
                }
            });
            onViewBinded(view, position);
        }

        @Override
        public int getItemCount() {
            return modeList.size();
        }
    }
}
