/*
 * Shows comments like CommentTypeAdapter but puts the score in front only when setKolPage(true)
 * has been called and the score is above 0. kolPage starts out false, so by default only the likes
 * and date are shown.
 */
package cn.zaldemex.p.adapter.comment;

import android.content.Context;

import cn.zaldemex.p.bean.newbean.MyCommentBean;

/**
 * 达人写的点评：在点评达人页上还显示 TA 给的评分
 */
public class KolCommentAdapter extends CommentTypeAdapter {

    private boolean kolPage;

    public KolCommentAdapter(Context context, String tname) {
        super(null, tname);
    }

    public void setKolPage(boolean kolPage) {
        this.kolPage = kolPage;
    }

    @Override
    protected String info(MyCommentBean.ResultBean item) {
        String info = super.info(item);
        return kolPage && item.getScore() > 0 ? "评分 " + item.getScore() + " · " + info : info;
    }
}
