/*
 * Reads, saves and deletes an open-bottle note for the skin-plan note editor. Each method issues
 * one API call on io, delivers on the main thread and passes the Subscription to view.onError.
 * Save and delete count only ret == 0 as success. Otherwise they toast the server message, or a
 * fixed failure text when there is no reply, and network errors toast that fixed text. Load
 * reports success as soon as any reply arrives, then chooses between the empty state and showing
 * the note.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.OpenNoteItemBean;
import cn.zaldemex.p.callback.view.SkinPlanCreateNoteView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开瓶笔记：读取、保存（noteId 为空时新建）与删除。
 */
public class CreateNotePresenter {
    private final SkinPlanCreateNoteView view;

    public CreateNotePresenter(SkinPlanCreateNoteView view) {
        this.view = view;
    }

    /**
     * noteId is a primitive here, so loading always names a concrete note, unlike saveNote where
     * it is boxed.
     */
    public void loadNote(int noteId) {
        view.onError(ApiClient.getApiService().getOpenNote(noteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<OpenNoteItemBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<OpenNoteItemBean> bean) {
                        // Load success is signalled before the null check, so an empty reply still
                        // ends the loading state and then shows the empty view.
                        view.onLoadSuccess();
                        if (bean == null || bean.getResult() == null) {
                            view.onEmptyData();
                        } else {
                            view.showNote(bean.getResult());
                        }
                    }
                }));
    }

    public void saveNote(String skinPlanId, String skinPlanGoodsId, Integer noteId, int entityId, String entityMid,
                         String title, String content) {
        // All seven fields are forwarded unchanged; title and content are not checked locally
        // before sending.
        view.onError(ApiClient.getApiService().saveOpenNote(skinPlanId, skinPlanGoodsId, noteId, entityId, entityMid, title, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<OpenNoteItemBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("保存失败");
                    }

                    @Override
                    public void onNext(BaseResultBean<OpenNoteItemBean> bean) {
                        if (bean != null && bean.getRet() == 0) {
                            view.onCreateSuccess();
                        } else {
                            // A non-null bean with a nonzero ret shows its msg, whatever text the
                            // server supplied.
                            ToastUtils.showShortToast(bean == null ? "保存失败" : bean.getMsg());
                        }
                    }
                }));
    }

    public void deleteNote(int noteId) {
        view.onError(ApiClient.getApiService().deleteOpenNote(noteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("删除失败");
                    }

                    @Override
                    public void onNext(BaseResultBean<Object> bean) {
                        // Only ret 0 counts as deleted; any other outcome is reported solely
                        // through the toast.
                        if (bean != null && bean.getRet() == 0) {
                            view.onDeleteSuccess();
                        } else {
                            ToastUtils.showShortToast(bean == null ? "删除失败" : bean.getMsg());
                        }
                    }
                }));
    }
}
