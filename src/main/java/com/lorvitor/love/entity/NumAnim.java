package com.lorvitor.love.entity;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Counts a number up in a text view, from 0 to the given value.
 */
public class NumAnim {

    public static void startAnim(final TextView view, int number, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
