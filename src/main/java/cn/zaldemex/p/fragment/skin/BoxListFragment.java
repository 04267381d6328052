/*
 * Lists the boxes for one tag inside AllBoxActivity. The tag and a user skin string come from the
 * arguments in onActivityCreated. On the first onResume after view creation, it sets a linear
 * layout manager and creates a BoxListPresenter that loads the list. The presenter calls back into
 * showBoxList and bindSubscription through the BoxListNavigator methods. Item choices go to a
 * BoxItemChooseListener built around this fragment. Static helpers give such outside classes
 * access to the fragment's state, logging and project loading.
 */
package cn.zaldemex.p.fragment.skin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.AllBoxActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

import cn.zaldemex.app.adapter.BoxListAdapter;
import cn.zaldemex.p.databinding.FragmentBoxListBinding;
import cn.zaldemex.p.contract.view.BoxListNavigator;
import cn.zaldemex.p.model.SkinBoxRequest;
import cn.zaldemex.p.listener.BoxActionListener;
import cn.zaldemex.p.presenter.BoxListPresenter;
import cn.zaldemex.app.utils.AliyunLogger;

import java.util.List;

import rx.Subscription;

public class BoxListFragment extends BaseLoadFragment<FragmentBoxListBinding> implements BoxListNavigator {
    public AllBoxActivity activity;
    public BoxListPresenter presenter;
    public String tag;
    public BoxActionListener listener;
    /**
     * True until the first onResume after view creation has set up the list; onDestroyView sets it
     * back so a new view is loaded again.
     */
    public boolean isFirst = true;

    /**
     * Read from the "user" argument; only getUserSkin exposes it.
     */
    public String userSkin;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_list;
    }

    private void initData() {
        // A new presenter is made on each first resume of a view and loads boxes for the current
        // tag.
        presenter = new BoxListPresenter(this);
        presenter.loadBoxList(tag);
    }

    public static BoxListFragment newInstance(String tag, String userSkin) {
        BoxListFragment fragment = new BoxListFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("user", userSkin);
        fragment.setArguments(args);
        return fragment;
    }

    private void initLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        contentBinding.boxRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public void showBoxList(List<BoxListBean> box) {
        // Each delivered list gets a fresh adapter, replacing any previous one on the
        // RecyclerView.
        BoxListAdapter adapter = new BoxListAdapter();

        adapter.setOnItemChooseListener(new BoxItemChooseListener(this) );
        adapter.setList(box);
        contentBinding.boxRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLayout(LinearLayout layout_loading) {
        layout_loading.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
    }

    @Override
    public void bindSubscription(Subscription subscription) {
        // Presenter subscriptions are handed to the base fragment's addSubscription.
        addSubscription(subscription);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {

            tag = getArguments().getString("tag");
            // Arguments are read here, before onResume, so tag is already set when initData loads
            // the list.
            userSkin=getArguments().getString("user");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AllBoxActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            initLayoutManager();
            initData();
            isFirst = false;
        }
    }

    //点选项目埋点
    private void trackBoxChoose(int typeId, String projectId, int index) {
        // typeId 0 logs with page "box_page" and projectId as skinid; any other typeId logs the
        // same event without page info. For typeId 3 and index 2, type_id is sent as "3" and
        // e_index as 2.
        if(typeId==0){
        AliyunLogger.logEventWithPage(activity.getLogThisBean(), activity.getLogBeforeBean(),
                "20190610_497",
                new AliParBean()
                        .setE_key("box_list_choose")
                        .setType_id(typeId+ "")
                        .setE_index(index),
                "box_page",
                new AliParBean()
                        .setSkinid(projectId));
        }else{
            AliyunLogger.logEvent(activity.getLogThisBean(), activity.getLogBeforeBean(),
                    "20190610_497",
                    new AliParBean()
                            .setE_key("box_list_choose")
                            .setType_id(typeId+ "")
                            .setE_index(index));
        }

    }

    private void loadProject(final BoxListBean item) {
        // The loading view stays up until BoxProjectCallback, which gets this fragment and the
        // item, responds.
        showLoading();
        new SkinBoxRequest().requestBoxInfo(item.getProjectId(), new BoxProjectCallback(this, item));
    }

    // 供外部回调类访问
    public static String getUserSkin(BoxListFragment fragment) {
        return fragment.userSkin;
    }

    public static BoxActionListener getListener(BoxListFragment fragment) {
        return fragment.listener;
    }

    public static AllBoxActivity getBoxActivity(BoxListFragment fragment) {
        return fragment.activity;
    }

    public static void dismissProgress(BoxListFragment fragment) {
        fragment.hideLoading();
    }

    public static AliyunLogBean logThisBeanOf(BoxListFragment fragment) {
        return fragment.secondLogBean;
    }

    public static void hideProgress(BoxListFragment fragment) {
        fragment.hideLoading();
    }

    public static void onBoxChosen(BoxListFragment fragment, int typeId, String projectId, int index) {
        fragment.trackBoxChoose(typeId, projectId, index);
    }

    public static void openProject(BoxListFragment fragment, BoxListBean item) {
        fragment.loadProject(item);
    }

    /**
     * Stores the listener on the fragment and returns that same listener to the caller.
     */
    public static BoxActionListener setListener(BoxListFragment fragment, BoxActionListener listener) {
        fragment.listener = listener;
        return listener;
    }
}
