/*
 * Extends TabHost so that selecting the already current tab also notifies a listener, which can
 * treat it as a repeated tap.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import cn.zaldemex.app.utils.LogUtils;

public class MyTabHost extends TabHost {
    private OnTabClickListener tabClickListener ;

    public MyTabHost(Context context) {
        super(context);
    }

    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public interface OnTabClickListener{
        void onTabClick(int position);
    }

    @Override
    public void setCurrentTab(int index) {
        try {
            // Calls the listener only on reselection; any exception from it is logged, so
            // super.setCurrentTab still runs.
            if(index == getCurrentTab()&&tabClickListener!=null){
                tabClickListener.onTabClick(index);
            }

        }catch (Exception e){
            LogUtils.logError(e.toString());
        }
        super.setCurrentTab(index);
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
