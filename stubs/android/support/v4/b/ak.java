// Stand-in for support-v4's obfuscated FragmentPagerAdapter (ak): a support-v4 r7 FragmentPagerAdapter
// whose pages come from a(int).
package android.support.v4.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class ak extends FragmentPagerAdapter {

    public ak(ab fragmentManager) {
        super(fragmentManager.manager);
    }

    /** The fragment shown at this position. */
    public abstract u_2 a(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
