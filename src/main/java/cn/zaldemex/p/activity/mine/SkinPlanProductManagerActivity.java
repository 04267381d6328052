/*
 * Manages one product in a skincare plan. The screen shows the product header, a two-column grid
 * of freshness, open-date, expiry and usage values, and a paged list of notes, and lets the user
 * edit the purchase channel, price and those values. Popups write edits into local fields,
 * requestPlanUpdate sends them to SkinPlanPresenter, and the presenter answers through the
 * SkinPlanProductView callbacks. Analytics for edits are held in track flags and logged only when
 * onPlanDetailLoaded reports a refreshed detail. The note list switches between a placeholder, an
 * add-note footer and NoteListAdapter, and noteAdapterPending records which one is installed.
 */
package cn.zaldemex.p.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.AddNoteFooterAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.NoteListAdapter;
import cn.zaldemex.app.adapter.SkinPlanDetailAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.OpenNoteItemBean;
import cn.zaldemex.p.bean.newbean.SkinChannelBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsDetailBean;
import cn.zaldemex.p.contract.view.SkinPlanProductView;
import cn.zaldemex.p.databinding.ActivitySkinPlanProductManagerBinding;
import cn.zaldemex.p.databinding.HeaderProductManagerOneBinding;
import cn.zaldemex.p.databinding.HeaderProductManagerThreeBinding;
import cn.zaldemex.p.databinding.HeaderProductManagerTwoBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.popu.PickerPopup;
import cn.zaldemex.p.popu.PricePopup;
import cn.zaldemex.p.presenter.SkinPlanPresenter;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class SkinPlanProductManagerActivity extends BaseLoadActivity<ActivitySkinPlanProductManagerBinding> implements SkinPlanProductView {


    /**
     * Each header binding is inflated once in initView and added to the list in the order one,
     * two, three. Header one holds the product info, channel, price and the freshness ring. Header
     * two holds the detail grid, and header three holds the inline add-note bar.
     */
    private HeaderProductManagerOneBinding headerOneBinding;
    private HeaderProductManagerTwoBinding headerTwoBinding;
    private HeaderProductManagerThreeBinding headerThreeBinding;

    /**
     * Read from the Intent in initExtras. It is given to the presenter constructor and to the note
     * screens, so it has to be set before the presenter is built.
     */
    private String skinPlanGoodsId;
    private SkinPlanPresenter presenter;
    /**
     * entityId, entityMid and skinPlanId are assigned only when showPlanDetail runs with reset
     * true. They are forwarded to the note create and edit screens; until then they keep their
     * defaults (0 or null).
     */
    private int entityId;
    private String entityMid;
    private String skinPlanId;
    private SkinPlanDetailAdapter detailAdapter;
    private NoteListAdapter noteAdapter;

    /**
     * start() launches this screen with this request code, so the caller's result handling can
     * tell which screen returned.
     */
    public static final int REQUEST_CODE = 520;

    /**
     * The editable state uses boxed types, where null means "not set". requestPlanUpdate sends all
     * of these fields at once, so a single edit resubmits every other value unchanged.
     */
    private Integer skinChannelId; //渠道id
    private String channelName; //渠道名称
    private Float goodsPrice; //价格
    private Integer qunlityMonth; //保质期月份
    /**
     * These are timestamps from DateUtils.parseDate or from the server detail. updateFreshnessView
     * treats null or a value of 0 or less as absent.
     */
    private Long openDate;
    private Long expireDate;
    /**
     * handlePickerResult sets this to 0 for all day, 1 for day use and 2 for night use.
     */
    private Integer usedPeriod;
    /**
     * Both stay null until loadSkinChannels receives a non-empty list. The map turns a picked name
     * back into its id; if two channels share a name, the later id wins.
     */
    private ArrayList<String> channelNames;
    private HashMap<String, Integer> channelIdMap;

    /**
     * Each flag marks one kind of edit whose analytics event waits for reportPendingTracks. The
     * event is therefore logged only after the presenter delivers the updated detail.
     * resetTrackFlags drops all pending events without logging them.
     */
    private boolean trackReset;
    private boolean trackChannel;
    private boolean trackPrice;
    private boolean trackFreshness;
    private boolean trackOpenTime;
    private boolean trackExpire;
    private boolean trackUsePeriod;

    /**
     * Set on the first onPlanDetailLoaded. Both back paths read it to decide whether to return
     * RESULT_OK.
     */
    private boolean resultChanged = false;
    private boolean noteAdapterPending = true; //noteAdapter是否没有添加到View上。

    /**
     * The order of steps matters. Extras come first because the presenter needs skinPlanGoodsId.
     * The views are built before the loads start because presenter callbacks write into the
     * bindings and adapters created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_plan_product_manager);
        setImmersionBar();
        setTitle("妆品管理");
        initExtras();
        presenter = new SkinPlanPresenter(this, skinPlanGoodsId);
        initView();
        presenter.loadPlanDetail();
        presenter.loadNotes();
        loadSkinChannels();
        registerRxBusListener();
    }

    /**
     * logBean and secondLogBean are base-class fields. secondLogBean is tagged with this page id
     * and the goods id, so every later event sent from this screen carries them.
     */
    private void initExtras() {
        skinPlanGoodsId = getIntent().getStringExtra(("skinPlanGoodsId"));
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("skincare_plan_goods")
                .setPage_par(new AliParBean().setSkincaregoodsid(skinPlanGoodsId));
    }

    /**
     * Builds the data for the channel picker from the init info. If the info is null or has no
     * channels, both fields stay null: the channel picker then gets null options, and any picked
     * name maps to no id.
     */
    private void loadSkinChannels() {
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onInfoLoaded(InitInfo info) {
                if (info != null) {
                    ArrayList<SkinChannelBean> skinChannel = info.getSkinChannel();
                    if (skinChannel != null && skinChannel.size() > 0) {
                        channelNames = new ArrayList<>();
                        channelIdMap = new HashMap<>();
                        for (SkinChannelBean bean : skinChannel) {
                            channelNames.add(bean.getChannelName());
                            channelIdMap.put(bean.getChannelName(), bean.getId());
                        }
                    }
                }
            }

            // On error the subscription is only handed to addSubscription; nothing is shown to the
            // user.
            @Override
            public void onError(Subscription subscription) {
                addSubscription(subscription);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * One listener is shared by the header views and the sticky bar and dispatches by view id. Ids
     * that are not listed do nothing.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.ll_write_price:
                    PricePopup pricePopup = new PricePopup();
                    pricePopup.setCallback(new PricePopup.PriceCallback() {
                        @Override
                        public void onPriceConfirmed(Float price) {
                            // A null price from the popup is ignored. Otherwise the price is
                            // stored, shown with two decimals, flagged for analytics and sent as a
                            // partial update.
                            if (price != null) {
                                goodsPrice = price;
                                formatGoodsPrice();
                                trackPrice = true;
                                requestPlanUpdate(false);
                            }
                        }

                        @Override
                        public void onError(Subscription subscription) {
                            addSubscription(subscription);
                        }
                    });
                    // The popup opens prefilled with the current price, which may be null.
                    pricePopup.show(v, goodsPrice);
                    break;
                case R.id.ll_write_channel:
                    showOptionPicker(1);
                    break;
                case R.id.ll_skin_date_help:
                    AliyunLogger.logWithTarget(secondLogBean, logBean, "20190610|188",
                            new AliParBean().setE_key("skincare_plan_goods_dou"),
                            "skincare_plan_explain", null);
                    SkinPlanDateHelpActivity.start(v.getContext(), secondLogBean);
                    break;
                // The sticky bar and header three both use this id, so either add-note bar arrives
                // here.
                case R.id.fl_add_note:
                    AliyunLogger.logWithTarget(secondLogBean, logBean, "20190610|189",
                            new AliParBean().setE_key("skincare_plan_goods_addnote"),
                            "skincare_plan_article_edit", null);
                    SkinPlanCreateNoteActivity.start(v.getContext(), skinPlanId, skinPlanGoodsId, entityId, entityMid, secondLogBean);
                    break;

            }
        }
    };

    /**
     * The list starts with EmptyAdapter so the headers can show before any notes arrive.
     * showNoteList or showEmptyNotes replaces it later. Pull-to-refresh is off; only load-more is
     * used.
     */
    private void initView() {
        headerOneBinding = (HeaderProductManagerOneBinding) DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.headerview_product_manager_one, null, false);
        headerTwoBinding = (HeaderProductManagerTwoBinding) DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.headerview_product_manager_two, null, false);

        headerThreeBinding = (HeaderProductManagerThreeBinding) DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.headerview_product_manager_three, null, false);
        noteAdapter = new NoteListAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(true);
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));

        contentBinding.recyclerView.addHeaderView(headerOneBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headerTwoBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headerThreeBinding.getRoot());
        headerTwoBinding.rvDetail.setFocusable(false);
        headerTwoBinding.rvDetail.setFocusableInTouchMode(false);
        headerOneBinding.tvPrice.setFocusable(false);
        headerOneBinding.tvPrice.setFocusableInTouchMode(false);

        headerOneBinding.llWriteChannel.setOnClickListener(clickListener);
        headerOneBinding.llWritePrice.setOnClickListener(clickListener);
        contentBinding.stickyHeader.flAddNote.setOnClickListener(clickListener);
        headerThreeBinding.flAddNote.setOnClickListener(clickListener);
        headerTwoBinding.llSkinDateHelp.setOnClickListener(clickListener);

        // Only notes whose type is 1 open the editor. Null beans or null types return early, and
        // other types do nothing.
        noteAdapter.setItemClickListener((view, bean, index) -> {
            if (bean == null || bean.getType() == null) {
                return;
            }
            if (bean.getType() == 1) {
                AliyunLogger.logWithTarget(secondLogBean, logBean, "20190610|190",
                        new AliParBean().setE_key("skincare_plan_goods_notelist").setE_id(bean.getId())
                                .setE_index(index),
                        "skincare_plan_article",
                        new AliParBean().setSkincarearticleid(bean.getId()));
                SkinPlanCreateNoteActivity.startEdit(view.getContext(), bean.getId(), skinPlanId, skinPlanGoodsId, entityId, entityMid, secondLogBean);
            }
        });
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // When notes are shown, the presenter is pointed at the last loaded note's id as
                // the next cursor and then loads. With an empty list it loads from whatever cursor
                // it already holds. While a placeholder is installed, loading just stops.
                if (!noteAdapterPending) {
                    List<OpenNoteItemBean> data = noteAdapter.getData();
                    if (data != null && data.size() > 0) {
                        presenter.loadNotesFrom(data.get(data.size() - 1).getId());
                    }
                    presenter.loadNotes();
                } else {
                    finishLoadMore();
                }
            }

            @Override
            public void onRefresh() {

            }
        });

        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The sticky bar's visibility is re-evaluated on every scroll callback, so it
                // appears and disappears in both scroll directions.
                super.onScrolled(recyclerView, dx, dy);
                //滑过头部后显示悬浮的添加笔记栏
                if (layoutManager.findFirstVisibleItemPosition() >= 3) {
                    contentBinding.stickyHeader.getRoot().setVisibility(View.VISIBLE);
                } else {
                    contentBinding.stickyHeader.getRoot().setVisibility(View.GONE);
                }
            }
        });

        setupDetailGrid();
    }

    /**
     * Builds a two-column staggered grid inside header two, filled from
     * presenter.getDetailItems(). The items are skipped if the presenter is null; when called from
     * onCreate the presenter already exists. Each grid index opens the matching picker.
     */
    public void setupDetailGrid() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Auto-measure lets this nested grid size itself to its content inside the outer list.
        layoutManager.setAutoMeasureEnabled(true);
        headerTwoBinding.rvDetail.setLayoutManager(layoutManager);
        detailAdapter = new SkinPlanDetailAdapter();
        headerTwoBinding.rvDetail.setAdapter(detailAdapter);
        detailAdapter.clear();
        if (presenter != null)
            detailAdapter.setData(presenter.getDetailItems());
        detailAdapter.notifyDataSetChanged();
        detailAdapter.setItemClickListener((view, index) -> {
            switch (index) {
                case 0:
                    showOptionPicker(2); //显示鲜度选择
                    break;
                case 1:
                    showDatePicker(1); //显示开封日期
                    break;
                case 2:
                    showDatePicker(2); //显示日期保质期
                    break;
                case 3:
                    showOptionPicker(3); //显示使用时间选择
                    break;
            }
        });
    }

    /**
     * Type 1 edits the open date and any other type edits the expiry date. The picker result must
     * be non-empty and split on dashes into exactly three parts (year, month, day); any other
     * result is ignored and no update is sent.
     */
    private void showDatePicker(int type) {
        PickerPopup picker = new PickerPopup(this, "妆品管理日期", null);
        picker.setType(type);
        picker.showAtLocation(contentBinding.recyclerView, Gravity.BOTTOM, 0, 0);

        picker.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                String result = picker.getResult();
                LogUtils.debug("------result:" + result);
                if (!TextUtils.isEmpty(result) && result.contains("-")) {
                    String[] strings = result.split("-");
                    if (strings.length == 3) {
                        if (type == 1) {
                            openDate = DateUtils.parseDate(strings[0], strings[1], strings[2]);
                        } else {
                            expireDate = DateUtils.parseDate(strings[0], strings[1], strings[2]);
                        }
                        // The grid is refreshed before the request goes out, so the new date shows
                        // immediately.
                        detailAdapter.updateValues(qunlityMonth, openDate, expireDate, usedPeriod);
                        if (type == 1) {
                            trackOpenTime = true;
                            // Only an open-date change asks for a full update (requestAll true);
                            // an expiry change sends a partial one.
                            requestPlanUpdate(true);
                        } else {
                            trackExpire = true;
                            requestPlanUpdate(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * @param type 1，渠道 2，保质期 3，使用时间
     */
    private void showOptionPicker(int type) {
        // A new picker is built on every call. Channel options come from channelNames, and the
        // other lists come from the presenter. Any other type leaves the options unset.
        PickerPopup picker = new PickerPopup(this, "skinPlan", null);
        switch (type) {
            case 1:
                picker.setOptions(channelNames);
                break;
            case 2:
                picker.setOptions(presenter.getMonthOptions());
                break;
            case 3:
                picker.setOptions(presenter.getUsePeriodOptions());
                break;
        }

        picker.showAtLocation(contentBinding.recyclerView, Gravity.BOTTOM, 0, 0);

        picker.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, and then the choice is applied.
                picker.dismiss();
                handlePickerResult(picker, type);
            }
        });
    }

    /**
     * Applies the chosen option to the matching field and sets its track flag. It always finishes
     * with a partial update, even when no field changed.
     */
    private void handlePickerResult(PickerPopup picker, int type) {
        String result = picker.getResult();
        LogUtils.debug("------result:" + result);
        switch (type) {
            case 1:
                channelName = result;
                // The picked name is stored and displayed as it is. Its id is looked up by name
                // and is null when the map is not loaded or the name is missing.
                skinChannelId = channelIdMap != null ? channelIdMap.get(channelName) : null;
                headerOneBinding.tvChannel.setText(result);
                trackChannel = true;
                break;
            case 2:
                // Expects text such as "6个月": removing the months suffix leaves "6", which parses
                // to 6. If parsing fails, the grid is redrawn with the previous value. Text
                // without the suffix changes nothing, but the flag is still set.
                if (!TextUtils.isEmpty(result) && result.contains("个月")) {
                    String month = result.replaceAll("个月", "");
                    try {
                        if (!TextUtils.isEmpty(month)) {
                            qunlityMonth = Integer.valueOf(month);
                            detailAdapter.updateValues(qunlityMonth, openDate, expireDate, usedPeriod);
                        }
                    } catch (Exception e) {
                        detailAdapter.updateValues(qunlityMonth, openDate, expireDate, usedPeriod);
                    }
                }
                trackFreshness = true;
                break;
            case 3:
                if (!TextUtils.isEmpty(result)) {
                    // Matching is by substring. Text that matches none of the three labels keeps
                    // the old value but still refreshes the grid and sets the flag.
                    if (result.contains("日用")) {
                        usedPeriod = 1;
                    } else if (result.contains("全天")) {
                        usedPeriod = 0;
                    } else if (result.contains("夜用")) {
                        usedPeriod = 2;
                    }
                    detailAdapter.updateValues(qunlityMonth, openDate, expireDate, usedPeriod);
                    trackUsePeriod = true;
                }
                break;
        }
        requestPlanUpdate(false);
    }

    /**
     * Every current field is passed, so the presenter always receives the full state. requestAll
     * is true only for open-date edits.
     */
    private void requestPlanUpdate(boolean requestAll) {
        presenter.updatePlan(requestAll, channelName, skinChannelId, goodsPrice, qunlityMonth, openDate, expireDate, usedPeriod);
    }


    /**
     * Fills the header and grid from a detail result; a null result is ignored. The ids, image and
     * titles are set only when reset is true. Channel id, price, dates and usage are overwritten
     * every time, replacing local edits with the server values. It ends by recomputing the
     * freshness ring.
     */
    @Override
    public void showPlanDetail(boolean reset, SkinPlanGoodsDetailBean.ResultBean result) {
        if (result != null) {
            AliyunLogger.endPage(secondLogBean, logBean);
            if (reset) {
                entityId = result.getEntityId();
                entityMid = result.getEntityMid();
                skinPlanId = String.valueOf(result.getSkinPlanId());
                ImageLoader.displayResizedImage(headerOneBinding.ivProduct, result.getImageSrc(), 100.0F, 100.0F, 3);
                headerOneBinding.tvTitle.setText(result.getTitle());
                headerOneBinding.tvEnglishTitle.setText(result.getEnglishTitle());
            }

            skinChannelId = result.getSkinChannelId();
            String channelName = result.getChannelName();
            // An empty channel shows a hint instead of text.
            if (!TextUtils.isEmpty(channelName)) {
                headerOneBinding.tvChannel.setText(channelName);
            } else {
                headerOneBinding.tvChannel.setText("");
                headerOneBinding.tvChannel.setHint("请选择渠道");
            }

            goodsPrice = result.getGoodsPrice();
            // A null or negative price shows the "0.00" hint, and goodsPrice keeps that value for
            // the next update.
            if (goodsPrice != null && goodsPrice >= 0) {
                formatGoodsPrice();
            } else {
                headerOneBinding.tvPrice.setText("");
                headerOneBinding.tvPrice.setHint("0.00");
            }

            qunlityMonth = result.getQunlityMonth();
            openDate = result.getOpenDate();
            expireDate = result.getExpireDate();
            usedPeriod = result.getUsedPeriod();
            detailAdapter.updateValues(qunlityMonth, openDate, expireDate, usedPeriod);
            updateFreshnessView();
        }
    }

    /**
     * Pads a one-digit fraction to two digits. For 12.5 the text is "12.5" and the part after the
     * dot is "5", so it becomes "12.50". 12.0 gives "12.00", and 12.34 is left unchanged.
     * Exceptions are only logged, and the text is set either way.
     */
    private void formatGoodsPrice() {
        String priceText = String.valueOf(goodsPrice);
        try {
            int length = priceText.substring(priceText.indexOf(".") + 1, priceText.length()).length();
            if (length == 1) {
                priceText = priceText + "0";
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
        headerOneBinding.tvPrice.setText(priceText);
    }

    /**
     * Logs pending edit events first, so they go out before the body is checked. It then marks
     * resultChanged and shows the detail without touching the ids or titles. When reset is true,
     * the note list is also reset and reloaded from cursor 0.
     */
    @Override
    public void onPlanDetailLoaded(boolean reset, SkinPlanGoodsDetailBean bean) {
        reportPendingTracks();
        if (!resultChanged) {
            resultChanged = true;
        }
        if (bean != null && bean.getResult() != null) {
            showPlanDetail(false, bean.getResult());
            if (reset) {
                contentBinding.recyclerView.reset();
                presenter.loadNotesFrom(0);
                presenter.loadNotes();
            }
        }
    }

    /**
     * Each set flag logs one event and is then cleared, so an edit is reported once even if
     * several reloads follow. Event values are read from the fields at report time, not at edit
     * time.
     */
    private void reportPendingTracks() {
        if (trackReset) {
            AliyunLogger.log(secondLogBean, logBean, "20190610|181",
                    new AliParBean().setE_key("skincare_plan_goods_reset"));
            trackReset = false;
        }
        if (trackChannel) {
            AliyunLogger.log(secondLogBean, logBean, "20190610|182",
                    new AliParBean().setE_key("skincare_plan_goods_channel").setE_id(skinChannelId));
            trackChannel = false;
        }
        if (trackPrice) {
            AliyunLogger.log(secondLogBean, logBean, "20190610|183",
                    new AliParBean().setE_key("skincare_plan_goods_price").setPrice(goodsPrice + ""));
            trackPrice = false;
        }
        if (trackFreshness) {
            AliyunLogger.log(secondLogBean, logBean, "20190610|184",
                    new AliParBean().setE_key("skincare_plan_goods_freshtime")
                            .setE_id(AliLogMapBuilder.monthsToId(qunlityMonth)));
            trackFreshness = false;
        }
        if (trackOpenTime) {
            AliyunLogger.log(secondLogBean, logBean, "20190610|185",
                    new AliParBean().setE_key("skincare_plan_goods_opentime"));
            trackOpenTime = false;
        }
        if (trackExpire) {
            AliyunLogger.log(secondLogBean, logBean, "20190610|186",
                    new AliParBean().setE_key("skincare_plan_goods_exp"));
            trackExpire = false;
        }
        if (trackUsePeriod) {
            AliyunLogger.log(secondLogBean, logBean, "20190610|187",
                    new AliParBean().setE_key("skincare_plan_goods_usetime").setE_id(usedPeriod));
            trackUsePeriod = false;
        }
    }

    /**
     * Clears every flag without logging, which discards the pending edit events.
     */
    @Override
    public void resetTrackFlags() {
        trackReset = false;
        trackChannel = false;
        trackPrice = false;
        trackFreshness = false;
        trackOpenTime = false;
        trackExpire = false;
        trackUsePeriod = false;
    }

    /**
     * Picks the ring, label and count from the values present; null or 0 and below counts as
     * missing. A freshness count needs both the open date and the months, while an expiry date
     * alone is enough for a shelf-life count. Any exception is only logged and leaves the previous
     * view state.
     */
    private void updateFreshnessView() {
        try {
            boolean hasExpire = expireDate != null && expireDate > 0;
            boolean hasQuality = qunlityMonth != null && qunlityMonth > 0;
            boolean hasOpen = openDate != null && openDate > 0;

            if (!hasExpire) { //没有保质日期
                if (hasQuality && hasOpen) {
                    // The presenter computes the remaining freshness days; a negative result means
                    // the period has passed.
                    long freshDays = SkinPlanPresenter.calcFreshDays(openDate, qunlityMonth);
                    if (freshDays < 0) { //保鲜期已过
                        headerOneBinding.tvStatus.setVisibility(View.VISIBLE);
                        headerOneBinding.tvStatus.setText("已过期");
                        headerOneBinding.tvStatus.setTextColor(ResourceUtils.getColor(R.color.hole_text_share));
                        headerOneBinding.llRemaining.setVisibility(View.GONE);
                        headerOneBinding.circleProgress.setmSecondColor(ResourceUtils.getColor(R.color.color_composition_danger), 360);
                    } else { //保鲜期剩余
                        headerOneBinding.tvStatus.setVisibility(View.GONE);
                        headerOneBinding.llRemaining.setVisibility(View.VISIBLE);
                        headerOneBinding.tvRemainingLabel.setText("保鲜期剩余");
                        headerOneBinding.tvRemainingDays.setText(String.valueOf(freshDays));
                        // The arc is proportional to freshDays over months × 30. With 6 months and
                        // 90 days left it is (90 / 180) × 360 = 180 degrees.
                        headerOneBinding.circleProgress.setmSecondColor(ResourceUtils.getColor(R.color.color_composition_safe), (int) (((float) freshDays / (qunlityMonth * 30)) * 360));
                    }
                } else { //既没有保质期，也没有过期时间
                    headerOneBinding.tvStatus.setVisibility(View.VISIBLE);
                    headerOneBinding.tvStatus.setText("未设置");
                    headerOneBinding.tvStatus.setTextColor(ResourceUtils.getColor(R.color.color_select_skin_tag_bg));
                    headerOneBinding.llRemaining.setVisibility(View.GONE);
                    headerOneBinding.circleProgress.setmSecondColor(ResourceUtils.getColor(R.color.popup_list_line), 0);
                }
            } else {
                if (hasQuality && hasOpen) {
                    long freshDays = SkinPlanPresenter.calcFreshDays(openDate, qunlityMonth);
                    long expireDays = SkinPlanPresenter.calcExpireDays(expireDate);
                    // If either count is negative, the product is shown as expired.
                    if (freshDays < 0 || expireDays < 0) { //保鲜期或者保质期已过期
                        headerOneBinding.tvStatus.setVisibility(View.VISIBLE);
                        headerOneBinding.tvStatus.setText("已过期");
                        headerOneBinding.tvStatus.setTextColor(ResourceUtils.getColor(R.color.hole_text_share));
                        headerOneBinding.llRemaining.setVisibility(View.GONE);
                        headerOneBinding.circleProgress.setmSecondColor(ResourceUtils.getColor(R.color.color_composition_danger), 360);
                    } else { //保鲜期剩余
                        headerOneBinding.tvStatus.setVisibility(View.GONE);
                        headerOneBinding.llRemaining.setVisibility(View.VISIBLE);
                        // The smaller remaining count is shown. For example, 20 freshness days
                        // against 100 expiry days shows 20 with a proportional arc. When the
                        // counts are equal, the shelf-life branch wins and draws a full arc.
                        if (freshDays < expireDays) {
                            headerOneBinding.tvRemainingLabel.setText("保鲜期剩余");
                            headerOneBinding.tvRemainingDays.setText(String.valueOf(freshDays));
                            headerOneBinding.circleProgress.setmSecondColor(ResourceUtils.getColor(R.color.color_composition_safe), (int) (((float) freshDays / (qunlityMonth * 30)) * 360));
                        } else {
                            headerOneBinding.tvRemainingLabel.setText("保质期剩余");
                            headerOneBinding.tvRemainingDays.setText(String.valueOf(expireDays));
                            headerOneBinding.circleProgress.setmSecondColor(ResourceUtils.getColor(R.color.color_theme), 360);
                        }
                    }
                } else { //没有保鲜期，直接拿保质期和当前时间比较
                    // With only an expiry date, the shelf-life count is shown and the ring is
                    // always full.
                    long expireDays = SkinPlanPresenter.calcExpireDays(expireDate);
                    if (expireDays < 0) { //已过期
                        headerOneBinding.tvStatus.setVisibility(View.VISIBLE);
                        headerOneBinding.tvStatus.setText("已过期");
                        headerOneBinding.tvStatus.setTextColor(ResourceUtils.getColor(R.color.hole_text_share));
                        headerOneBinding.llRemaining.setVisibility(View.GONE);
                        headerOneBinding.circleProgress.setmSecondColor(ResourceUtils.getColor(R.color.color_composition_danger), 360);
                    } else {
                        headerOneBinding.tvStatus.setVisibility(View.GONE);
                        headerOneBinding.llRemaining.setVisibility(View.VISIBLE);
                        headerOneBinding.tvRemainingLabel.setText("保质期剩余");
                        headerOneBinding.tvRemainingDays.setText(String.valueOf(expireDays));
                        headerOneBinding.circleProgress.setmSecondColor(ResourceUtils.getColor(R.color.color_theme), 360);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
    }

    /**
     * The first call after a placeholder installs noteAdapter on the list; later calls only update
     * its data. When the presenter's note count is zero, the adapter is emptied before the new
     * data is set. Clearing noteAdapterPending at the end re-enables load-more.
     */
    @Override
    public void showNoteList(List<OpenNoteItemBean> dataResult) {
        LogUtils.debug("-----isSetAdapter:" + noteAdapterPending);
        headerThreeBinding.flAddNote.setVisibility(View.VISIBLE);
        if (presenter.getNoteCount() == 0) {
            noteAdapter.clear();
        }
        if (noteAdapterPending) {
            noteAdapter.setData(dataResult);
            contentBinding.recyclerView.setAdapter(noteAdapter);
        } else {
            noteAdapter.setData(dataResult);
        }
        noteAdapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();
        noteAdapterPending = false;
    }

    /**
     * Stops the load-more footer. onLoadMore also calls this while a placeholder is installed.
     */
    @Override
    public void finishLoadMore() {
        contentBinding.recyclerView.noMoreLoading();
    }

    /**
     * The page start and end calls in onResume and onPause pair up for both analytics SDKs under
     * the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("妆品管理页面");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "妆品管理页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("妆品管理页面");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "妆品管理页面");
    }

    @Override
    public void showLoadError() {
        ToastUtils.showShortToast("获取数据失败~");
    }

    /**
     * Only switches the base views to content and hides the loader; it does not reload anything
     * itself.
     */
    @Override
    public void retryLoad() {
        showContent();
        hideLoading();
    }

    /**
     * Replaces the list adapter with an add-note footer and hides the inline add-note bar, since
     * the footer offers the same action. Setting noteAdapterPending makes the next showNoteList
     * reinstall noteAdapter and stops load-more until then.
     */
    @Override
    public void showEmptyNotes() {
        noteAdapterPending = true;
        headerThreeBinding.flAddNote.setVisibility(View.GONE);
        AddNoteFooterAdapter footerAdapter = AddNoteFooterAdapter.create(1);
        footerAdapter.setClickListener(new AddNoteFooterAdapter.AddNoteClickListener() {
            @Override
            public void onClick(View v) {
                AliyunLogger.logWithTarget(secondLogBean, logBean, "20190610|189",
                        new AliParBean().setE_key("skincare_plan_goods_addnote"),
                        "skincare_plan_article", null);
                SkinPlanCreateNoteActivity.start(v.getContext(), skinPlanId, skinPlanGoodsId, entityId, entityMid, secondLogBean);
            }
        });
        contentBinding.recyclerView.setAdapter(footerAdapter);
    }

    @Override
    public void showError(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * Adds a right-hand reset action behind a confirm dialog, which warns that open period, shelf
     * life and purchase info will be reset. On confirm it shows loading, flags the reset event for
     * reportPendingTracks and asks the presenter to reset.
     */
    @Override
    protected void setupBackButton(LinearLayout customView) {
        super.setupBackButton(customView);
        ImageView backButton = (ImageView) customView.findViewById(R.id.ib_base_back);
        TextView rightTextView = (TextView) customView.findViewById(R.id.tv_base_right_one);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("重置");
        rightTextView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                DialogUtils.showConfirmDialog(v, "开瓶期、保质期、购买信息会被重置哦", "确定", "点错了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        trackReset = true;
                        presenter.resetPlan();
                    }
                });
            }
        });
        backButton.setOnClickListener(v -> {
            // RESULT_OK is returned only if a detail reload happened during this visit.
            if (resultChanged) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        });
    }

    /**
     * Stops the progress ring, clears adapter data, listeners and channel data, then lets the
     * presenter clean up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        headerOneBinding.circleProgress.setContinue(false);
        if (detailAdapter != null) {
            detailAdapter.clear();
            detailAdapter.setItemClickListener(null);
            detailAdapter = null;
        }
        if (noteAdapter != null) {
            noteAdapter.clear();
            noteAdapter.setItemClickListener(null);
            noteAdapter = null;
        }
        if (channelIdMap != null) {
            channelIdMap.clear();
            channelIdMap = null;
        }
        if (channelNames != null) {
            channelNames.clear();
            channelNames = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * On bus event 38, the note list is reset and reloaded from cursor 0. The subscription goes to
     * addSubscription like the others.
     */
    private void registerRxBusListener() {
        addSubscription(RxBus.getInstance().toObservable(38, RxBusBaseMessage.class)
                .subscribe(topEvent -> {
                    contentBinding.recyclerView.reset();
                    presenter.loadNotesFrom(0);
                    presenter.loadNotes();
                }));
    }

    /**
     * The hardware back key mirrors the toolbar back button: RESULT_OK when resultChanged, then
     * finish. The key is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultChanged) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Launches for a result with REQUEST_CODE, putting the goods id and log bean under the keys
     * initExtras reads.
     */
    public static void start(Activity activity, String skinGoodsId, AliyunLogBean aliLog) {
        Intent intent = new Intent(activity, SkinPlanProductManagerActivity.class);
        intent.putExtra("skinPlanGoodsId", skinGoodsId);
        intent.putExtra("AliyunLogBean", aliLog);
        activity.startActivityForResult(intent, SkinPlanProductManagerActivity.REQUEST_CODE);
    }

}
