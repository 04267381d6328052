/*
 * Turns a tapped collected-video row into a VideoInfoBean and starts the video player from the
 * fragment's activity.
 */
package cn.zaldemex.p.fragment.mine;

import cn.zaldemex.app.adapter.MyCollectAdapter;
import cn.zaldemex.p.activity.video.VideoPlayerActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyCollectBean;
import cn.zaldemex.p.bean.newbean.VideoInfoBean;

/**
 * 点一条收藏的视频：打开视频页播放它
 */
public class MyCollectAdapterCallback implements MyCollectAdapter.OnItemClickListener {

    private final MyCollectVideoFragment fragment;

    public MyCollectAdapterCallback(MyCollectVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(MyCollectBean.ResultBean item, int position, AliyunLogBean logBean) {
        MyCollectBean.ResultBean.EntityBean entity = item.getEntity();
        // Only mid, title, cover and play URL are filled from the entity; every other field keeps
        // its default.
        VideoInfoBean videoInfo = new VideoInfoBean();
        videoInfo.mid = entity.getMid();
        videoInfo.title = entity.getTitle();
        videoInfo.coverUrl = entity.getImage();
        videoInfo.playUrl = entity.getPlayUrl();
        // The mid is passed again on its own, together with the row's log bean.
        VideoPlayerActivity.start(fragment.activity, videoInfo, entity.getMid(), logBean);
    }
}
