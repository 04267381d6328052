/*
 * Renders a supplement's nutrient table as single-text rows from a mixed list. String rows are
 * shown in normal type. Any other object is a header row shown in bold: it shows supplementHeader
 * when it sits at position 0 and headerTitle anywhere else. Rows are appended with add or addItems
 * in display order, and nothing here notifies the RecyclerView.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 保健品的营养成分表：一行一项。空行（JsonObject）是表头：第一个显示 supplementHeader，
 * 其后的显示 headerTitle；其余行显示成分文字。
 */
public class SupplementAdapter extends RecyclerView.Adapter<SupplementAdapter.Holder> {
    private final Context context;
    /**
     * Holds Strings and header markers; only the type of a non-String entry matters, never its
     * contents.
     */
    private final List<Object> data = new ArrayList<>();
    private String supplementHeader;
    private String headerTitle;

    public SupplementAdapter(Context context) {
        this.context = context;
    }

    /**
     * Read at bind time, so set it before the rows are drawn; a null value shows as empty text.
     */
    public void setSupplementHeader(String supplementHeader) {
        this.supplementHeader = supplementHeader;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void add(Object row) {
        data.add(row);
    }

    /**
     * A null list is ignored; otherwise the strings are appended after the rows already there.
     */
    public void addItems(List<String> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must itself be a TextView, because Holder casts the item view to one.
        return new Holder(LayoutInflater.from(context).inflate(cn.zaldemex.p.R.layout.item_supplement, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object row = data.get(position);
        if (row instanceof String) {
            holder.text.setText((String) row);
            // The typeface is reset for each row because a recycled view may have been a bold
            // header.
            holder.text.setTypeface(Typeface.DEFAULT);
        } else {
            // The header text depends on position, not content: rows [header, "Vit C", header]
            // show supplementHeader, Vit C, then headerTitle.
            holder.text.setText(position == 0 ? supplementHeader : headerTitle);
            holder.text.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            // Casts the whole row view, which fails if the layout root is not a TextView.
            text = (TextView) view;
        }
    }
}
