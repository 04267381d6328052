/*
 * Shows a dialog where the user picks a sex and a birth date on three wheels, then passes the
 * choice on through a second confirmation dialog. The wheel label lists are built off the main
 * thread and bound in bindWheelData, which also stores them in wheelData for the confirm handler.
 * Changing the year or month wheel calls updateDays, which rebuilds the day wheel. In onCreateView
 * the dialog also loads user info to show the avatar, and forwards the loader's subscription to
 * the listener. The listener finally receives the formatted date and sex only after the user
 * confirms in SexAgeDialogItem.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseDialogFragment;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.databinding.DialogSelectSexAgeBinding;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.model.UserInfoLoader;
import cn.zaldemex.p.popu.wheel.OnWheelChangedListener;
import cn.zaldemex.p.popu.wheel.WheelView;
import cn.zaldemex.p.popu.wheel.adapters.ListWheelAdapter;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectSexAgeDialog extends BaseDialogFragment {

    public static final String SEX_AGE_DIALOG_TAG = "select_sex_dialog_fragment";
    /**
     * Receives both the loader's subscription and the final selection; it may stay null, and every
     * use checks for that, so events that arrive before it is set are dropped.
     */
    private OnSelectedListener listener;
    private DialogSelectSexAgeBinding binding;
    /**
     * Year, month and day label lists, in that order; null until the background build delivers
     * them, and while it is null the confirm button does nothing.
     */
    private List<List<String>> wheelData;
    private Context context;

    /**
     * 获取对象实例
     */
    public static SelectSexAgeDialog newInstance(Context context) {
        // The context is not saved in arguments. It is set here, or taken from the inflater in
        // onCreateView when the fragment is recreated, and onCreateView inflates with it.
        SelectSexAgeDialog dialog = SelectSexAgeDialog.createInstance();
        dialog.setContext(context);
        return dialog;
    }

    private static SelectSexAgeDialog createInstance() {
        return new SelectSexAgeDialog();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets back press and outside touch close the dialog, because nothing here turns
        // cancellation off.
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (context == null) {
            context = inflater.getContext();
        }
        // Inflates with the stored context and not the inflater passed in, then binds the root
        // again to get the typed binding.
        View rootView = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_select_sex_age, container, false).getRoot();
        binding = DataBindingUtil.bind(rootView);
        // Gives the window a transparent background and no title; this runs here, before the view
        // becomes the dialog's content, because a window feature can't be requested after that.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Wiring the views first means the buttons and the wheel build are in place before the
        // user-info request starts.
        initView();
        UserInfoLoader userInfoLoader = new UserInfoLoader();
        userInfoLoader.loadUserInfo(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onUserInfo(UserInfo userInfo) {
                // Shows the avatar only when both the user info and the binding are present; other
                // outcomes leave the default image.
                if (userInfo != null && binding != null) {
                    ImageUtils.ImageLoader.displayImage(binding.rivHeaderAvatar, userInfo.getHeadimgurl());
                }
            }

            @Override
            public void onSubscribe(Subscription s1) {
                // Hands the loader's subscription to the listener, which is a HomeInitCallback, so
                // the caller gets the request's subscription.
                if (listener != null) {
                    listener.onSubscribe(s1);
                }
            }
        });
        return rootView;
    }

    private void initView() {
        // Female starts selected, and each click handler below deselects the other button, so
        // exactly one sex is selected at any time.
        binding.femaleButton.setSelected(true);
        binding.maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the button that is already selected changes nothing.
                if (!binding.maleButton.isSelected()) {
                    binding.maleButton.setSelected(true);
                    binding.femaleButton.setSelected(false);
                }
            }
        });

        binding.femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!binding.femaleButton.isSelected()) {
                    binding.femaleButton.setSelected(true);
                    binding.maleButton.setSelected(false);
                }
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1-男;2-女;
                int sex;
                if (binding.maleButton.isSelected()) {
                    sex = 1;
                } else {
                    sex = 2;
                }
                // The indices come from the wheels, and the labels come from the lists in
                // wheelData; the guard below stops this before the lists have arrived.
                int yearIndex = binding.yearWheel.getCurrentItem();
                int monthIndex = binding.monthWheel.getCurrentItem();
                int dayIndex = binding.dayWheel.getCurrentItem();
                if (wheelData != null && wheelData.size() >= 3) {
                    String year = wheelData.get(0).get(yearIndex);
                    String month = wheelData.get(1).get(monthIndex);
                    String day = wheelData.get(2).get(dayIndex);
                    // This is a second confirmation step: the listener fires only when the user
                    // confirms in SexAgeDialogItem, and it receives that item together with the
                    // date from DateUtils.formatDate and the sex code.
                    SexAgeDialogItem item = new SexAgeDialogItem(context);
                    item.setOnConfirmListener(new SexAgeDialogItem.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            if (listener != null) {
                                listener.onSelected(item, DateUtils.formatDate(year, month, day), sex);
                            }
                        }
                    });
                    item.show();
                    item.setData(sex, year, month, day);
                }

            }
        });

        // Builds the three label lists on an IO thread and delivers them to the main thread, where
        // bindWheelData touches the views.
        Observable.create(new Observable.OnSubscribe<List<List<String>>>() {
            @Override
            public void call(Subscriber<? super List<List<String>>> subscriber) {
                List<List<String>> years = new ArrayList<List<String>>();
                List<String> year = new ArrayList<String>();
                int curYear = DateUtils.getCurrentYear();
                // Runs from 1900 up to one year before the current year, so the current year is
                // never offered; with current year Y the list has Y−1900 entries.
                for (int i = 1900; i < curYear; i++) {
                    year.add(String.valueOf(i + "年"));
                }
                years.add(year);
                List<String> month = new ArrayList<String>();

                for (int i = 1; i < 13; i++) {
                    month.add(String.valueOf(i + "月"));
                }
                years.add(month);

                List<String> day = new ArrayList<String>();
                // The first day list is sized for January 1994, which matches the default year and
                // month that bindWheelData selects.
                int daysByYearMonth = DateUtils.getDaysInMonth(1994, 1);
                LogUtils.d("----daysByYearMonth:" + daysByYearMonth);
                for (int i = 1; i < daysByYearMonth + 1; i++) {
                    day.add(String.valueOf(i + "日"));
                }
                years.add(day);
                subscriber.onNext(years);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<List<String>>>() {
            @Override
            public void call(List<List<String>> resultList) {
                handleResult(resultList);
            }

            public void handleResult(List<List<String>> all) {
                LogUtils.d("---all:" + all.size());
                bindWheelData(all);
            }
        });

    }

    /**
     * Ignores a missing list or one with fewer than three lists; otherwise it stores the lists for
     * the confirm handler, sets an adapter on each wheel and selects the defaults.
     */
    private void bindWheelData(List<List<String>> all) {
        if (all != null && all.size() >= 3) {
            wheelData = all;
            final List<String> years = all.get(0);
            final List<String> months = all.get(1);
            final List<String> days = all.get(2);
            binding.yearWheel.setViewAdapter(new ListWheelAdapter(years, context));
            binding.monthWheel.setViewAdapter(new ListWheelAdapter(months, context));
            binding.dayWheel.setViewAdapter(new ListWheelAdapter(days, context));
            // Index 94 in a list that starts at 1900 is 1994, and index 0 on the other wheels is
            // month 1 and day 1; the year list must have at least 95 entries.
            binding.yearWheel.setCurrentItem(94);
            binding.monthWheel.setCurrentItem(0);
            binding.dayWheel.setCurrentItem(0);
            // Only the year and month wheels rebuild the day list, since the day wheel's range
            // depends on nothing else.
            binding.yearWheel.addChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel) {
                    updateDays(years, months);
                }

                @Override
                public void onScrollingStarted(WheelView wheel) {

                }
            });
            binding.monthWheel.addChangedListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel) {
                    updateDays(years, months);
                }

                @Override
                public void onScrollingStarted(WheelView wheel) {

                }
            });
        }

    }

    /**
     * 根据年 月 获取对应的日
     */
    private void updateDays(List<String> years, List<String> months) {
        // Strips the suffix from the selected labels and parses them. For example, "2000年" and
        // "2月" lead to DateUtils.getDaysInMonth(2000, 2). If parsing or the lookup throws, 31 days
        // are used.
        int yearIndex = binding.yearWheel.getCurrentItem();
        int monthIndex = binding.monthWheel.getCurrentItem();
        String year = years.get(yearIndex).replace("年", "");
        String month = months.get(monthIndex).replace("月", "");
        int maxDays = 31;
        try {
            maxDays = DateUtils.getDaysInMonth(Integer.valueOf(year), Integer.valueOf(month));
        } catch (Exception e) {
        }
        List<String> daysList = new ArrayList<String>();

        for (int i = 1; i < maxDays + 1; i++) {
            daysList.add(String.valueOf(i + "日"));
        }
        binding.dayWheel.setViewAdapter(new ListWheelAdapter(daysList, context));
        // Resets the day to the first entry after every year or month change, so the user has to
        // choose the day again.
        binding.dayWheel.setCurrentItem(0);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Extends HomeInitCallback, so an implementation also receives the loader subscription
     * forwarded from onCreateView.
     */
    public interface OnSelectedListener extends HomeInitCallback {
        /**
         * 点击确定获取结果
         *
         * @param result 年月日
         * @param sex    性别
         */
        void onSelected(SexAgeDialogItem dialog, String result, int sex);
    }
}
