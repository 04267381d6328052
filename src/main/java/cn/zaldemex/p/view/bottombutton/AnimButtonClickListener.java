/*
 * Every method has a default, and each named action forwards to an empty partner. Implementers may
 * override either name, but overriding the first name means the partner is skipped.
 */
package cn.zaldemex.p.view.bottombutton;

/**
 * 底部中间按钮的点击回调。AnimButtonLayout 调的名字与 MainActivity 实现的名字不同，默认实现转给后者
 */
public interface AnimButtonClickListener {
    //点击中间按钮（打开或者关闭）
    default void onToggleClick() {
        onMainClick();
    }

    default void onMainClick() {
    }

    //写评论
    default void onWriteComment() {
        onSearchClick();
    }

    default void onSearchClick() {
    }

    //写文章
    default void onWriteArticle() {
        onPublishClick();
    }

    default void onPublishClick() {
    }
}
