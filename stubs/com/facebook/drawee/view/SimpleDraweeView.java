// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows the image at its URI (file,
// content, res or http) and its placeholder until the image has loaded.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.UriImageLoader;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SimpleDraweeView extends ImageView {

    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private PipelineDraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public PipelineDraweeController getController() {
        return controller;
    }

    /** Shows the placeholder, then the image of the controller's request. */
    public void setController(PipelineDraweeController controller) {
        this.controller = controller;
        ImageRequest request = controller == null ? null : controller.getImageRequest();
        ResizeOptions size = request == null ? null : request.resizeOptions;
        hierarchy.setImage(null);
        UriImageLoader.load(this, request == null ? null : request.uri,
                size == null ? 0 : size.width, size == null ? 0 : size.height, hierarchy::setImage);
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build()).build());
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null ? null : Uri.parse(uri));
    }

    /** A resource set directly replaces any image still loading. */
    @Override
    public void setImageResource(int resId) {
        UriImageLoader.cancel(this);
        controller = null;
        super.setImageResource(resId);
        hierarchy.setImage(getDrawable());
    }

    /** Shows a drawable resource as the image, cancelling any image still loading. */
    public void setActualImageResource(int resId) {
        setImageResource(resId);
    }
}
