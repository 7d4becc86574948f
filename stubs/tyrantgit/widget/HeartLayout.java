// Stand-in for HeartLayout: a layout where each added heart floats up from the bottom and fades out.
package tyrantgit.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.Random;

public class HeartLayout extends RelativeLayout {

    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a heart drawn from heartResId tinted with color over heartBorderResId, and floats it away. */
    public void addHeart(int color, int heartResId, int heartBorderResId) {
        ImageView heart = new ImageView(getContext());
        heart.setBackgroundResource(heartBorderResId);
        Drawable drawable = getContext().getDrawable(heartResId).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        heart.setImageDrawable(drawable);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // This stub moves each heart in a straight diagonal line over a fixed 3000 ms, unlike the
        // library's HeartLayout, which floats hearts along a randomly curved path.
        heart.animate()
                .translationY(-getHeight())
                .translationX((random.nextFloat() - 0.5f) * getWidth() / 2)
                .alpha(0f)
                .setDuration(3000)
                .withEndAction(() -> removeView(heart))
                .start();
    }
}
