/*
 * Loads the box store page (banner, skin-type categories and the default category's boxes) and,
 * when a category changes, the boxes of that tag. Subscriptions are bound to the view. showBanner
 * fills a BannerView with one image per banner and starts autoplay. Clicking an image hands its
 * redirect url to the view.
 */
package cn.zaldemex.p.presenter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.BoxStoreBean;
import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.BoxStoreView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.view.BannerView;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 盒子列表：盒子商店（轮播、肤质分类、默认分类的盒子），切换分类时取该分类的盒子
 */
public class BoxStorePresenter {

    private BoxStoreView view;

    public BoxStorePresenter(BoxStoreView view) {
        this.view = view;
    }

    public void loadBoxStore() {
        view.bindSubscription(ApiClient.getApiService().getBoxStore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<BoxStoreBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorView();
                    }

                    @Override
                    public void onNext(BaseResultBean<BoxStoreBean> bean) {
                        // A missing body or result counts as failure and shows the error view
                        // instead of content.
                        if (bean == null || bean.getResult() == null) {
                            view.showErrorView();
                            return;
                        }
                        view.showContent();
                        view.showBoxStore(bean.getResult());
                    }
                }));
    }

    public void loadBoxList(String tag) {
        view.bindSubscription(ApiClient.getApiService().getBoxList(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<BoxListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorView();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<BoxListBean>> bean) {
                        // Unlike loadBoxStore, a null body or result here is ignored and the
                        // current list stays on screen; only a request error shows the error view.
                        if (bean != null && bean.getResult() != null) {
                            view.showBoxList(bean.getResult());
                        }
                    }
                }));
    }

    /**
     * 轮播图，点击打开它的链接
     */
    public void showBanner(BannerView bannerView, final List<XxsBanners> banners) {
        // Shown before the adapter is set; an empty list gives a pager with no pages.
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the list given to showBanner, so the page count follows that list's
                // current size.
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return v == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final XxsBanners banner = banners.get(position);
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.color.colorWhite);
                imageView.setContentDescription(banner.getTitle());
                ImageLoader.displayImage(imageView, banner.getImage());
                // Each page captures its own banner, so each image opens its own redirect url.
                imageView.setOnClickListener(v -> view.openUrl(banner.getRedirectUrl()));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the ImageView that instantiateItem added for this position.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter, once the pages exist.
        bannerView.startAutoPlay();
    }
}
