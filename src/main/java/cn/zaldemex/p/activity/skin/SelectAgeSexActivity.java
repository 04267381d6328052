/*
 * Collects the user's sex and birth date during the skin test, submits them, and then moves on to
 * brand selection. The intent extras from start or startWithSkinBgUrl set blockId, skinBgUrl and
 * isRetest, and onCreate reads them before it creates the presenter and wires the views. The date
 * label lists are built on an io thread and delivered on the main thread. There they fill three
 * wheels and are kept in dateWheelLists, which the confirm button needs before it does anything.
 * Confirming in the dialog calls submitAgeSex. onSubmitSuccess or onRequestFailed then hides the
 * loading view, and on success the brand screen opens.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.contract.view.SkinAgeSexView;
import cn.zaldemex.p.databinding.ActivitySelectAgeSexBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SexAgeDialogItem;
import cn.zaldemex.p.popu.wheel.OnWheelChangedListener;
import cn.zaldemex.p.popu.wheel.WheelView;
import cn.zaldemex.p.popu.wheel.adapters.ListWheelAdapter;
import cn.zaldemex.p.presenter.SkinAgeSexPresenter;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.AliyunLogger;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectAgeSexActivity extends BaseLoadActivity<ActivitySelectAgeSexBinding> implements SkinAgeSexView {

    /**
     * Created in onCreate after initIntentData; its results come back through the SkinAgeSexView
     * methods below.
     */
    private SkinAgeSexPresenter skinTestPresenter;
    private int blockId;
    private String skinBgUrl;
    private boolean isRetest;
    /**
     * Holds the year, month and day label lists in that order. It stays null until fillDateWheels
     * runs, and confirm taps do nothing while it is null.
     */
    private List<List<String>> dateWheelLists;
    /**
     * Created on the first confirm tap and reused after that; onDestroy cancels it and drops its
     * listener.
     */
    private SexAgeDialogItem ageSexDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_age_sex);
        setImmersionBar();
        showContent();
        initIntentData();
        skinTestPresenter = new SkinAgeSexPresenter(this);
        initView();
        bindConfirmClick();
    }

    private void initIntentData() {
        skinBgUrl = getIntent().getStringExtra("skinbgUrl");
        // -1 marks a launch through startWithSkinBgUrl, which puts no blockId; onSubmitSuccess
        // checks for it to choose the background URL branch.
        blockId = getIntent().getIntExtra("blockId", -1);
        isRetest = getIntent().getBooleanExtra("isRetest", false);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        setTitle(SkinCacheUtils.getBlockTitle(blockId));
        secondLogBean.setPage_id("skin_test_age");//设置page-id
        AliyunLogger.logPageView(secondLogBean, logBean);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng and Baidu page tracking use the same label here and in onPause, so each page start
        // is paired with a page end.
        MobclickAgent.onPageStart("肤测_性别年龄选择");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "肤测_性别年龄选择");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("肤测_性别年龄选择");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "肤测_性别年龄选择");
    }

    private void bindConfirmClick() {
        contentBinding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sex;
                // sexFemale starts selected and the two click handlers keep exactly one of sexMale and sexFemale
                // selected. So sex is 2 unless sexMale was picked.
                if (contentBinding.sexMale.isSelected()) {
                    sex = 1;
                } else {
                    sex = 2;
                }
                // Wheel positions are indexes into the label lists, so the labels passed on still
                // carry their 年, 月 and 日 suffixes when they reach DateUtils.formatBirthday.
                int yearIndex = contentBinding.yearWheel.getCurrentItem();
                int monthIndex = contentBinding.monthWheel.getCurrentItem();
                int dayIndex = contentBinding.dayWheel.getCurrentItem();
                if (dateWheelLists != null && dateWheelLists.size() >= 3) {
                    String year = dateWheelLists.get(0).get(yearIndex);
                    String month = dateWheelLists.get(1).get(monthIndex);
                    String day = dateWheelLists.get(2).get(dayIndex);
                    if (ageSexDialog == null) {
                        ageSexDialog = new SexAgeDialogItem(SelectAgeSexActivity.this);
                    }
                    // The listener is replaced on every confirm tap, so the dialog submits the
                    // values read on this tap rather than those from an earlier one.
                    ageSexDialog.setOnConfirmListener(() -> {
                        showLoading();
                        skinTestPresenter.submitAgeSex(DateUtils.formatBirthday(year, month, day), sex);
                    });
                    // setData is called after show, so the dialog is already on screen when it
                    // gets the chosen sex and date.
                    ageSexDialog.show();
                    ageSexDialog.setData(sex, year, month, day);
                }
            }
        });
    }

    private void initView() {
        // Start with sexFemale selected so one option is always chosen before any tap.
        contentBinding.sexFemale.setSelected(true);
        contentBinding.sexMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!contentBinding.sexMale.isSelected()) {
                    contentBinding.sexMale.setSelected(true);
                    contentBinding.sexFemale.setSelected(false);
                }
            }
        });
        contentBinding.sexFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!contentBinding.sexFemale.isSelected()) {
                    contentBinding.sexFemale.setSelected(true);
                    contentBinding.sexMale.setSelected(false);
                }
            }
        });

        // Builds the three label lists off the main thread; observeOn hands them to fillDateWheels
        // on the main thread, where the wheel views can be touched.
        Observable.create(new Observable.OnSubscribe<List<List<String>>>() {
            @Override
            public void call(Subscriber<? super List<List<String>>> subscriber) {
                List<List<String>> dateList = new ArrayList<>();
                List<String> yearsList = new ArrayList<>();
                int endYear = DateUtils.getCurrentYear();
                // The current year itself is left out, and the entry at index i is always 1930 +
                // i.
                for (int startYear = 1930; startYear < endYear; startYear++) {
                    yearsList.add(String.valueOf(startYear + "年"));
                }
                dateList.add(yearsList);
                List<String> monthList = new ArrayList<>();
                for (int m = 1; m < 13; m++) {
                    monthList.add(String.valueOf(m + "月"));
                }
                dateList.add(monthList);
                List<String> daysList = new ArrayList<>();
                // The first day list is sized for month 1 of 1994 to match the default selection
                // in fillDateWheels; later changes rebuild it in updateDayWheel.
                int days = DateUtils.getDaysOfMonth(1994, 1);
                LogUtils.d("----daysByYearMonth:" + days);

                for (int d = 1; d < days + 1; d++) {
                    daysList.add(String.valueOf(d + "日"));
                }
                dateList.add(daysList);

                subscriber.onNext(dateList);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The raw Action1 receives an Object, so this cast restores the list type
                        // emitted above.
                        onDateListReady((List<List<String>>) o);
                    }

                    public void onDateListReady(List<List<String>> list) {
                        fillDateWheels(list);
                    }
                });

    }

    /**
     * Ignores a null list or one with fewer than three lists. Year index 64 is 1930 + 64 = 1994
     * because the year list starts at 1930, and the month and day wheels start at index 0.
     */
    private void fillDateWheels(List<List<String>> dateList) {
        if (dateList != null && dateList.size() >= 3) {
            // Stored so the confirm button can turn wheel positions back into labels.
            dateWheelLists = dateList;
            List<String> yearWheelList = dateList.get(0);
            List<String> monthWheelList = dateList.get(1);
            List<String> dayWheelList = dateList.get(2);
            contentBinding.yearWheel.setViewAdapter(new ListWheelAdapter(yearWheelList, this));
            contentBinding.monthWheel.setViewAdapter(new ListWheelAdapter(monthWheelList, this));

            contentBinding.dayWheel.setViewAdapter(new ListWheelAdapter(dayWheelList, this));
            // 默认选中 1994 年 1 月 1 日
            contentBinding.yearWheel.setCurrentItem(64);
            contentBinding.monthWheel.setCurrentItem(0);
            contentBinding.dayWheel.setCurrentItem(0);

            // Both listeners act only in onChangeFinished, so the day wheel is rebuilt once a year
            // or month scroll settles and not at every step.
            contentBinding.yearWheel.addChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChangeFinished(WheelView wheel) {
                    updateDayWheel(yearWheelList, monthWheelList);
                }

                @Override
                public void onChangeStarted(WheelView wheel) {

                }
            });

            contentBinding.monthWheel.addChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChangeFinished(WheelView wheel) {
                    updateDayWheel(yearWheelList, monthWheelList);
                }

                @Override
                public void onChangeStarted(WheelView wheel) {

                }
            });
        }
    }


    /**
     * Rebuilds the day wheel for the selected year and month. Each suffix is stripped before
     * parsing, so 1994年 becomes 1994 and 2月 becomes 2.
     */
    private void updateDayWheel(List<String> yearWheelList, List<String> monthWheelList) {
        int yearIndex = contentBinding.yearWheel.getCurrentItem();
        int monthIndex = contentBinding.monthWheel.getCurrentItem();
        String year = yearWheelList.get(yearIndex).replace("年", "");
        String month = monthWheelList.get(monthIndex).replace("月", "");
        // Stays 31 if parsing or DateUtils throws, so the wheel still gets a full month of days.
        int days = 31;
        try {
            days = DateUtils.getDaysOfMonth(Integer.valueOf(year), Integer.valueOf(month));
        } catch (Exception e) {
        }

        ArrayList<String> daysList = new ArrayList<>();
        for (int i = 1; i < days + 1; i++) {
            daysList.add(String.valueOf(i + "日"));
        }
        contentBinding.dayWheel.setViewAdapter(new ListWheelAdapter(daysList, SelectAgeSexActivity.this));
        // Resets to the first day, which exists in every month, so an old index past the end of a
        // shorter month is never kept.
        contentBinding.dayWheel.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter, the cached lists, and the dialog with its listener before the
        // base teardown runs.
        if (skinTestPresenter != null) {
            skinTestPresenter.onDestroy();
        }
        if (dateWheelLists != null) {
            dateWheelLists.clear();
            dateWheelLists = null;
        }
        if (ageSexDialog != null) {
            ageSexDialog.cancel();
            ageSexDialog.setOnConfirmListener(null);
            ageSexDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void attachSubscription(Subscription subscription) {
        // Hands the presenter's request subscriptions to the base activity through
        // addSubscription.
        addSubscription(subscription);
    }


    @Override
    public void onSubmitSuccess() {
        hideLoading();
        // Posts event code 35 on RxBus with an empty message before this screen closes.
        RxBus.getInstance().post(35, new RxBusBaseMessage());
        finish();
        // Opens the brand screen the same way this screen was opened: by background URL when no
        // blockId came in, otherwise by blockId, passing on isRetest and secondLogBean in both
        // cases.
        if (blockId == -1) {
            SelectSkinBrandActivity.startWithBgUrl(SelectAgeSexActivity.this, skinBgUrl, isRetest, secondLogBean);

        } else {
            SelectSkinBrandActivity.startWithBlockId(SelectAgeSexActivity.this, blockId, isRetest, secondLogBean);
        }


    }


    @Override
    public void onRequestFailed() {
        hideLoading();
    }

    /**
     * start passes a blockId, while startWithSkinBgUrl passes a background URL and leaves blockId
     * at its -1 default.
     */
    public static void start(Context c, int blockId, boolean isRetest, AliyunLogBean logBean) {
        Intent it = new Intent(c, SelectAgeSexActivity.class);
        it.putExtra("blockId", blockId);
        it.putExtra("isRetest", isRetest);
        it.putExtra("AliyunLogBean", logBean);
        c.startActivity(it);
    }

    public static void startWithSkinBgUrl(Context c, String bgUrl, boolean isRetest, AliyunLogBean logBean) {
        Intent it = new Intent(c, SelectAgeSexActivity.class);
        it.putExtra("skinbgUrl", bgUrl);
        it.putExtra("isRetest", isRetest);
        it.putExtra("AliyunLogBean", logBean);
        c.startActivity(it);
    }
}
