/*
 * Shows the user's correction submissions for one review status as a paged list, with an
 * empty-state message and logging per status tab. newInstance stores the status, and
 * onActivityCreated reads it into checkStatus. The first onResume then builds the adapter and
 * presenter and asks for the first page, so list setup waits until the tab is resumed.
 * CorrectionPresenter answers through onListLoaded and onLoadFailed: page 1 replaces the list, and
 * later pages append or end load-more. Each onResume with a host also logs a page view, and
 * sometimes a tab click, using the host's log bean and selection state.
 */
package cn.zaldemex.p.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.MyCorrectionActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.CorrectionItemBean;

import cn.zaldemex.app.adapter.CorrectionAdapter;
import cn.zaldemex.p.databinding.RecyclerLayoutBinding;
import cn.zaldemex.p.contract.view.CorrectionView;
import cn.zaldemex.p.presenter.CorrectionPresenter;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.view.RecyclerHelper;

import java.util.List;

import rx.Subscription;

/**
 * 完善并纠错界面是产品界面。
 *
 */

public class MyCorrectionProductFragment extends BaseLoadFragment<RecyclerLayoutBinding> implements CorrectionView {
    public static final String ARG_TYPE = "type";


    public MyCorrectionActivity activity;
    public int checkStatus;
    public CorrectionAdapter adapter;
    public CorrectionPresenter presenter;
    //0 表示 正在审核 1 表示 审核通过  2 表示审核不通过
    //false表示不是第一次展示
    public boolean isFirst=true;
    /**
     * True until the first onResume with an attached activity has logged. It is used to skip the
     * click event the first time the status-1 tab is shown.
     */
    public boolean isFirstLog=true;


    public static MyCorrectionProductFragment newInstance(int type) {
        MyCorrectionProductFragment fragment = new MyCorrectionProductFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView() {
        // The adapter takes checkStatus, so it must be built after onActivityCreated has read it;
        // this holds because it runs from onResume.
        adapter = new CorrectionAdapter(activity,checkStatus);
        RecyclerHelper.setup(activity, contentBinding.recyclerView);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setOnRefreshListener(new CorrectionRefreshListener(this));
        contentBinding.recyclerView.setOnLoadMoreListener(new CorrectionLoadMoreListener(this));
        contentBinding.recyclerView.setOnItemClickListener(new CorrectionItemClickListener(this));
        contentBinding.recyclerView.setOnItemChildClickListener(new CorrectionItemChildClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void setupTitle(LinearLayout viewsLayout) {
        viewsLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_no_correction, contentBinding.recyclerView, false);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_text);
        // Any value outside 0 to 2 leaves the layout's own text unchanged.
        if (checkStatus ==1){
            textView.setText("没有审核通过的内容呢~");
        }else if (checkStatus==0){
            textView.setText("没有审核中的内容呢~");
        }else if (checkStatus ==2){
            textView.setText("没有审核未通过的内容呢~");
        }
        contentBinding.recyclerView.setStateView(emptyView);
        // Load-more is switched off while the empty view shows, and onListLoaded turns it back on
        // and disables the state view.
        contentBinding.recyclerView.setLoadMoreEnabled(false);
        adapter.setNewData(null);
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public void onRefresh() {
        presenter.loadList(checkStatus);
    }

    @Override
    public void onListLoaded(List<CorrectionItemBean> resultBean) {
        contentBinding.recyclerView.setLoadMoreEnabled(true);
        contentBinding.recyclerView.setStateViewEnabled(false);
        // Page 1 replaces the whole list. On later pages a null or empty result ends load-more
        // instead of appending.
        if (presenter.getPage() ==1) {
            adapter.setNewData(resultBean);
        } else {
            if (resultBean!=null && resultBean.size()>0){
                adapter.addData(resultBean);
                contentBinding.recyclerView.loadMoreComplete();
            } else {
                contentBinding.recyclerView.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadFailed() {
        // A failure on the first page shows the error view. On later pages it only ends load-more
        // and keeps the rows already loaded.
        if (presenter.getPage() ==1) {
            showErrorView();
        } else {
            contentBinding.recyclerView.loadMoreEnd();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            checkStatus = getArguments().getInt(ARG_TYPE);
        }
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires a MyCorrectionActivity host, since the cast throws ClassCastException for any
        // other context.
        this.activity = (MyCorrectionActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setup runs once, on the first resume, after onActivityCreated has set checkStatus.
        // isFirst then blocks a second adapter and presenter on later resumes.
        if (isFirst){
            showLoadingState();
            //初始化UI
            initRecyclerView();
            //加载presenter
            presenter = new CorrectionPresenter(this);
            presenter.loadList(checkStatus);
            isFirst=false;
        }

        if (activity!=null) {
            // Maps review status to the log id: 1 gives 1, 0 gives 2, 2 gives 3, and any other
            // value leaves 0.
            int id=0;
            if (checkStatus==1){
                id=1;
            } else if (checkStatus==0){
                id=2;
            } else if (checkStatus==2){
                id=3;
            }
            // A page view is logged on each resume that has a host, paired with the host's
            // previous-page bean.
            secondLogBean.setPage_id("my_supplement_page").setPage_par(new AliParBean().setId(id));
            AliyunLogger.logPageView(secondLogBean, activity.getLogBeforeBean());
            // A click is logged for statuses other than 1 on any resume, and for status 1 only
            // after its first resume. For example, on the first resume with status 1, isFirstLog
            // is true, so false or false skips it.
            if ((!isFirstLog&&checkStatus == 1)||checkStatus != 1){
                // Applies only when the host has marked a tab selection. Clearing that selection
                // afterwards keeps the next resume from logging the same click again.
                if (activity.isSelected()) {
                    // For the click event, page par briefly carries the host's advanced page
                    // index; the status id is put back right after the event is logged.
                    secondLogBean.setPage_par(new AliParBean().setId(activity.advancePageIndex()));
                    AliyunLogger.logClickEvent(secondLogBean, activity.getLogBeforeBean(), "20190610_472",
                            new AliParBean().setE_key("supplement_tab_btn").setE_id(id),
                            "my_supplement_page", new AliParBean().setId(id));
                    activity.setSelected(false);
                    secondLogBean.setPage_id("my_supplement_page").setPage_par(new AliParBean().setId(id));
                }
            }
            isFirstLog=false;
        }
    }

    @Override
    public void onSubscribe(Subscription sa) {
        addSubscription(sa);
    }
}
