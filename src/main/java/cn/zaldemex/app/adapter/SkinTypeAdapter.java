/*
 * Shows the skin types of one test block as a grid and highlights those whose names appear in a
 * comma-separated selection string. setData and setSkinTypes replace the list without notifying,
 * while setSelectedType does notify. On a tap, the type is first reported to the skin-type
 * listener. If an item listener is set, the selection is then replaced by this single type, the
 * grid is redrawn and loading is started. The item callback is delayed 300 ms on the main thread
 * so the highlight appears first.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.SkinLists;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 一个测试项下的肤质类型格子。选中的类型（按名称，多个用逗号分隔）高亮。
 */
public class SkinTypeAdapter extends RecyclerView.Adapter<SkinTypeAdapter.Holder> {

    /**
     * Types in display order, replaced as a whole by setData.
     */
    private final List<SkinLists.SkinType> data = new ArrayList<>();
    /**
     * Names separated by commas, for example "Dry,Oily"; null or empty means nothing is
     * highlighted.
     */
    private String selectedType;
    private OnItemClickListener onItemClickListener;
    private OnSkinTypeClickListener onSkinTypeClickListener;

    public void setData(List<SkinLists.SkinType> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * Same as setData, including the lack of a notify call.
     */
    public void setSkinTypes(List<SkinLists.SkinType> list) {
        setData(list);
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the caller must refresh the RecyclerView.
     */
    public void clear() {
        data.clear();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSkinTypeClickListener(OnSkinTypeClickListener onSkinTypeClickListener) {
        this.onSkinTypeClickListener = onSkinTypeClickListener;
    }

    private boolean isSelected(SkinLists.SkinType type) {
        // With an empty selection or an unnamed type, nothing is selected.
        if (TextUtils.isEmpty(selectedType) || type.getName() == null) {
            return false;
        }
        // Tokens must match names exactly and split keeps spaces, so "Dry, Oily" splits into "Dry"
        // and " Oily" and highlights Dry but not Oily.
        return Arrays.asList(selectedType.split(",")).contains(type.getName());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_type, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SkinLists.SkinType type = data.get(position);
        holder.tvName.setText(type.getName());
        holder.tvDesc.setText(type.getDesc());
        holder.itemView.setSelected(isSelected(type));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSkinTypeClickListener != null) {
                    onSkinTypeClickListener.onSkinTypeClick(type);
                }
                if (onItemClickListener != null) {
                    // A tap replaces any multi-type selection with just this type's name before
                    // the grid is redrawn.
                    selectedType = type.getName();
                    notifyDataSetChanged();
                    onItemClickListener.onStartLoading();
                    // 让选中状态先显示出来再提交
                    Subscription subscription = Observable.timer(300, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // Checked again when the timer fires, because the listener
                                    // field may have been cleared during the 300 ms wait.
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemClick(type);
                                    }
                                }
                            });
                    // The timer's Subscription goes to the listener through add before the delayed
                    // onItemClick runs.
                    onItemClickListener.add(subscription);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDesc;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_skin_type_name);
            tvDesc = itemView.findViewById(R.id.tv_skin_type_desc);
        }
    }

    /**
     * Call order on a tap: onStartLoading, then add with the timer subscription, then onItemClick
     * about 300 ms later.
     */
    public interface OnItemClickListener {
        void onItemClick(SkinLists.SkinType skinType);

        void add(Subscription s);

        void onStartLoading();
    }

    public interface OnSkinTypeClickListener {
        void onSkinTypeClick(SkinLists.SkinType skinType);
    }
}
