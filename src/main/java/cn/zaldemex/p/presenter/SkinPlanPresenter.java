/*
 * Handles one product in a skin plan. loadPlanDetail fetches it, and updatePlan and resetPlan send
 * changes through submit, which gives the view the returned detail and a reset flag. loadNotes
 * pages through the product's open notes, which share state: loadNotesFrom sets the cursor and
 * clears the list when starting over, and loadNotes appends each page and remembers how many notes
 * came before it. The view is given a copy of the full list each time. The static helpers turn
 * second timestamps into whole days left.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.OpenNoteItemBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsDetailBean;
import cn.zaldemex.p.contract.view.SkinPlanProductView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 妆品管理：读取与修改护肤方案里一个产品的渠道、价格、保鲜期、开封与过期日期和使用时段，
 * 按页（以最后一条的 id 为游标，每页 10 条）读取它的开瓶笔记。日期以秒计。
 */
public class SkinPlanPresenter {
    /**
     * 86,400 seconds. It is used both to add months and to turn a difference in seconds into days.
     */
    private static final long DAY_SECONDS = 24 * 60 * 60;
    private final SkinPlanProductView view;
    private final String skinPlanGoodsId;
    /**
     * Every note read since the last restart, in the order the pages arrived.
     */
    private final List<OpenNoteItemBean> notes = new ArrayList<>();
    /**
     * Cursor sent to getOpenNotes; only loadNotesFrom changes it.
     */
    private int lastNoteId = 0;
    /**
     * The size of notes just before the latest page was appended.
     */
    private int noteCount = 0;

    public SkinPlanPresenter(SkinPlanProductView view, String skinPlanGoodsId) {
        this.view = view;
        this.skinPlanGoodsId = skinPlanGoodsId;
    }

    /**
     * 四个可设置项的标题，顺序即点击下标：0 保鲜期、1 开封日期、2 过期日期、3 使用时段。
     */
    public List<String> getDetailItems() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove items.
        return Arrays.asList("保鲜期", "开封日期", "过期日期", "使用时段");
    }

    public ArrayList<String> getMonthOptions() {
        // A new ArrayList is built on each call, so callers get a list they can change.
        return new ArrayList<>(Arrays.asList("3个月", "6个月", "9个月", "12个月", "18个月", "24个月", "36个月"));
    }

    public ArrayList<String> getUsePeriodOptions() {
        return new ArrayList<>(Arrays.asList("全天", "日用", "夜用"));
    }

    /**
     * 本页之前已读到的笔记数，0 表示读的是第一页。
     */
    public int getNoteCount() {
        return noteCount;
    }

    /**
     * 开封后保鲜期（按每月 30 天）还剩的天数，过了为负数。
     */
    public static long calcFreshDays(Long openDate, Integer qunlityMonth) {
        // Months count as 30 days. Example: qunlityMonth 6 adds 6 × 30 × 86,400 = 15,552,000
        // seconds to openDate.
        long end = openDate + qunlityMonth * 30L * DAY_SECONDS;
        // floorDiv rounds toward negative infinity. A product one second past its end gives -1
        // rather than 0, and a part of a day left rounds down.
        return Math.floorDiv(end - System.currentTimeMillis() / 1000, DAY_SECONDS);
    }

    /**
     * 距过期日期的天数，过了为负数。
     */
    public static long calcExpireDays(Long expireDate) {
        // Uses the same floor rounding as calcFreshDays: 90,000 seconds left (about 1.04 days)
        // gives 1, and 1 second past gives -1.
        return Math.floorDiv(expireDate - System.currentTimeMillis() / 1000, DAY_SECONDS);
    }

    public void loadPlanDetail() {
        view.showError(ApiClient.getApiService().getSkinPlanGoodsDetail(skinPlanGoodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SkinPlanGoodsDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // retryLoad is called on every outcome before the result is judged; a
                        // failed request then shows the load error.
                        view.retryLoad();
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(SkinPlanGoodsDetailBean bean) {
                        view.retryLoad();
                        if (bean == null || bean.getResult() == null) {
                            view.showLoadError();
                        } else {
                            // The first argument is always true here, whereas submit passes its
                            // reset flag.
                            view.showPlanDetail(true, bean.getResult());
                        }
                    }
                }));
    }

    /**
     * requestAll 为 true 时，界面在刷新后重新读取笔记。
     */
    public void updatePlan(boolean requestAll, String channelName, Integer skinChannelId, Float goodsPrice, Integer qunlityMonth,
                           Long openDate, Long expireDate, Integer usedPeriod) {
        // requestAll becomes submit's reset flag.
        submit(requestAll, ApiClient.getApiService().updateSkinPlanGoods(skinPlanGoodsId, channelName, skinChannelId, goodsPrice,
                qunlityMonth, openDate, expireDate, usedPeriod));
    }

    public void resetPlan() {
        // The track flags are reset on the view before the request goes out, and reset is always
        // true on this path.
        view.resetTrackFlags();
        submit(true, ApiClient.getApiService().resetSkinPlanGoods(skinPlanGoodsId));
    }

    private void submit(final boolean reset, Observable<SkinPlanGoodsDetailBean> request) {
        view.showError(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SkinPlanGoodsDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed change shows the load error, and the view gets no
                        // onPlanDetailLoaded.
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(SkinPlanGoodsDetailBean bean) {
                        // The body is passed as it comes, even if it is null or has a non-zero
                        // ret, so the view must check it.
                        view.onPlanDetailLoaded(reset, bean);
                    }
                }));
    }

    /**
     * 下一次 loadNotes 从 id 为 lastId 的笔记之后读起；0 从头读起。
     */
    public void loadNotesFrom(int lastId) {
        lastNoteId = lastId;
        // Starting from 0 drops the earlier notes, so the new first page is not appended to old
        // ones. Any other id keeps them for appending.
        if (lastId == 0) {
            notes.clear();
        }
    }

    public void loadNotes() {
        view.showError(ApiClient.getApiService().getOpenNotes(skinPlanGoodsId, lastNoteId, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<OpenNoteItemBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.finishLoadMore();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<OpenNoteItemBean>> bean) {
                        List<OpenNoteItemBean> page = bean == null ? null : bean.getResult();
                        if (page == null || page.isEmpty()) {
                            // An empty first page shows the empty state; an empty later page just
                            // ends load-more.
                            if (notes.isEmpty()) {
                                view.showEmptyNotes();
                            } else {
                                view.finishLoadMore();
                            }
                            return;
                        }
                        // Recorded before appending, so getNoteCount equals the number of notes
                        // read before this page. Example: with 10 notes held and 7 arriving,
                        // noteCount is 10 and 17 notes are shown.
                        noteCount = notes.size();
                        notes.addAll(page);
                        // A copy is handed over, so changes the view makes to it do not touch
                        // notes.
                        view.showNoteList(new ArrayList<>(notes));
                    }
                }));
    }

    public void onDestroy() {
        // Only the notes are cleared; lastNoteId and noteCount keep their values.
        notes.clear();
    }
}
