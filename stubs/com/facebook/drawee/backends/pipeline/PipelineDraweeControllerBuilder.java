// Stand-in for Fresco's PipelineDraweeControllerBuilder.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {

    private ImageRequest request;

    PipelineDraweeControllerBuilder() {
    }

    /** A new controller is always built, so the old one is not reused. */
    public PipelineDraweeControllerBuilder setOldController(PipelineDraweeController oldController) {
        return this;
    }

    /** Sets the image request. */
    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        this.request = request;
        return this;
    }

    /** Builds the controller. */
    public PipelineDraweeController build() {
        return new PipelineDraweeController(request);
    }
}
