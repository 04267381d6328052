/*
 * A ViewPager whose two touch handlers both return false, so it neither takes touches from its
 * children nor consumes its own, and swipes leave the page unchanged. Pages can still be switched
 * from code, for example with setCurrentItem.
 */
package com.daldator.aliyunvideo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerNoSlide extends ViewPager {

    public ViewPagerNoSlide(@NonNull Context context) {
        super(context);
    }

    public ViewPagerNoSlide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //不拦截触摸事件，滑动不会翻页
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不处理触摸事件，滑动不会翻页
        return false;
    }
}
