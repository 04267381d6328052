/*
 * Unlike ByRecyclerView, which supplies its own default refresh header and load-more view, this
 * stub uses a bare centred TextView with fixed status text as the footer. It has no refresh header
 * until setRefreshHeaderView is called; without one, a release after a pull of more than 60dp
 * starts the refresh.
 */
package me.jingbin.library;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ByRecyclerView (me.jingbin.library, not served by any registry here). A RecyclerView
 * that puts an optional pull-to-refresh header and header views above the adapter's items, a
 * load-more footer below them and an empty view in their place when there are none; it reports
 * refresh, load-more and item clicks through its listeners. Footer views sit between the items and the load-more footer.
 */
public class ByRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    private static final int TYPE_REFRESH = -3000;
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private static final int TYPE_EMPTY = -4000;
    private static final int TYPE_FOOTER_VIEW = -5000;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private View footView;
    private BaseLoadMore loadMore;
    private BaseRefreshHeader refreshHeader;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;
    private WrapAdapter wrapAdapter;
    private View emptyView;
    private boolean emptyViewEnabled = true;
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private boolean footViewEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private float lastY = -1;
    private float pullDistance;

    public ByRecyclerView(Context context) {
        this(context, null);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ByRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        footView = text;
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footView.setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        refreshEnabled = true;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return itemChildClickListener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            footView.setVisibility(GONE);
        }
    }

    public void setFootViewEnabled(boolean enabled) {
        footViewEnabled = enabled;
        notifyWrap();
    }

    public void setEmptyViewEnabled(boolean enabled) {
        emptyViewEnabled = enabled;
        notifyWrap();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        emptyViewEnabled = true;
        notifyWrap();
    }

    public void setEmptyView(int layoutId) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    /** The state view is the empty view under another name in this list. */
    public void setStateView(View view) {
        setEmptyView(view);
    }

    public void setStateViewEnabled(boolean enabled) {
        setEmptyViewEnabled(enabled);
    }

    public void setRefreshHeaderView(BaseRefreshHeader header) {
        refreshHeader = header;
        notifyWrap();
    }

    public void setLoadingMoreView(BaseLoadMore view) {
        loadMore = view;
        footView = (View) view;
        if (footView.getLayoutParams() == null) {
            footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footView.setVisibility(GONE);
        notifyWrap();
    }

    public void setLoadingMoreBottomHeight(float heightDp) {
        int bottom = (int) (heightDp * getResources().getDisplayMetrics().density);
        footView.setPadding(footView.getPaddingLeft(), footView.getPaddingTop(), footView.getPaddingRight(), bottom);
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            // a header inflated without a parent spans the list's width, as the footer does
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        notifyWrap();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyWrap();
    }

    /** Items above the adapter's first item: the refresh header and the header views. */
    public int getCustomTopItemViewCount() {
        return (refreshHeader != null ? 1 : 0) + headerViews.size();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refresh) {
        if (refresh && refreshEnabled && !refreshing && refreshListener != null) {
            refreshing = true;
            if (refreshHeader != null) {
                refreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            }
            refreshListener.onRefresh();
        } else if (!refresh) {
            refreshing = false;
            if (refreshHeader != null) {
                refreshHeader.refreshComplete();
            }
            loadMoreComplete();
        }
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        if (refreshing) {
            setRefreshing(false);
        }
        footState(BaseLoadMore.STATE_COMPLETE, null);
    }

    /** No further pages. */
    public void loadMoreEnd() {
        loadingData = false;
        noMore = true;
        if (refreshing) {
            setRefreshing(false);
        }
        footState(BaseLoadMore.STATE_NO_MORE, "没有更多了");
    }

    public void loadMoreFail() {
        loadingData = false;
        footState(BaseLoadMore.STATE_FAILURE, "加载失败");
    }

    public void destroy() {
        refreshListener = null;
        loadMoreListener = null;
        itemClickListener = null;
        itemChildClickListener = null;
    }

    private void footState(int state, String text) {
        if (loadMore != null) {
            loadMore.setState(state);
        } else if (footView instanceof TextView && text != null) {
            ((TextView) footView).setText(text);
        }
        boolean show = loadMoreEnabled && (text != null || state == BaseLoadMore.STATE_LOADING);
        footView.setVisibility(show ? VISIBLE : GONE);
    }

    private void notifyWrap() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        noMore = false;
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || !loadMoreEnabled
                || loadingData || noMore || refreshing || wrapAdapter == null) {
            return;
        }
        int last = lastVisiblePosition();
        if (last >= wrapAdapter.getItemCount() - 1 && wrapAdapter.inner.getItemCount() > 0) {
            loadingData = true;
            footState(BaseLoadMore.STATE_LOADING, "正在加载...");
            loadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : into) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (refreshEnabled && !canScrollVertically(-1) && !refreshing) {
                    pullDistance = Math.max(0, pullDistance + dy);
                    if (refreshHeader != null) {
                        refreshHeader.onMove(dy / 2);
                    }
                }
                break;
            default:
                lastY = -1;
                if (refreshEnabled && !refreshing && pullDistance > 0) {
                    boolean start = refreshHeader != null
                            ? refreshHeader.releaseAction()
                            : pullDistance > 60 * getResources().getDisplayMetrics().density;
                    if (start && refreshListener != null) {
                        refreshing = true;
                        refreshListener.onRefresh();
                    }
                }
                pullDistance = 0;
                break;
        }
        return super.onTouchEvent(e);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Every change from the inner adapter, including a range insert, removal or move,
            // becomes a full notifyDataSetChanged here, so item animations are lost. The library
            // instead passes the changed ranges on to the list.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    onChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    onChanged();
                }
            });
        }

        boolean showEmpty() {
            return emptyViewEnabled && emptyView != null && inner.getItemCount() == 0;
        }

        int top() {
            return getCustomTopItemViewCount();
        }

        boolean isFixed(int position) {
            return position < top() || position >= top() + (showEmpty() ? 0 : inner.getItemCount());
        }

        @Override
        public int getItemCount() {
            if (showEmpty()) {
                return top() + 1;
            }
            return top() + inner.getItemCount() + footerViews.size() + (footViewEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int refresh = refreshHeader != null ? 1 : 0;
            if (position < refresh) {
                return TYPE_REFRESH;
            }
            if (position < top()) {
                return TYPE_HEADER - (position - refresh);
            }
            if (showEmpty()) {
                return TYPE_EMPTY;
            }
            int end = top() + inner.getItemCount();
            if (position >= end && position < end + footerViews.size()) {
                return TYPE_FOOTER_VIEW - (position - end);
            }
            if (position >= end) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - top());
        }

        @Override
        public long getItemId(int position) {
            if (isFixed(position)) {
                return NO_ID;
            }
            return inner.getItemId(position - top());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType == TYPE_FOOTER) {
                fixed = footView;
            } else if (viewType == TYPE_REFRESH) {
                fixed = (View) refreshHeader;
            } else if (viewType == TYPE_EMPTY) {
                fixed = emptyView;
            } else if (viewType <= TYPE_FOOTER_VIEW) {
                fixed = footerViews.get(TYPE_FOOTER_VIEW - viewType);
            } else if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
                fixed = headerViews.get(TYPE_HEADER - viewType);
            }
            if (fixed != null) {
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                return new FixedHolder(fixed);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (holder instanceof FixedHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - top());
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getAdapterPosition();
                        if (p != NO_POSITION && itemClickListener != null) {
                            itemClickListener.onClick(v, p - top());
                        }
                    }
                });
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) lm;
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isFixed(position)) {
                            return grid.getSpanCount();
                        }
                        return old == null ? 1 : old.getSpanSize(position - top());
                    }
                });
            }
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof FixedHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
