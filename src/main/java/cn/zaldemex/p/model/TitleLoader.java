/*
 * Fetches search suggestions for a keyword and copies the response's brand id, composition and
 * article flags onto the suggestion whose keyword equals the typed input before passing the list
 * on. The request runs on an IO thread with results on the main thread. The Subscription is handed
 * over through onFailure as soon as the request starts, and the list arrives later through
 * onSuccess.
 */
package cn.zaldemex.p.model;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.SearchSuggestBean;
import cn.zaldemex.p.bean.search.TitleAdapterBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索框的联想词。与输入相同的那条建议带上品牌、成分、文章等标记，点它时据此决定跳到哪里。
 */
public class TitleLoader {

    public interface TitleCallback {
        void onSuccess(List<TitleAdapterBean> beanList);

        /** Hands over the request's subscription so that the screen can cancel it. */
        void onFailure(Subscription subscription);
    }

    public void load(String keyword, final TitleCallback callback) {
        Subscription subscription = ApiClient.getApiService().getSearchSuggest(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<SearchSuggestBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<SearchSuggestBean> bean) {
                        // A null body or a null suggestion list ends the call here, and the
                        // callback is not called.
                        SearchSuggestBean suggest = bean == null ? null : bean.getResult();
                        if (suggest == null || suggest.getResult() == null) {
                            return;
                        }
                        // Every entry equal to the input gets the flags; other entries keep what
                        // the server sent. With input "abc" and suggestions "abc" and "abcd", only
                        // "abc" gets the brand id.
                        for (TitleAdapterBean item : suggest.getResult()) {
                            if (item.getKeyword() != null && item.getKeyword().equals(suggest.getInput())) {
                                item.setBrandId(suggest.getBrandId());
                                item.setCompositionExists(suggest.isCompositionExists());
                                item.setHotComposition(suggest.getHotComposition());
                                item.setArticleExists(suggest.isArticleExists());
                            }
                        }
                        callback.onSuccess(suggest.getResult());
                    }
                });
        callback.onFailure(subscription);
    }
}
