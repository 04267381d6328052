/*
 * Drives the tag editor. loadTags fetches both tag lists in one reply, while addTag and deleteTag
 * each send a single tag id. The list position the caller passes is not sent to the server; it is
 * only echoed back so the view knows which row to move. Every request runs on io with main-thread
 * callbacks and is registered through view.onSubscribe.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.MenuTagsBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.TagEditView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发现页标签编辑：读取已添加与可添加的标签，添加、移除一个标签并保存到服务器。
 */
public class TagEditPresenter {
    private final TagEditView view;

    public TagEditPresenter(TagEditView view) {
        this.view = view;
    }

    /**
     * A network error calls onLoadFailed. With ret 0 the result goes to showTags even when it is
     * null.
     */
    public void loadTags() {
        view.onSubscribe(ApiClient.getApiService().getMenuTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<MenuTagsBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<MenuTagsBean.ResultBean> bean) {
                        // A null reply or non-zero ret ends the loading state first and then
                        // reports that the tags could not be fetched.
                        if (bean == null || bean.getRet() != 0) {
                            view.onLoadSuccess();
                            view.onTagsFetchFailed();
                            return;
                        }
                        view.showTags(bean.getResult());
                    }
                }));
    }

    /**
     * position 为标签在已添加列表中的位置，成功后界面把它移回可添加列表；失败时界面重新允许点击。
     */
    public void deleteTag(final int position, long tagId) {
        // A network error and a non-zero ret both end in onRemoveTagFailed, so the view has a
        // single failure path. position is final so the subscriber can return it on success.
        view.onSubscribe(ApiClient.getApiService().deleteMenuTag(tagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRemoveTagFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<Object> bean) {
                        if (bean != null && bean.getRet() == 0) {
                            view.onTagRemoved(position);
                        } else {
                            view.onRemoveTagFailed();
                        }
                    }
                }));
    }

    /**
     * position 为标签在可添加列表中的位置；失败时界面重新允许点击。
     */
    public void addTag(final int position, long tagId) {
        // Mirrors deleteTag: ret 0 gives onTagAdded(position) and anything else gives
        // onAddTagFailed. The requests run on io, so two quick calls can finish in either order,
        // and each position refers to the list as it was when that call was made.
        view.onSubscribe(ApiClient.getApiService().addMenuTag(tagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onAddTagFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<Object> bean) {
                        if (bean != null && bean.getRet() == 0) {
                            view.onTagAdded(position);
                        } else {
                            view.onAddTagFailed();
                        }
                    }
                }));
    }
}
