/*
 * Unlike the library, this stub saves no instance state, so checked tags are not restored when the
 * activity is recreated. It also has no OnSelectListener, so only the per-tag click is reported,
 * not the whole checked set.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the flow layout library's tag layout (com.zhy.view.flowlayout, not served by any
 * registry here). It lays out one view per adapter item in a flow, and a tap toggles the tag's
 * checked state (up to max_select checked at once; -1 means no limit, 0 makes tags not checkable)
 * before OnTagClickListener is told.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private int selectedMax = -1;
    private final Set<Integer> selectedViews = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // max_select is read here as raw attribute text, so a resource reference fails to
            // parse and the limit stays at -1. The library instead reads a styled attribute, which
            // resolves such references.
            String max = attrs.getAttributeValue(RES_AUTO, "max_select");
            if (max == null) {
                max = attrs.getAttributeValue("http://schemas.android.com/apk/res/" + context.getPackageName(), "max_select");
            }
            if (max != null) {
                try {
                    selectedMax = Integer.parseInt(max);
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        selectedViews.clear();
        changeAdapter();
    }

    @Override
    public void onChanged() {
        selectedViews.clear();
        changeAdapter();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedViews);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView holder = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagLp = tag.getLayoutParams();
            if (tagLp != null) {
                holder.setLayoutParams(tagLp instanceof MarginLayoutParams
                        ? new MarginLayoutParams((MarginLayoutParams) tagLp)
                        : new MarginLayoutParams(tagLp));
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int m = (int) (5 * getResources().getDisplayMetrics().density);
                lp.setMargins(m, m, m, m);
                holder.setLayoutParams(lp);
            }
            if (tag.getParent() instanceof ViewGroup) {
                ((ViewGroup) tag.getParent()).removeView(tag);
            }
            holder.addView(tag, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(holder);
            if (preChecked.contains(i) || tagAdapter.setSelected(i, tagAdapter.getItem(i))) {
                setChildChecked(i, holder);
            }
            final int position = i;
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(holder, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(holder, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        selectedViews.add(position);
        tagAdapter.onSelected(position, view.getTagView());
    }

    private void setChildUnChecked(int position, TagView view) {
        view.setChecked(false);
        selectedViews.remove(position);
        tagAdapter.unSelected(position, view.getTagView());
    }

    private void doSelect(TagView child, int position) {
        if (selectedMax == 0) {
            return;
        }
        if (child.isChecked()) {
            setChildUnChecked(position, child);
            return;
        }
        if (selectedMax == 1 && selectedViews.size() == 1) {
            int pre = selectedViews.iterator().next();
            setChildUnChecked(pre, (TagView) getChildAt(pre));
            setChildChecked(position, child);
        } else if (selectedMax > 0 && selectedViews.size() >= selectedMax) {
            return;
        } else {
            setChildChecked(position, child);
        }
    }
}
