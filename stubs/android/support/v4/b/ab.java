// Stand-in for support-v4's obfuscated FragmentManager type (ab): wraps a support-v4 r7 FragmentManager.
package android.support.v4.b;

import android.support.v4.app.FragmentManager;

public class ab {
    final FragmentManager manager;

    public ab(FragmentManager manager) {
        this.manager = manager;
    }
}
