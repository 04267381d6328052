/*
 * Shows followed experts with avatar, name, description and a follow toggle, from a list filled by
 * clear and addAll. Tapping the toggle sends concernAuthor on an IO thread. On the main thread,
 * the bean and the button are updated only when the server returns ret 0; otherwise the server's
 * message or a generic failure toast appears. Tapping the row gives the expert id as a string to
 * the optional listener and opens KolDetailActivity with the stored log object.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ConcernAuthorListBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我关注的达人：头像、昵称、简介和关注按钮。点按钮在“已关注”和“关注”之间切换并提交服务器；
 * 点条目把达人 id 交给监听者并打开达人主页。
 */
public class FollowAuthorAdapter extends RecyclerView.Adapter<FollowAuthorAdapter.Holder> {
    private final Context context;
    /**
     * Owned by the adapter; clear and addAll do not notify, so callers refresh the view
     * afterwards.
     */
    private final List<ConcernAuthorListBean.ResultBean> data = new ArrayList<>();
    private AliyunLogBean logBean;
    private OnItemClickListener<String> onItemClickListener;

    public FollowAuthorAdapter(Context context) {
        this.context = context;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clear() {
        data.clear();
    }

    public void addAll(List<ConcernAuthorListBean.ResultBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_follow_author, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ConcernAuthorListBean.ResultBean bean = data.get(position);
        holder.nameText.setText(bean.getNickname());
        holder.descText.setText(bean.getDescription());
        ImageLoader.displayImage(holder.avatarView, bean.getHeadimgurl());
        // isConcern 1 means followed, and any other value, including 2, shows as not followed.
        showFollow(holder.followText, bean.getIsConcern() == 1);
        holder.followText.setOnClickListener(v -> {
            // Read from the bean at tap time, so repeated taps alternate: a followed expert (1)
            // sends 2, and anything else sends 1.
            final boolean follow = bean.getIsConcern() != 1;
            ApiClient.getApiService().concernAuthor(bean.getId(), follow ? 1 : 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Only ret 0 counts as success, and the bean and button change only after
                        // the server confirms.
                        if (result != null && result.getRet() == 0) {
                            bean.setIsConcern(follow ? 1 : 2);
                            showFollow(holder.followText, follow);
                        } else if (result != null) {
                            // A non-zero ret shows the server's message, and a null result shows
                            // nothing.
                            ToastUtils.showShortToast(result.getMsg());
                        }
                    }, e -> ToastUtils.showShortToast("操作失败"));
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The id is converted to a string, so 42 becomes "42"; the position is the
                // holder's current adapter position.
                onItemClickListener.onItemClick(String.valueOf(bean.getId()), holder.getAdapterPosition());
            }
            // Opens the expert page whether or not a listener is set.
            KolDetailActivity.start(context, bean.getId(), logBean);
        });
    }

    private static void showFollow(TextView followText, boolean following) {
        followText.setText(following ? "已关注" : "关注");
        // The selected state lets the layout's selector style the followed look.
        followText.setSelected(following);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameText;
        TextView descText;
        TextView followText;

        Holder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_desc);
            followText = itemView.findViewById(R.id.tv_follow);
        }
    }
}
