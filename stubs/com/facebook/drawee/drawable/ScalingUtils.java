// Stand-in for Fresco's ScalingUtils: the scale types that a drawee hierarchy applies.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    private ScalingUtils() {
    }

    public static final class ScaleType {

        /** Fits the whole image inside the view, centred. */
        public static final ScaleType c = new ScaleType(ImageView.ScaleType.FIT_CENTER);

        public final ImageView.ScaleType imageViewScaleType;

        private ScaleType(ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }
    }
}
