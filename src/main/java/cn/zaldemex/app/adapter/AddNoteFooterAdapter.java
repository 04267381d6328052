/*
 * Shows count identical rows from item_add_note_footer. Each row's tv_add_note view forwards
 * clicks to the listener set through setClickListener; with no listener set, a click does nothing.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zaldemex.p.R;

/**
 * 没有开瓶笔记时代替笔记列表：count 行“写开瓶笔记”的提示，点按钮交给监听者。
 */
public class AddNoteFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed when create is called; there is no way to change the row count afterwards.
     */
    private final int count;
    private AddNoteClickListener clickListener;

    public interface AddNoteClickListener {
        void onClick(View v);
    }

    private AddNoteFooterAdapter(int count) {
        this.count = count;
    }

    public static AddNoteFooterAdapter create(int count) {
        return new AddNoteFooterAdapter(count);
    }

    public void setClickListener(AddNoteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract. Inflating
        // with attachToRoot false lets RecyclerView add the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_note_footer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // clickListener is read when the click happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.findViewById(R.id.tv_add_note).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
