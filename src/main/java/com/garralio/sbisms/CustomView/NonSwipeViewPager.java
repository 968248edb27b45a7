/*
 * A ViewPager whose finger paging can be switched off with setPagingEnabled; it starts enabled.
 */
package com.garralio.sbisms.CustomView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeViewPager extends ViewPager {
	private boolean isSwipeEnabled = true;

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When paging is disabled, both handlers return false, so the pager neither intercepts nor
     * consumes touches and drags reach child views instead of turning pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public void setPagingEnabled(boolean isEnabled) {
        this.isSwipeEnabled = isEnabled;
    }
}
