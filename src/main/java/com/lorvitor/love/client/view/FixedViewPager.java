/*
 * Catches IllegalArgumentException from the base class's touch interception and treats that event
 * as not intercepted.
 */
package com.lorvitor.love.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that survives the pointer errors that zoomable pictures inside it cause.
 */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false passes the event on to the child, so the gesture goes on instead of
            // the exception ending the app.
            return false;
        }
    }
}
