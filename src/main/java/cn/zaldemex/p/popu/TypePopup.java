/*
 * Opens a full-screen, focusable popup holding a four-column grid of the sub-lists that the
 * presenter returns for topListId. Selection highlighting and click handling live in the adapter.
 * This class only seeds the adapter with the starting typeId and the listener, and later pushes
 * new selections through setSelectedTypeId. A tap on the blank area dismisses the popup.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.zaldemex.p.R;
import cn.zaldemex.p.listener.OnCategoryTypeClickListener;
import cn.zaldemex.p.presenter.TopListPresenter;

/**
 * 榜单页的子榜单宫格：列出当前榜单的子榜单，点一个把它的 id 和位置交给 listener。点下方空白处关闭。
 */
public class TypePopup extends PopupWindow {

    /**
     * Kept so that setSelectedTypeId can update the same grid after construction.
     */
    private final PopouGridTopListTypeAdapter adapter;

    public TypePopup(Context context, int topListId, TopListPresenter presenter, int typeId,
                     final OnCategoryTypeClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_top_list_grid, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.view_blank).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new PopouGridTopListTypeAdapter(context);
        adapter.setData(presenter.getTypes(topListId));
        adapter.setSelectedId(typeId);
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 标出选中的子榜单（页面上的标签栏切换时同步过来）
     */
    public void setSelectedTypeId(int typeId) {
        adapter.setSelectedId(typeId);
        // Rebinds every cell so the highlight moves to the new id.
        adapter.notifyDataSetChanged();
    }
}
