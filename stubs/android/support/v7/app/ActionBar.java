// Stand-in for the appcompat action bar (obfuscated a_2): a wrapper over the platform ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.view.View;

public class a_2 {
    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the layout as the custom view in place of the title. */
    public void a(int layoutRes) {
        bar.setCustomView(layoutRes);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
    }

    /** The custom view. */
    public View c() {
        return bar.getCustomView();
    }

    /** Shows the home button as up. */
    public void c(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Sets the up indicator drawable. */
    public void k(int drawableRes) {
        bar.setHomeAsUpIndicator(drawableRes);
    }

    public void a(float elevation) {
        bar.setElevation(elevation);
    }

    /** The action bar's height. */
    public int l() {
        return bar.getHeight();
    }
}
