/*
 * Shows a paged vertical list fetched with getFindList, ten items per request, inside a host that
 * must be an OriginalActivity. onActivityCreated reads the sort argument, starts an InitInfo load
 * that may replace the tag id, wires the adapter and a bus listener for tag changes, then loads
 * page 1 at once for sort 0 or waits until setUserVisibleHint reports the fragment visible. Every
 * response passes through handleResult, which hides the list on an empty first page, posts banner
 * data once, and hands items to FindDataLoader before they reach the adapter. The page counter is
 * shared by load-more, retry and tag changes.
 */
package cn.zaldemex.p.view.original;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.OriginalActivity;
import cn.zaldemex.app.adapter.AuthorArticleAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.FindType;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.FindListBean;
import cn.zaldemex.p.bean.newbean.OriginalDataBean;
import cn.zaldemex.p.databinding.FragmentOriginalBinding;
import cn.zaldemex.p.http.HttpClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.loader.FindDataLoader;
import cn.zaldemex.p.model.InitInfoLoader2;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import rx.Subscription;

/** 原创列表Fragment */
public class OriginalFragment extends BaseLoadFragment<FragmentOriginalBinding> {

  private XRecyclerView recyclerView;
  private AuthorArticleAdapter adapter;
  /**
   * Tag id sent with each request; starts at 9 and is overwritten by the first FindType id from
   * InitInfo or by an id posted on bus code 10.
   */
  private int type = 9;
  public static final String ARG_SORT = "SORT";
  private int sortType;//排序
  /**
   * 1-based page requested next; load-more increments it before loading and a failed load rolls it
   * back, so a failure on page 3 leaves 2 and the next load-more asks for 3 again.
   */
  private int page = 1;
  protected boolean mIsVisible = false;
  private OriginalActivity activity;
  private FindDataLoader dataLoader;
  private boolean viewCreated = false;
  /**
   * Stays true until the first batch reaches the adapter, so loadDataIfVisible fetches only once
   * however often the fragment becomes visible.
   */
  private boolean firstLoad = true;
  /**
   * Cleared after the first non-empty page 1, so the banner event on bus code 24 is posted at most
   * once per fragment instance, even if that page carried no banner.
   */
  private boolean showBanner = true;
  private String skin;

  /**
   * Stores the sort under ARG_SORT in the arguments bundle; initData reads it back.
   */
  public static OriginalFragment newInstance(int sort) {
    OriginalFragment mFragment = new OriginalFragment();
    Bundle mBundle = new Bundle();
    mBundle.putInt(ARG_SORT, sort);
    mFragment.setArguments(mBundle);
    return mFragment;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    recyclerView = contentBinding.recyclerView;
    initData();
    //适配器和RecycleView
    setupRecyclerView();
    //刷新标签点击事件
    subscribeToTypeChanges();
    page = 1;
    firstLoad = true;
    // viewCreated is set only after the adapter is in place, so a visibility callback arriving
    // earlier does not start a load into a list that is not set up.
    viewCreated = true;
    //sortType为0时在这里直接加载数据
    if (sortType == 0) {
      showLoadingState();
      loadData();
    } else {
      loadDataIfVisible();
    }
  }

  @Override
  protected void onRetry() {
    loadData();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException for any other host; the reference is the context for the
    // layout manager and FindDataLoader.
    this.activity = (OriginalActivity) activity;
  }

  private void initData() {
    if (getArguments() != null) {
      sortType = getArguments().getInt(ARG_SORT);
    }

    // On success type becomes the id of the first FindType; a null InitInfo or an empty list
    // leaves it unchanged. The subscription is registered with addSubscription.
    InitInfoLoader2 mInitInfoLoader = new InitInfoLoader2();
    mInitInfoLoader.load(new InitInfoLoader2.InitInfoCallback() {
      @Override
      public void onSuccess(InitInfo initInfo) {
        if (initInfo != null) {
          List<FindType> mFindTypes = initInfo.getFindtype();
          if (mFindTypes != null && mFindTypes.size() > 0) {
            type = mFindTypes.get(0).getId();
          }
        }
      }

      @Override
      public void onFinish() {
      }

      @Override
      public void handleSubscription(Subscription subscription) {
        addSubscription(subscription);
      }
    });
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    //当前Fragment可见时按需加载数据
    if (getUserVisibleHint()) {
      mIsVisible = true;
      loadDataIfVisible();
    } else {
      mIsVisible = false;
    }
  }

  /**
   * 时机可以在viewpage的setUserVisibleHint中
   */
  private void loadDataIfVisible() {
    // All three must hold: visible, view ready and nothing loaded yet; whichever of
    // onActivityCreated or setUserVisibleHint runs second triggers the load.
    if (mIsVisible && viewCreated && firstLoad) {
      //页面可见并且View加载完成，加载数据
      showLoadingState();
      loadData();
    }
  }

  private void setupRecyclerView() {
    adapter = new AuthorArticleAdapter(false);
    adapter.setSortType(sortType);
    adapter.setTagId(type);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override public void onRefresh() {
        page = 1;
        loadData();
      }

      @Override public void onLoadMore() {
        page++;
        loadData();
      }
    });
    recyclerView.setPullRefreshEnabled(false);
    recyclerView.setAdapter(adapter);
  }

  /**
   * 加载列表数据
   */
  private void loadData() {
    // Requests with sortType, type, page and a page size of 10 on the io scheduler and delivers on
    // the main thread, where handleResult changes views.
    addSubscription(
        HttpClient.ApiClient.RxServiceApiClient().getFindList(sortType, type, null, page, 10)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(createDataSubscriber())
    );
  }

  //创建一个数据订阅这
  private Subscriber<FindListBean> createDataSubscriber() {
    return new Subscriber<FindListBean>() {
      @Override public void onNext(FindListBean findListBean) {
        handleResult(findListBean);
      }

      @Override public void onCompleted() {
        hideLoading();
        showContent();
      }

      @Override public void onError(Throwable e) {
        hideLoading();
        recyclerView.refreshComplete();
        // The error view replaces the list only when nothing is shown yet; an error after content
        // keeps the existing items.
        if (adapter.getItemCount() == 0) {
          showErrorView();
        }
        if (page > 1) {
          page--;
        }
      }

      public void handleResult(FindListBean findListBean) {
        // An empty or missing first page hides the list and returns without touching the adapter.
        if (page == 1) {
          if (findListBean == null || findListBean.getResult() == null
              || findListBean.getResult().getList() == null
              || findListBean.getResult().getList().size() <= 0) {//数据为空时隐藏列表

            recyclerView.setVisibility(View.GONE);
            return;
          }
          recyclerView.setVisibility(View.VISIBLE);
          if (showBanner) {
            if (findListBean.getResult().getBannerInfo() != null) {
              FindListBean.ResultBean.BannerInfoBean bannerInfo = findListBean.getResult().getBannerInfo();
              OriginalDataBean mOriginalDataBean = new OriginalDataBean();
              mOriginalDataBean.setImage(bannerInfo.getImage());
              mOriginalDataBean.setContent(bannerInfo.getContent());
              mOriginalDataBean.setTotal(findListBean.getResult().getTotal());
              // Banner image, content and total go out on bus code 24 for the host to display.
              RxBus.getInstance().post(24, mOriginalDataBean);
            }
            showBanner = false;
          }
        } else {
          // An empty later page marks the end of the list instead of hiding it.
          if (findListBean == null || findListBean.getResult() == null
              || findListBean.getResult().getList() == null
              || findListBean.getResult().getList().size() == 0) {
            recyclerView.noMoreLoading();
            return;
          }
        }
        if (dataLoader == null) {
          dataLoader = new FindDataLoader(activity, "find");
        }
        // Both callbacks clear the adapter on page 1 and append otherwise; onLoadFallback appends
        // the server list as received instead of the loader's result.
        dataLoader.load(findListBean.getResult().getList(), new FindDataLoader.FindDataCallback() {
          @Override
          public void onLoadComplete(List<?> findListBeen) {
            if (page == 1) {
              adapter.clear();
            }
            adapter.addAll((List<FindListBean.ListBean>) findListBeen);
            adapter.notifyDataSetChanged();
            recyclerView.refreshComplete();
            if (firstLoad) {
              firstLoad = false;
            }
          }

          @Override
          public void onLoadFallback() {
            if (page == 1) {
              adapter.clear();
            }
            adapter.addAll(findListBean.getResult().getList());
            adapter.notifyDataSetChanged();
            recyclerView.refreshComplete();
            if (firstLoad) {
              firstLoad = false;
            }
          }
        });
      }
    };
  }

  /**
   * 监听标签的改变
   */
  private void subscribeToTypeChanges() {
    // Bus code 10 carries a new tag id: the list is reset, page returns to 1 and the adapter
    // learns the tag before reloading, so page 1 of the new tag clears the old rows.
    addSubscription(RxBus.getInstance().toObservable(10, Integer.class)
        .subscribe(new Action1() {
          @Override
          public void call(Object o) {
            onTypeChanged((Integer) o);
          }

          public void onTypeChanged(Integer toTypeId) {
            type = toTypeId;
            recyclerView.reset();
            showLoading();
            page = 1;
            adapter.setTagId(toTypeId);
            loadData();
          }
        }));
  }

  @Override
  protected void setupTitle(LinearLayout topView) {
    topView.setVisibility(View.GONE);
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_original;
  }
}
