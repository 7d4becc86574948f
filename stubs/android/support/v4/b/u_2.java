// Stand-in for support-v4's obfuscated Fragment type (u_2): a support-v4 r7 Fragment.
package android.support.v4.b;

import android.support.v4.app.Fragment;

public class u_2 extends Fragment {
}
