// Stand-in for the image loader at com.a.a.b.g_2: shows the image at a URI in an ImageView
// through the same loader as the Fresco stand-in.
package com.a.a.b;

import android.net.Uri;
import android.widget.ImageView;
import com.facebook.imagepipeline.core.UriImageLoader;

public class g_2 {

    private static final g_2 INSTANCE = new g_2();

    private g_2() {
    }

    /** The shared loader. */
    public static g_2 a() {
        return INSTANCE;
    }

    /** Shows the image at uri in imageView once it has loaded; a failed load leaves the view as it is. */
    public void a(String uri, ImageView imageView) {
        UriImageLoader.load(imageView, uri == null ? null : Uri.parse(uri), 0, 0, drawable -> {
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        });
    }
}
