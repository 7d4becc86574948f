// Stand-in for appcompat's ActionBar: a wrapper over the platform ActionBar.
package android.support.v7.app;

import android.view.View;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the layout as the custom view in place of the title. */
    public void setCustomView(int layoutRes) {
        bar.setCustomView(layoutRes);
        bar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM,
                android.app.ActionBar.DISPLAY_SHOW_CUSTOM | android.app.ActionBar.DISPLAY_SHOW_TITLE);
    }

    /** The custom view. */
    public View getCustomView() {
        return bar.getCustomView();
    }

    /** Shows the home button as up. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Sets the up indicator drawable. */
    public void setHomeAsUpIndicator(int drawableRes) {
        bar.setHomeAsUpIndicator(drawableRes);
    }

    public void setElevation(float elevation) {
        bar.setElevation(elevation);
    }

    /** The action bar's height. */
    public int getHeight() {
        return bar.getHeight();
    }
}
