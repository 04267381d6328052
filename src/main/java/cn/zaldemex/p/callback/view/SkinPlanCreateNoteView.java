/*
 * Seven abstract methods covering create and delete success, showing a note bean, load state, and
 * a Subscription delivered through onError.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.OpenNoteItemBean;
import rx.Subscription;

/**
 * SkinPlanCreateNoteActivity 的界面回调
 */
public interface SkinPlanCreateNoteView {
    void onCreateSuccess();

    void onDeleteSuccess();

    void showNote(OpenNoteItemBean data);

    void onLoadFailed();

    void onLoadSuccess();

    void onEmptyData();

    void onError(Subscription s);
}
