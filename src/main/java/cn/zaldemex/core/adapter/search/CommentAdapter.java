/*
 * Binds comments to rows of one layout. By object identity, it marks the first row of the hot
 * group and of the new group so those rows show a section title. Header rows are set only in
 * wrapList, and removeById and clear drop a header when its row goes. Tapping a row opens the
 * reply screen, while reply, like and report first require login and then notify the optional
 * listeners. A like request flips the bean's like state and count only after the server answers
 * with ret 0, then refreshes that row at its current index.
 */
package cn.zaldemex.core.adapter.search;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.CommentLikeListener;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CommentLikeBean;
import cn.zaldemex.p.http.api.ApiClient;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 详情页（文章、成分、清单、话题、试用……）下方的评论列表。
 * 热门评论和最新评论各自的第一条上方显示分组标题（由 wrapList 标出）；
 * 点一条打开回复详情，点赞直接提交，举报打开举报页。tname 为评论所属内容的类型。
 */
public class CommentAdapter extends BaseRecyclerAdapter<CommentHotListBean> {

    /**
     * Starts every screen opened from a row and is passed to the login checks.
     */
    private final Activity activity;
    /**
     * Sent with like requests and reply screens, and used to choose the report action name.
     */
    private final String tname;
    /**
     * Passed on to the reply and report screens. It stays null unless setLogBean is called.
     */
    private AliyunLogBean logBean;
    private String imageSrc;
    private String title;
    private String mid;
    private boolean skinCommentMode;
    /**
     * The row object that carries the hot title. It is compared by reference, so an equal but
     * different instance does not get the title.
     */
    private CommentHotListBean hotHeader;
    /**
     * The row object that carries the new-comments title, also compared by reference.
     */
    private CommentHotListBean newHeader;
    private OnItemClickListener<CommentHotListBean> onItemClickListener;
    private CommentLikeListener onLikeListener;
    private CommentActionListener onActionListener;

    public CommentAdapter(Activity activity, String tname) {
        this.activity = activity;
        this.tname = tname;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    /**
     * 评论所属内容的图片、标题和 mid，打开回复详情时带过去
     */
    public void setEntityInfo(String imageSrc, String title, String mid) {
        this.imageSrc = imageSrc;
        this.title = title;
        this.mid = mid;
    }

    /**
     * 肤质评论：每条都显示评论人的肤质
     */
    public void setSkinCommentMode(boolean skinCommentMode) {
        this.skinCommentMode = skinCommentMode;
    }

    public void setOnItemClickListener(OnItemClickListener<CommentHotListBean> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLikeListener(CommentLikeListener listener) {
        this.onLikeListener = listener;
    }

    public void setOnActionListener(CommentActionListener listener) {
        this.onActionListener = listener;
    }

    /**
     * 标出一页评论所在的分组：isHot 为热门评论，isNew 为最新评论，分组标题显示在第一条上方
     */
    public List<CommentHotListBean> wrapList(boolean isHot, boolean isNew, List<CommentHotListBean> list) {
        // Returns a copy of the page. Every non-empty hot page moves the hot header to its first
        // item. For a new page, the first item becomes the header only when none is set or the
        // current one is no longer in data, so later pages keep the title on the first page's row.
        // When both flags are true, isHot wins.
        List<CommentHotListBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        result.addAll(list);
        if (!result.isEmpty()) {
            if (isHot) {
                hotHeader = result.get(0);
            } else if (isNew) {
                if (newHeader == null || !data.contains(newHeader)) {
                    newHeader = result.get(0);
                }
            }
        }
        return result;
    }

    /**
     * 刚发表（或更新）的一条评论：还不在列表里时返回只含它的列表，否则返回空列表
     */
    public List<CommentHotListBean> wrapNewComment(CommentHotListBean bean) {
        List<CommentHotListBean> result = new ArrayList<>();
        if (bean == null) {
            return result;
        }
        // Matching is by id, and id 0 never counts as a match. So a bean with id 0 is always
        // returned for adding.
        for (CommentHotListBean item : data) {
            if (item.getId() == bean.getId() && bean.getId() != 0) {
                return result;
            }
        }
        result.add(bean);
        return result;
    }

    public void removeById(int id) {
        // Walks backward so a removal does not shift the next element to be checked. Every row
        // with that id is removed, and any header pointing at a removed row is cleared.
        for (int i = data.size() - 1; i >= 0; i--) {
            CommentHotListBean item = data.get(i);
            if (item.getId() == id) {
                data.remove(i);
                if (item == hotHeader) {
                    hotHeader = null;
                }
                if (item == newHeader) {
                    newHeader = null;
                }
            }
        }
    }

    @Override
    public void clear() {
        // Header references are dropped along with the rows, so bindItem cannot match a stale
        // object.
        super.clear();
        hotHeader = null;
        newHeader = null;
    }

    @Override
    protected BaseViewHolder<CommentHotListBean> onCreateHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and the section title is shown or hidden inside it
        // instead of using a separate view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_comment, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<CommentHotListBean> {
        final TextView sectionTitle;
        final ImageView avatar;
        final TextView nickname;
        final TextView skin;
        final TextView report;
        final TextView content;
        final LinearLayout images;
        final TextView time;
        final TextView like;
        final TextView reply;

        Holder(View view) {
            super(view);
            sectionTitle = view.findViewById(R.id.tv_section_title);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            skin = view.findViewById(R.id.tv_skin);
            report = view.findViewById(R.id.tv_report);
            content = view.findViewById(R.id.tv_content);
            images = view.findViewById(R.id.ll_images);
            time = view.findViewById(R.id.tv_time);
            like = view.findViewById(R.id.tv_like);
            reply = view.findViewById(R.id.tv_reply);
        }

        @Override
        public void bindItem(final CommentHotListBean bean, final int position) {
            // Identity checks against the header fields decide the title. Every other row hides
            // it, which also resets recycled views.
            if (bean == hotHeader) {
                sectionTitle.setVisibility(View.VISIBLE);
                sectionTitle.setText("热门评论");
            } else if (bean == newHeader) {
                sectionTitle.setVisibility(View.VISIBLE);
                sectionTitle.setText("最新评论");
            } else {
                sectionTitle.setVisibility(View.GONE);
            }
            String name = bean.getNickname();
            String head = bean.getHeadimgurl();
            // Nickname and avatar come from the nested user info only when the top-level nickname
            // is empty, and then both are taken from there together.
            if (TextUtils.isEmpty(name) && bean.getUserInfo() != null) {
                name = bean.getUserInfo().getNickname();
                head = bean.getUserInfo().getHeadimgurl();
            }
            nickname.setText(name);
            ImageLoader.displayImage(avatar, head);
            String skinText = UserUtils.formatSkinResults(bean.getSkinResults());
            skin.setText(skinText);
            // In skin comment mode the skin line shows even when empty. Otherwise it appears only
            // when there is text.
            skin.setVisibility(skinCommentMode || !TextUtils.isEmpty(skinText) ? View.VISIBLE : View.GONE);
            content.setText(bean.getContent());
            bindImages(bean.getImagesSrc());
            // A stamp of 0 or less shows no time.
            time.setText(bean.getUpdateStamp() > 0 ? DateUtils.formatDate(bean.getUpdateStamp()) : "");
            like.setText("赞 " + bean.getLikeNum());
            // The selected state drives the like styling, and only isLike == 1 counts as liked.
            like.setSelected(bean.getIsLike() == 1);
            reply.setText("回复 " + bean.getCommentNum());

            // Tapping the row opens the reply screen before telling the listener. Neither step
            // checks login.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    openReplyDetail(bean, false);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, position);
                    }
                }
            });
            reply.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // checkLogin opens the login screen itself when it returns false, so nothing
                    // else runs in that case.
                    if (UserUtils.checkLogin(activity)) {
                        openReplyDetail(bean, true);
                        if (onActionListener != null) {
                            onActionListener.onReply(bean.getId(), position);
                        }
                    }
                }
            });
            like.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (UserUtils.checkLogin(activity)) {
                        if (onLikeListener != null) {
                            // The listener gets isLike + 1, which is 1 when not yet liked and 2
                            // when liked, before the request is sent. toggleLike then updates the
                            // bean only on success.
                            onLikeListener.onLike(bean.getId(), position, bean.getIsLike() + 1);
                        }
                        toggleLike(bean);
                    }
                }
            });
            report.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (UserUtils.checkLogin(activity)) {
                        if (onActionListener != null) {
                            onActionListener.onReport(bean.getId(), position, bean.getContent());
                        }
                        // The listener is told first, then the report screen opens.
                        openReport(bean);
                    }
                }
            });
        }

        /**
         * Rebuilds the image row on each bind. Old views are removed, then up to three 80dp square
         * thumbnails with 6dp right gaps are added. Example: at density 2 they are 160px with 12px
         * gaps, and five URLs show only the first three.
         */
        private void bindImages(List<String> urls) {
            images.removeAllViews();
            if (urls == null || urls.isEmpty()) {
                images.setVisibility(View.GONE);
                return;
            }
            images.setVisibility(View.VISIBLE);
            int size = (int) (80 * images.getResources().getDisplayMetrics().density);
            int gap = (int) (6 * images.getResources().getDisplayMetrics().density);
            for (int i = 0; i < urls.size() && i < 3; i++) {
                ImageView image = new ImageView(images.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = gap;
                images.addView(image, params);
                ImageLoader.displayImage(image, urls.get(i));
            }
        }
    }

    /**
     * onError does nothing, so after a failed request the row keeps its old state and count.
     */
    private void toggleLike(final CommentHotListBean bean) {
        ApiClient.getApiService().likeComment(tname, String.valueOf(bean.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentLikeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CommentLikeBean result) {
                        if (result != null && result.getRet() == 0) {
                            // The new state comes from the bean at response time, not from the
                            // click. 0 becomes 1 with count +1, and 1 becomes 0 with count −1,
                            // floored at 0. Example: liked with 5 likes becomes unliked with 4.
                            boolean liked = bean.getIsLike() != 1;
                            bean.setIsLike(liked ? 1 : 0);
                            bean.setCommentLike(liked);
                            bean.setLikeNum(Math.max(0, bean.getLikeNum() + (liked ? 1 : -1)));
                            // The index is looked up again because the list may change while the
                            // request runs. A bean no longer in data is not refreshed.
                            int index = data.indexOf(bean);
                            if (index >= 0) {
                                notifyItemChanged(index);
                            }
                        }
                    }
                });
    }

    /**
     * 回复详情（参数与 ReplyDetailActivity.startDetailWithRecName 相同）
     */
    private void openReplyDetail(CommentHotListBean bean, boolean showKeyboard) {
        // Comments with id 0 open no detail screen.
        if (bean.getId() == 0) {
            return;
        }
        // The activity is addressed by a class name string, so these extra keys must match what
        // that activity reads. Several are sent as fixed defaults.
        Intent intent = new Intent().setClassName(activity, "cn.zaldemex.p.activity.practice.ReplyDetailActivity");
        intent.putExtra("isLoadHeader", true);
        intent.putExtra("goods_image_url", imageSrc);
        intent.putExtra("title", title);
        intent.putExtra("detailMid", mid);
        intent.putExtra("id", bean.getEntityId());
        intent.putExtra("comment_main_id", bean.getId());
        intent.putExtra("type", tname);
        intent.putExtra("isLike", bean.getIsLike() == 1);
        intent.putExtra("isUpKeybord", showKeyboard);
        intent.putExtra("goods_alias", "");
        intent.putExtra("goods_specs", "");
        intent.putExtra("isAnalyze", false);
        intent.putExtra("jubaoType", "");
        intent.putExtra("AliyunLogBean", logBean);
        activity.startActivity(intent);
    }

    /**
     * 举报评论（参数与 JubaoActivity.startByType 相同：行为 3 为举报评论）
     */
    private void openReport(CommentHotListBean bean) {
        String actionName;
        // A null tname falls to the default. Example: "article" gives "comment_find", "lists"
        // gives "comment_lists", and any unlisted type gives "comment_goods".
        switch (tname == null ? "" : tname) {
            case "article":
            case "find":
                actionName = "comment_find";
                break;
            case "apply_goods":
            case "apply_goods2":
                actionName = "comment_apply_goods";
                break;
            case "composition":
            case "cps_find":
            case "lists":
            case "user_part_lists":
            case "health_products":
                actionName = "comment_" + tname;
                break;
            default:
                actionName = "comment_goods";
                break;
        }
        Intent intent = new Intent().setClassName(activity, "cn.zaldemex.p.activity.skin.JubaoActivity");
        intent.putExtra("actionname", actionName);
        intent.putExtra("action", 3);
        intent.putExtra("title", bean.getContent());
        intent.putExtra("actionid", bean.getId());
        intent.putExtra("AliyunLogBean", logBean);
        activity.startActivity(intent);
    }
}
