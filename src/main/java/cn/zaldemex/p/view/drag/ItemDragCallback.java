/*
 * Sets up ItemTouchHelper for vertical long-press reordering, an optional horizontal swipe and an
 * optional pinned first row. getMovementFlags decides what a row may do, and onMove forwards each
 * swap to the listener, which has to move the data and notify the adapter itself.
 */
package cn.zaldemex.p.view.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 列表拖动排序：长按一行上下拖动，位置变化交给适配器；swipeEnabled 为 true 时还可横滑。
 * firstFixed 为 true 时第一行不能拖动，也不能被其它行换下。
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;
    private final boolean swipeEnabled;
    private final boolean firstFixed;

    public interface ItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    public ItemDragCallback(ItemMoveListener listener, boolean swipeEnabled, boolean firstFixed) {
        this.listener = listener;
        this.swipeEnabled = swipeEnabled;
        this.firstFixed = firstFixed;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A pinned first row gets no flags, so it can be neither dragged nor swiped.
        if (firstFixed && viewHolder.getAdapterPosition() == 0) {
            return 0;
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipe = swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(drag, swipe);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Stops other rows from being dropped onto position 0, so the pinned row is never
        // displaced. Returning false leaves the dragged row where it is.
        if (firstFixed && to.getAdapterPosition() == 0) {
            return false;
        }
        // Returning true tells ItemTouchHelper that the move happened, so the listener must
        // already have moved the item in both the data and the adapter.
        listener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Both this and the swipe flags come from swipeEnabled, which keeps them in agreement.
        return swipeEnabled;
    }
}
