/*
 * ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch hooks
 * return false without calling the base class, so drags neither take touches from children nor
 * change pages.
 */
package com.melvivia.scanit.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HomeCustomViewPager extends ViewPager {
    public boolean pagingEnabled = true;

    public HomeCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return this.pagingEnabled
                && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return this.pagingEnabled
                && super.onTouchEvent(event);
    }

    /**
     * The change applies from the next touch event.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

}
