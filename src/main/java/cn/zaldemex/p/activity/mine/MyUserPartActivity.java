/*
 * Shows the user's written entries in a pull-to-refresh, load-more list, fetched ten at a time
 * from the API service. Paging works by cursor: page is 0 for a first load and otherwise holds the
 * id of the last item shown. loadData passes page to getUserPartList, and showResult advances the
 * cursor from each non-empty batch. A refresh, a retry, or a resume after a reload message on the
 * event bus restarts from 0. A bus message with tag 4 closes the screen.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.MyUserPartBinding;
import cn.zaldemex.app.adapter.MyUserPartAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.MyUserPartBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.functions.Action1;

public class MyUserPartActivity extends BaseLoadActivity<MyUserPartBinding> {

    /**
     * Kept across pages and refreshes. When the first page is empty, an empty-state adapter
     * replaces it on screen, and showResult puts it back once data arrives.
     */
    private MyUserPartAdapter partAdapter;
    /**
     * Cursor passed as the first argument of getUserPartList. 0 means a fresh first load, and any
     * other value is an item id, so showResult tests for 0 to choose between replacing and
     * appending.
     */
    private int page = 0;
    /**
     * Id of the last item in the most recent non-empty batch, which onLoadMore copies into page.
     * Example: a batch ending with an item of id 812 makes the next request start from 812.
     */
    private int size;
    /**
     * Set by the reload bus message and cleared in onResume, so the reload waits for the next
     * resume and runs once per message.
     */
    private boolean needReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_part);
        setImmersionBar();
        setTitle("我的心得");
        initRecyclerView();
        loadData();
        registerRxBus();
    }

    private void initRecyclerView() {
        partAdapter = new MyUserPartAdapter();
        partAdapter.setLogBean(secondLogBean);
        contentBinding.recyclerView.setLoadingListener(
                new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() { // 刷新
                        page = 0;
                        loadData();
                    }

                    @Override
                    public void onLoadMore() {
                        // 以最后一条的id作为下一页起点
                        page = size;
                        loadData();
                    }
                });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(manager);
        contentBinding.recyclerView.setAdapter(partAdapter);

    }

    /**
     * Requests ten items from the current cursor on an IO thread and handles the reply on the main
     * thread. The subscription is handed to addSubscription with the activity's others.
     */
    private void loadData() {
        addSubscription(ApiClient.getApiService().getUserPartList(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        MyUserPartBean bean = (MyUserPartBean) o;
                        showResult(bean);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a successful request, so the loading state clears
                        // only once the list has been updated.
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        contentBinding.recyclerView.refreshComplete();
                        // A failed load-more leaves the items already shown in place; the error
                        // view appears only when nothing is listed.
                        if (partAdapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }

                    // For page 0, a missing or empty result shows the empty-state adapter and
                    // stops; otherwise the real adapter is restored and cleared before the new
                    // items go in. For later pages, a missing or empty result ends load-more. Both
                    // non-empty paths append the batch and move the cursor to its last id.
                    public void showResult(MyUserPartBean bean) {
                        if (page == 0) {
                            if (bean == null || bean.getResult() == null || bean.getResult().size() <= 0) {
                                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 3));
                                contentBinding.recyclerView.refreshComplete();
                                return;
                            } else {
                                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                                contentBinding.recyclerView.setAdapter(partAdapter);
                                partAdapter.clear();
                            }
                        } else {
                            if (bean == null || bean.getResult() == null) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            } else if (bean.getResult().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }
                        partAdapter.addData(bean.getResult());
                        partAdapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();
                        size = bean.getResult().get(bean.getResult().size() - 1).getId();
                    }
                }));
    }

    @Override
    protected void onRetry() {
        loadData();
    }

    /**
     * Messages with tag 4 finish this activity; messages with tag 14 only set needReload for the
     * next resume.
     */
    private void registerRxBus() {
        addSubscription(RxBus.getInstance()
                .toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onFinishMessage((RxBusBaseMessage) o);
                    }

                    public void onFinishMessage(RxBusBaseMessage baseMessage) {
                        finish();
                    }
                }));
        addSubscription(RxBus.getInstance()
                .toObservable(14, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onReloadMessage((RxBusBaseMessage) o);
                    }

                    public void onReloadMessage(RxBusBaseMessage baseMessage) {
                        needReload = true;
                    }
                }));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyUserPartActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人中心--我的心得");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "个人中心--我的心得");
        // Resets the list's load-more state and the cursor first, so the reloaded first page
        // replaces the old items instead of being appended.
        if (needReload) {
            showLoading();
            contentBinding.recyclerView.reset();
            page = 0;
            loadData();
            needReload = false;
        }
    }

    /**
     * Ends the same page label that onResume started, so the two analytics calls pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心--我的心得");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "个人中心--我的心得");
    }
}
