/*
 * Binds a creator's video entries into rows showing cover, title and a "name · N plays" line, and
 * opens the video player with the entry's play URL when a row is tapped. Callers load a first page
 * with setData and append later pages with addData, and both redraw the whole list through
 * notifyDataSetChanged. The name prefix is read when a row is bound, so setUserName must be called
 * before the rows are bound for the prefix to appear.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldator.aliyunvideo.activity.AliyunVideoPlayerActivity;

import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.VideoBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 作者的视频：封面、标题、作者和播放数，点击播放
 */
public class KolVideoAdapter extends BaseRecyclerAdapter<VideoBean.VideoEntityBean> {

    private AliyunLogBean logBean;
    private String userName;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Appends through the base class's addAll, then redraws every row rather than only the
     * inserted range.
     */
    public void addData(List<VideoBean.VideoEntityBean> list) {
        addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<VideoBean.VideoEntityBean> list) {
        super.setData(list);
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder<VideoBean.VideoEntityBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kol_video, parent, false));
    }

    class Holder extends BaseItemHolder<VideoBean.VideoEntityBean> {
        private final ImageView ivCover;
        private final TextView tvTitle;
        private final TextView tvInfo;

        Holder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvInfo = view.findViewById(R.id.tv_info);
        }

        @Override
        public void bindItem(VideoBean.VideoEntityBean data, int position) {
            tvTitle.setText(data.getTitle());
            // A missing article-count object counts as zero plays, so an entry without stats shows
            // "0次播放" instead of failing.
            long hits = data.getEntityArticleCount() == null ? 0 : data.getEntityArticleCount().getHitNum();
            // Example: userName "abc" and 1200 hits gives "abc · 1200次播放"; a null name drops both
            // the prefix and the separator.
            tvInfo.setText((userName == null ? "" : userName + " · ") + hits + "次播放");
            ImageLoader.displayImage(ivCover, data.getImgSrc());
            itemView.setOnClickListener(v -> {
                // Entries without a video object do nothing on tap; the listener is rebound on
                // every bind, so a recycled row never opens an earlier entry's URL.
                if (data.getVideo() != null) {
                    AliyunVideoPlayerActivity.start(v.getContext(), data.getVideo().playUrl);
                }
            });
        }
    }
}
