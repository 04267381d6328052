/*
 * Shows combined search results as a vertical list of groups, one row per group. setData replaces
 * the groups. onBindViewHolder looks at the class of each group's first element to choose the
 * group title and a matching BaseRecyclerAdapter, fills that adapter with the whole group and
 * attaches it to the row's nested RecyclerView. The log bean set through setLogBean is handed only
 * to the top-list group's adapter.
 */
package cn.zaldemex.core.adapter.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.ArticleBean;
import cn.zaldemex.p.bean.search.CompostionBean;
import cn.zaldemex.p.bean.search.FindBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.bean.search.ListsBean;
import cn.zaldemex.p.bean.search.TopListBean;
import cn.zaldemex.p.bean.search.UserpartBean;

/**
 * 综合搜索结果：每组一个标题和一个列表，列表用该种内容自己的适配器显示。
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    public interface OnTagClickListener {
        void onTagClick(String etSearchHit, AliyunLogBean logBean);
    }

    /**
     * Each inner list is one result group, and its elements are expected to share one bean type,
     * because only the first element decides the adapter.
     */
    private final List<List<?>> data = new ArrayList<>();
    private AliyunLogBean logBean;
    private OnTagClickListener listener;

    /**
     * Replaces all groups, and a null argument just empties the list. It does not notify the
     * RecyclerView, so the caller refreshes after calling it.
     */
    public void setData(List<List<?>> groups) {
        data.clear();
        if (groups != null) {
            data.addAll(groups);
        }
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setItemClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_group, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(Holder holder, int position) {
        List<?> group = data.get(position);
        // A group must hold at least one element, or get(0) throws IndexOutOfBoundsException.
        Object first = group.get(0);
        BaseRecyclerAdapter adapter;
        String title;
        if (first instanceof GoodsBean.ItemsBean) {
            adapter = new GoodsAdapter();
            title = "产品";
        } else if (first instanceof CompostionBean.ItemsBeanX) {
            adapter = new CompostionAdapter();
            title = "成分";
        } else if (first instanceof TopListBean.DataBean) {
            TopListAdapter topListAdapter = new TopListAdapter();
            topListAdapter.setLogBean(logBean);
            adapter = topListAdapter;
            title = "榜单";
        } else if (first instanceof ListsBean.ItemsBeanXXXX) {
            adapter = new ListsAdapter();
            title = "清单";
        } else if (first instanceof FindBean.ItemsBeanXXX) {
            adapter = new FindAdapter();
            title = "发现";
        } else if (first instanceof ArticleBean.DataBean) {
            adapter = new ArtcileAdapter();
            title = "文章";
        } else if (first instanceof UserpartBean.ItemsBeanXX) {
            adapter = new UserpartAdapter();
            title = "心得";
        } else {
            return;
        }
        holder.titleText.setText(title);
        // A new adapter is built on every bind, so a recycled row never keeps items from the group
        // it showed before.
        adapter.addAll(group);
        holder.groupList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // The inner list does not pass nested scroll events to its parent, so the outer list
        // handles the scrolling.
        holder.groupList.setNestedScrollingEnabled(false);
        holder.groupList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        RecyclerView groupList;

        Holder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_group_title);
            groupList = (RecyclerView) view.findViewById(R.id.rv_group);
        }
    }
}
