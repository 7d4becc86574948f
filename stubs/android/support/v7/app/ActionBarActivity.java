// Stand-in for the appcompat action-bar activity (obfuscated b_2): a support-v4 FragmentActivity
// whose c() gives the window's platform action bar.
package android.support.v7.a;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class b_2 extends FragmentActivity {
    private a_2 actionBar;

    /** The action bar, or null when the window has none. */
    public a_2 c() {
        if (actionBar == null) {
            ActionBar bar = getActionBar();
            if (bar != null) {
                actionBar = new a_2(bar);
            }
        }
        return actionBar;
    }
}
