// Stand-in for Fresco's GenericDraweeHierarchy: what a SimpleDraweeView shows, its placeholder
// until the image arrives (or when it fails), then the image, each with its own scale type.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {

    private final ImageView view;
    private final RoundingParams roundingParams = new RoundingParams();
    private Drawable placeholder;
    private ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private ImageView.ScaleType actualScaleType = ImageView.ScaleType.CENTER_CROP;
    private Drawable image;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    /** Shows the image, or the placeholder while image is null. */
    public void setImage(Drawable image) {
        this.image = image;
        if (image != null) {
            view.setScaleType(actualScaleType);
            view.setImageDrawable(image);
        } else {
            view.setScaleType(placeholderScaleType);
            view.setImageDrawable(placeholder);
        }
    }

    /** Sets the scale type of the image. */
    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        actualScaleType = scaleType.imageViewScaleType;
        setImage(image);
    }

    /** Sets the placeholder and its scale type. */
    public void setPlaceholderImage(int resId, ScalingUtils.ScaleType scaleType) {
        placeholderScaleType = scaleType.imageViewScaleType;
        setPlaceholderImage(resId);
    }

    /** Sets the placeholder. */
    public void setPlaceholderImage(int resId) {
        setPlaceholderImage(view.getContext().getDrawable(resId));
    }

    /** Sets the placeholder; null shows nothing until the image arrives. */
    public void setPlaceholderImage(Drawable drawable) {
        placeholder = drawable;
        setImage(image);
    }

    /** The rounding settings. */
    public RoundingParams getRoundingParams() {
        return roundingParams;
    }
}
