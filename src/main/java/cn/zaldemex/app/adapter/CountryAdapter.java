/*
 * Lists phone area codes, each row showing the country name and the code with a plus sign in
 * front. A group header appears above rows whose title is set. A tap hands the bare code to
 * OnCountryClickListener. The list is filled with setData and emptied with clear, and neither call
 * redraws it.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.CountryIdBean;

/**
 * 手机区号列表：有标题的行在上方显示分组标题，点击一行把区号交给监听者。
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {
    private List<CountryIdBean> data = new ArrayList<>();
    private OnCountryClickListener listener;

    public interface OnCountryClickListener {
        void onCountryClick(String countryId);
    }

    public void setListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the current list rather than replacing it, so call clear first to replace the
     * data; a null list throws.
     */
    public void setData(List<CountryIdBean> list) {
        data.addAll(list);
    }

    public void clear() {
        data.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_id, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CountryIdBean bean = data.get(position);
        // Header visibility is set in both branches, so a recycled row never keeps a header from
        // another group.
        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(bean.getTitle());
        }
        holder.nameText.setText(bean.getCountryChinese());
        holder.codeText.setText("+" + bean.getCountryId());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the code without the plus sign shown on screen.
                listener.onCountryClick(bean.getCountryId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView nameText;
        TextView codeText;

        Holder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            nameText = itemView.findViewById(R.id.tv_name);
            codeText = itemView.findViewById(R.id.tv_code);
        }
    }
}
