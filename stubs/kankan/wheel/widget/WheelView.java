// Stand-in for the kankan wheel's WheelView: shows the adapter's items around the current one and
// moves the current item on vertical drag or fling, telling the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };
    private final GestureDetector gestures;
    private AbstractWheelTextAdapter adapter;
    private int current;
    private int visibleItems = 5;
    private float dragged;
    private Drawable foreground;
    private Drawable topShadow;
    private Drawable bottomShadow;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragged = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                dragged += dy;
                // Unlike the kankan wheel, which scrolls its items by the pixel, this stub changes
                // the item only per whole item height dragged. For example, 130 px over 50-px
                // items moves two items on and keeps 30 px for the next scroll.
                int steps = (int) (dragged / itemHeight());
                if (steps != 0) {
                    dragged -= steps * itemHeight();
                    move(steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Unlike the kankan wheel, which animates a fling and settles on an item, this
                // jumps at once by -vy / (4 × item height), clamped to the ends. For example, an
                // upward fling of 2000 px/s over 50-px items moves ten items on.
                move(Math.round(-vy / (4f * itemHeight())));
                return true;
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** Drawable over the current item. */
    public void setWheelForeground(int resource) {
        foreground = getContext().getDrawable(resource);
        invalidate();
    }

    /** Colours of the fades above and below the current item, from the edge inwards. */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = {start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    /** Selects the item; an index outside the items is ignored. */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= count() || index == current) {
            return;
        }
        int old = current;
        current = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void move(int steps) {
        if (count() > 0) {
            setCurrentItem(Math.max(0, Math.min(count() - 1, current + steps)));
        }
    }

    private int itemHeight() {
        View item = getChildAt(0);
        int height = item != null ? item.getHeight() : 0;
        return Math.max(1, height > 0 ? height : getHeight() / visibleItems);
    }

    private void rebuild() {
        removeAllViews();
        int count = count();
        if (count == 0) {
            return;
        }
        current = Math.min(current, count - 1);
        int first = current - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            if (i >= 0 && i < count) {
                addView(adapter.getItem(i, null, this));
            } else {
                View blank = adapter.getItem(0, null, this);
                blank.setVisibility(INVISIBLE);
                addView(blank);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View item = getChildAt(visibleItems / 2);
        if (item == null) {
            return;
        }
        int width = getWidth();
        if (topShadow != null) {
            topShadow.setBounds(0, 0, width, item.getTop());
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, item.getBottom(), width, getHeight());
            bottomShadow.draw(canvas);
        }
        if (foreground != null) {
            foreground.setBounds(0, item.getTop(), width, item.getBottom());
            foreground.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestures.onTouchEvent(event);
        return true;
    }
}
