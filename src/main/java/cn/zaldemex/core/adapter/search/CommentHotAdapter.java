/*
 * Shows a product's comments as rows with avatar, nickname, essence badge, content, like count and
 * reply count. Tapping a row or its reply button opens ReplyDetailActivity, passing the product
 * header set through setGoodsHeader or its aliases. The reply button also asks for the keyboard.
 * Tapping like reports an event first, then toggles the like on the server and changes the bean in
 * place when the server succeeds. mergeDoyen, mergeSpecs and insertComment build the lists the
 * page then passes to setData, keeping essence comments ahead of ordinary ones.
 */
package cn.zaldemex.core.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ItemEventCallback;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ReplyDetailActivity;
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
 * 产品（或保健品）的评论列表：头像、昵称、精华标记、内容、点赞数、回复数。
 * 点一行打开评论详情（带上产品的图、名字、别名、规格），点赞经服务器切换后就地改数。
 * 列表里的操作经 ItemEventCallback 报给页面：go_kol（头像）、go_comment_reply（回复）、go_like_one（点赞）。
 */
public class CommentHotAdapter extends BaseRecyclerAdapter<CommentHotListBean> {
    private final Context context;
    /**
     * 评论对象的类型：goods 或 health_products
     */
    private final String type;
    /**
     * Passed through to the detail screen unchanged.
     */
    private AliyunLogBean logBean;
    private String productId;
    /**
     * Product header fields. They stay null until one of the three setters below is called, and
     * openDetail sends them as they are.
     */
    private String imageSrc, title, mid, alias, specs;
    private OnItemClickListener<CommentHotListBean> onItemClickListener;
    private ItemEventCallback<CommentHotListBean> itemEventCallback;

    public CommentHotAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 打开评论详情时带上的产品信息
     */
    public void setGoodsHeader(String imageSrc, String title, String mid, String alias, String specs) {
        this.imageSrc = imageSrc;
        this.title = title;
        this.mid = mid;
        this.alias = alias;
        this.specs = specs;
    }

    public void setShareInfo(String imageSrc, String title, String mid, String alias, String specs) {
        setGoodsHeader(imageSrc, title, mid, alias, specs);
    }

    public void setProductInfo(String imageSrc, String title, String mid, String alias, String specs) {
        setGoodsHeader(imageSrc, title, mid, alias, specs);
    }

    public void setOnItemClickListener(OnItemClickListener<CommentHotListBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemEventCallback(ItemEventCallback<CommentHotListBean> itemEventCallback) {
        this.itemEventCallback = itemEventCallback;
    }

    /**
     * Appends through the base adapter's addAll. The merge helpers below return new lists and do
     * not touch the adapter.
     */
    public void addItems(List<CommentHotListBean> list) {
        addAll(list);
    }

    /**
     * 精华评论在前，其后是本页评论（去掉与精华相同的一条）
     */
    public List<CommentHotListBean> mergeDoyen(CommentHotListBean doyen, List<CommentHotListBean> list) {
        // Example: doyen id 5 and page ids [3, 5, 7] give [5, 3, 7]. A null doyen just copies the
        // page, and a null page leaves only the doyen.
        List<CommentHotListBean> out = new ArrayList<>();
        if (doyen != null) {
            out.add(doyen);
        }
        if (list != null) {
            for (CommentHotListBean bean : list) {
                if (doyen == null || bean.getId() != doyen.getId()) {
                    out.add(bean);
                }
            }
        }
        return out;
    }

    /**
     * 规格的几条精华评论在前，其后是本页评论（去掉重复的）
     */
    public List<CommentHotListBean> mergeSpecs(List<CommentHotListBean> doyenList, List<CommentHotListBean> list) {
        List<CommentHotListBean> out = new ArrayList<>();
        if (doyenList != null) {
            out.addAll(doyenList);
        }
        if (list != null) {
            for (CommentHotListBean bean : list) {
                // Each page item is checked against everything already in out, so duplicates
                // inside the page are dropped as well. Example: doyens [1, 2] and page [2, 3, 3]
                // give [1, 2, 3]. The check is linear, so the whole merge grows with the product
                // of the two sizes.
                boolean dup = false;
                for (CommentHotListBean d : out) {
                    dup |= d.getId() == bean.getId();
                }
                if (!dup) {
                    out.add(bean);
                }
            }
        }
        return out;
    }

    /**
     * 新发的评论放到精华评论之后。列表原来为空时不改动列表，只返回只含这一条的新列表，由页面换上；
     * 否则就地插入，返回当前列表的副本。
     */
    public List<CommentHotListBean> insertComment(CommentHotListBean bean) {
        // The empty case returns a fresh single-item list and leaves data untouched, so the caller
        // must pass the result to setData.
        if (data.isEmpty()) {
            List<CommentHotListBean> one = new ArrayList<>();
            one.add(bean);
            return one;
        }
        int index = 0;
        // Skips the run of essence items at the head of the list. Example: flags [1, 1, 0] give
        // index 2. If every item is essence, the new comment goes at the end. Only the leading run
        // counts, so an essence item further down is not skipped.
        while (index < data.size() && data.get(index).getIsEssence() == 1) {
            index++;
        }
        // Changes the backing list directly and does not notify the adapter. The returned copy is
        // a different object, so passing it to setData goes through super.setData.
        data.add(index, bean);
        return new ArrayList<>(data);
    }

    @Override
    public void setData(List<CommentHotListBean> list) {
        // Passing in the very list object the adapter already holds returns at once without
        // calling the base setData.
        if (list == data) {
            return;
        }
        super.setData(list);
    }

    @Override
    protected BaseViewHolder<CommentHotListBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_hot, parent, false));
    }

    private void event(String action, CommentHotListBean bean) {
        // Events are dropped when no callback is set. The strings used here are go_kol,
        // go_like_one and go_comment_reply.
        if (itemEventCallback != null) {
            itemEventCallback.onAction(action, bean);
        }
    }

    class Holder extends BaseViewHolder<CommentHotListBean> {
        private final SimpleDraweeView avatarImage;
        private final TextView nicknameText;
        private final TextView essenceText;
        private final TextView contentText;
        private final TextView likeText;
        private final TextView replyText;

        Holder(View view) {
            super(view);
            avatarImage = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
            nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            essenceText = (TextView) view.findViewById(R.id.tv_essence);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            likeText = (TextView) view.findViewById(R.id.tv_like);
            replyText = (TextView) view.findViewById(R.id.tv_reply);
        }

        @Override
        public void bindItem(final CommentHotListBean bean, final int position) {
            // The bean's own nickname and avatar take priority. The nested user info fills in only
            // the ones that are empty or null, and is ignored when it is null.
            String nickname = bean.getNickname();
            String avatar = bean.getHeadimgurl();
            if (bean.getUserInfo() != null) {
                if (TextUtils.isEmpty(nickname)) {
                    nickname = bean.getUserInfo().getNickname();
                }
                if (TextUtils.isEmpty(avatar)) {
                    avatar = bean.getUserInfo().getHeadimgurl();
                }
            }
            nicknameText.setText(nickname);
            ImageLoader.displayImage(avatarImage, avatar);
            essenceText.setVisibility(bean.getIsEssence() == 1 ? View.VISIBLE : View.GONE);
            contentText.setText(bean.getContent());
            likeText.setText("赞 " + bean.getLikeNum());
            // The selected state drives the liked look of the like text and follows isLike == 1.
            likeText.setSelected(bean.getIsLike() == 1);
            replyText.setText("回复 " + bean.getCommentNum());
            avatarImage.setOnClickListener(v -> event("go_kol", bean));
            likeText.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The event is reported before the server call, so it fires whether or not the
                    // toggle later succeeds.
                    event("go_like_one", bean);
                    like(bean, position);
                }
            });
            replyText.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    event("go_comment_reply", bean);
                    // true asks the detail screen to open with the keyboard shown. The row click
                    // below passes false.
                    openDetail(v.getContext(), bean, true);
                }
            });
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The listener runs first, and the detail screen opens whether or not a
                    // listener is set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, position);
                    }
                    openDetail(v.getContext(), bean, false);
                }
            });
        }
    }

    private void openDetail(Context context, CommentHotListBean bean, boolean keyboard) {
        // A null specs is sent as an empty string. The like state is read from the bean at the
        // time of the click.
        ReplyDetailActivity.startDetailWithKeyboard(context, false, imageSrc, title, mid,
                bean.getEntityId(), bean.getId(), type, bean.getIsLike() == 1, keyboard, alias,
                specs == null ? "" : specs, false, logBean);
    }

    private void like(final CommentHotListBean bean, final int position) {
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the toast and bean updates happen on the UI thread.
        ApiClient.getApiService().likeComment(type, String.valueOf(bean.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentLikeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure only shows a toast, and the bean keeps its
                        // old state.
                        ToastUtils.showShortToast("网络异常，请稍后再试");
                    }

                    @Override
                    public void onNext(CommentLikeBean result) {
                        // Only ret == 0 counts as success. Otherwise the server's msg is shown, or
                        // a generic failure text when the body is null.
                        if (result == null || result.getRet() != 0) {
                            ToastUtils.showShortToast(result == null ? "操作失败" : result.getMsg());
                            return;
                        }
                        // Flips the local state rather than reading it from the response. Example:
                        // isLike 1 with likeNum 4 becomes 0 with 3. The count is floored at 0, so
                        // an already liked row showing 0 stays at 0.
                        boolean liked = bean.getIsLike() == 1;
                        bean.setIsLike(liked ? 0 : 1);
                        bean.setLikeNum(Math.max(0, bean.getLikeNum() + (liked ? -1 : 1)));
                        // Rebinds every row, not just the one that changed, which redraws the new
                        // count and selected state.
                        notifyDataSetChanged();
                    }
                });
    }
}
