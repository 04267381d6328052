/*
 * Keeps a list of KOL users and reads each one's avatar, name and article count through
 * bean.getMap().getUserInfo(). The follow button mirrors isFollow and passes taps to
 * followListener. A row tap builds a KolUserDetail carrying only the user id as a string, passes
 * it to itemClickListener, and then opens the author page whether or not that listener is set.
 * addData and clear do not notify.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.AuthorDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.KolRecommendBean;
import cn.zaldemex.p.callback.OnFollowClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 达人列表：头像、昵称、文章数和关注按钮。点一行打开作者页，点按钮交给 followListener 关注或取消。
 */
public class KolListAdapter extends RecyclerView.Adapter<KolListAdapter.Holder> {
    /**
     * getData returns this list itself.
     */
    private final List<KolRecommendBean.KolUserBean> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Receives the whole bean and its bound position.
     */
    private OnFollowClickListener followListener;
    private AliyunLogBean logBean;

    public void addData(List<KolRecommendBean.KolUserBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    public List<KolRecommendBean.KolUserBean> getData() {
        return data;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnFollowClickListener(OnFollowClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kol_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final KolRecommendBean.KolUserBean bean = data.get(position);
        // Requires both map and user info to be present; a missing one throws NullPointerException
        // here.
        final KolRecommendBean.KolUserBean.MapBean.UserInfo user = bean.getMap().getUserInfo();
        ImageLoader.displayImage(holder.avatar, user.getHeadimgurl());
        holder.nicknameText.setText(user.getNickname());
        // For example, 8 articles show "8篇文章".
        holder.articleNumText.setText(user.getArticleNum() + "篇文章");
        // Selected state and text both follow isFollow and change only when the row is rebound.
        holder.followText.setSelected(bean.isFollow());
        holder.followText.setText(bean.isFollow() ? "已关注" : "关注");
        holder.followText.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (followListener != null) {
                    // The position is captured at bind time.
                    followListener.onItemClick(bean, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (itemClickListener != null) {
                    // Only the id is filled in, converted from the user's id with String.valueOf.
                    KolRecommendBean.KolUserBean.KolItemBean.KolUserDetail detail = new KolRecommendBean.KolUserBean.KolItemBean.KolUserDetail();
                    detail.setId(String.valueOf(user.getId()));
                    itemClickListener.onItemClick(detail, position);
                }
                // Runs even with no item listener set.
                AuthorDetailActivity.start(v.getContext(), user.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nicknameText;
        TextView articleNumText;
        TextView followText;

        Holder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            articleNumText = (TextView) view.findViewById(R.id.tv_article_num);
            followText = (TextView) view.findViewById(R.id.tv_follow);
        }
    }
}
