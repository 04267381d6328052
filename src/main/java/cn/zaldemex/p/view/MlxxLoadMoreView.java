/*
 * A footer TextView that BaseLoadMore drives through setState; each known state constant maps to a
 * fixed text in a centered row 48 dp tall, and any other state leaves it blank.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.app.utils.ScreenUtils;
import me.jingbin.library.BaseLoadMore;

/**
 * 列表底部加载更多：按状态显示文字
 */
public class MlxxLoadMoreView extends TextView implements BaseLoadMore {

    public MlxxLoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dip2px(context, 48)));
        // Sets the first text through the same switch that later state changes use.
        setState(STATE_COMPLETE);
    }

    @Override
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                setText("正在加载...");
                break;
            case STATE_NO_MORE:
                setText("没有更多了");
                break;
            case STATE_FAILURE:
                setText("加载失败，点击重试");
                break;
            // Any state other than the three above clears the text.
            default:
                setText("");
                break;
        }
    }
}
