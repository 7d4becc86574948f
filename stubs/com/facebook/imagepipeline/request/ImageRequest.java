// Stand-in for Fresco's ImageRequest: an image URI and the size to decode it at.
package com.facebook.imagepipeline.request;

import android.net.Uri;
import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {

    public final Uri uri;
    public final ResizeOptions resizeOptions;

    ImageRequest(Uri uri, ResizeOptions resizeOptions) {
        this.uri = uri;
        this.resizeOptions = resizeOptions;
    }
}
