// Stand-in for Fresco's PipelineDraweeController: the image request that a SimpleDraweeView shows.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeController {

    private final ImageRequest request;

    PipelineDraweeController(ImageRequest request) {
        this.request = request;
    }

    public ImageRequest getImageRequest() {
        return request;
    }
}
