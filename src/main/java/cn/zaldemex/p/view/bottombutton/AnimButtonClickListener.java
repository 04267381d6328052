package cn.zaldemex.p.view.bottombutton;

/**
 * 底部中间按钮的点击回调
 */
public interface AnimButtonClickListener {
    //点击中间按钮（打开或者关闭）
    void onToggleClick();

    //写评论
    void onWriteComment();

    //写文章
    void onWriteArticle();
}
