/*
 * Supplies a single placeholder row, a centered text 200 dp high saying there is no content, for
 * use in place of a list's real adapter when the list is empty. The factory methods set the style
 * type and, in one overload, the page markers mid and startTime. The row is built entirely in
 * onCreateViewHolder, so binding has nothing to do.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.app.utils.ScreenUtils;

/**
 * 列表为空时的单行提示。type 为空页样式；mid 与 startTime 是所在产品页的标记，随适配器带着
 */
public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int type;
    private String mid;
    private long startTime;

    public EmptyAdapter() {
        // The public no-argument form uses type 0.
        this(0);
    }

    private EmptyAdapter(int type) {
        this.type = type;
    }

    public static EmptyAdapter create(int type) {
        return new EmptyAdapter(type);
    }

    public static EmptyAdapter create(RecyclerView recyclerView, int type) {
        return new EmptyAdapter(type);
    }

    public static EmptyAdapter create(int type, String mid, long startTime) {
        EmptyAdapter adapter = new EmptyAdapter(type);
        // Assigned directly after construction because the private constructor takes only the
        // type.
        adapter.mid = mid;
        adapter.startTime = startTime;
        return adapter;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // The width fills the parent, and the height is 200 dp converted to pixels for the current
        // screen by ScreenUtils.dip2px.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dip2px(parent.getContext(), 200)));
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无内容");
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    /**
     * Nothing to bind, because the text was fixed when the view was created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, so the placeholder shows with no data behind it.
        return 1;
    }
}
