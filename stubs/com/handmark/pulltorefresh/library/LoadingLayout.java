// Stand-in for PullToRefresh's loading-layout proxy: the labels and icon of the header and footer.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class LoadingLayout {
    static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

    private final TextView[] views;
    private final CharSequence[] labels = {"Pull to refresh", "Release to refresh", "Loading..."};
    private Drawable drawable;

    LoadingLayout(TextView... views) {
        this.views = views;
        show(PULL);
    }

    public void setPullLabel(CharSequence label) {
        labels[PULL] = label;
    }

    public void setReleaseLabel(CharSequence label) {
        labels[RELEASE] = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        labels[REFRESHING] = label;
    }

    /**
     * The library shows this icon in its own image view; here it sits left of each label.
     */
    public void setLoadingDrawable(Drawable drawable) {
        this.drawable = drawable;
        for (TextView view : views) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    void show(int state) {
        for (TextView view : views) {
            view.setText(labels[state]);
        }
    }
}
