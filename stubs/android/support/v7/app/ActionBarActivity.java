// Stand-in for appcompat's ActionBarActivity: a support-v4 FragmentActivity whose
// getSupportActionBar() gives the window's platform action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
    private ActionBar actionBar;

    /** The action bar, or null when the window has none. */
    public ActionBar getSupportActionBar() {
        if (actionBar == null) {
            android.app.ActionBar bar = getActionBar();
            if (bar != null) {
                actionBar = new ActionBar(bar);
            }
        }
        return actionBar;
    }
}
