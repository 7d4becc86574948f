// Stand-in for Fresco's RoundingParams. The stand-in views draw no rounding, so only the
// setting itself is kept.
package com.facebook.drawee.generic;

public class RoundingParams {

    private boolean roundAsCircle;

    /** Sets whether the image is drawn as a circle. */
    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }
}
