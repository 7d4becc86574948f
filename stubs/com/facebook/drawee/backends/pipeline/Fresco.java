// Stand-in for Fresco's entry point: takes the pipeline settings and makes controller builders.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.UriImageLoader;

public class Fresco {

    private Fresco() {
    }

    public static void initialize(Context context, ImagePipelineConfig config) {
        UriImageLoader.configure(config);
    }

    /** A new controller builder. */
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
