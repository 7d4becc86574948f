/*
 * onLayout builds up to four card views from the adapter and adds item 0 last, so it is drawn on
 * top. Touch handling drags, tilts and reports progress for the top card. On release, a short
 * touch is a click on item 0, a drag past a quarter of the width flies the card off, and anything
 * else springs it back. When the fly-off animation ends, cardExited tells the listener, marks the
 * stack stale and asks for a layout. The flinging flag blocks touches and rebuilds while a card is
 * in flight.
 */
package com.lorvitor.love.client.view.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards from an adapter, item 0 on top. The top card follows the finger; let go far
 * enough to one side, it flies off: right is a like, left a pass.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * removeTopCard is called before onCardLiked or onCardPassed. onCardScrolled gets a value from
     * -1 (left) to 1 (right).
     */
    public interface SwipeFlingListener {
        void removeTopCard();

        void onCardLiked(Object dataObject);

        void onCardPassed(Object dataObject);

        void onAdapterRunningLow(int itemsInAdapter);

        void onCardScrolled(float progress);
    }

    public interface AdapterItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * At most four cards exist at once, whatever the adapter's count. onAdapterRunningLow fires at
     * a count of MIN_ADAPTER_STACK or fewer. MAX_ROTATION is the tilt in degrees at a drag of the
     * full width.
     */
    private static final int MAX_VISIBLE = 4;
    private static final int MIN_ADAPTER_STACK = 3;
    private static final float MAX_ROTATION = 15f;

    private Adapter adapter;
    private SwipeFlingListener flingListener;
    private AdapterItemClickListener itemClickListener;
    private final TopCardListener topCardListener = new TopCardListener();
    /**
     * The distance in pixels a finger must move before a touch counts as a drag, taken from the
     * system's ViewConfiguration.
     */
    private final int touchSlop;
    private View topCard;
    /**
     * True at start, so the first layout builds the stack. The observer and cardExited set it
     * again.
     */
    private boolean dataChanged = true;
    private boolean dragging;
    /**
     * True from the start of fling until its animation ends. While it is set, touches are ignored
     * and onLayout keeps the old cards.
     */
    private boolean flinging;
    private float downX;
    private float downY;

    /**
     * Any adapter change, including invalidation, marks the stack stale and asks for a layout,
     * where the stack is rebuilt.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous adapter before attaching it to the new one, then
        // marks the stack stale.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        observer.onChanged();
    }

    public void setFlingListener(SwipeFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(AdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TopCardListener getTopCardListener() {
        return topCardListener;
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // A card flying off stays until its animation ends.
        if (dataChanged && !flinging) {
            dataChanged = false;
            removeAllViewsInLayout();
            // Goes from the deepest card up to item 0. With 10 items it adds items 3, 2, 1 and 0,
            // and item 0, added last, is drawn on top.
            for (int i = Math.min(adapter.getCount(), MAX_VISIBLE) - 1; i >= 0; i--) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // addViewInLayout adds the child without asking for another layout, which would
                // otherwise loop back into this method.
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
            // The last child is the top card. It is null when the adapter is empty.
            topCard = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        }
        // Every card fills the padded area exactly, so the cards lie on top of each other. A 400
        // pixel wide view with 20 pixels of padding on each side gives cards 360 pixels wide.
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement past touchSlop takes the gesture from the children;
                // vertical movement leaves it with them.
                dragging = Math.abs(ev.getX() - downX) > touchSlop;
                break;
        }
        return dragging && topCard != null && !flinging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null || flinging) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Here movement on either axis past touchSlop starts a drag, while interception
                // looks only at X.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    // The tilt grows with the horizontal drag: a dx of half the width gives 7.5
                    // degrees. Math.max keeps a zero width from dividing by zero.
                    topCard.setRotation(MAX_ROTATION * dx / Math.max(getWidth(), 1));
                    if (flingListener != null) {
                        // Progress reaches ±1 at a quarter of the width, the same distance that
                        // flies the card off on release. A width of 400 and a dx of 50 give 0.5.
                        flingListener.onCardScrolled(Math.max(-1f, Math.min(1f, 4 * dx / Math.max(getWidth(), 1))));
                    }
                }
                break;
            // On release, a drag beyond a quarter of the width flies the card toward the side of
            // the drag, and a shorter drag springs it back.
            case MotionEvent.ACTION_UP:
                // A touch that never passed touchSlop counts as a click on item 0, the top card.
                if (!dragging) {
                    if (itemClickListener != null && adapter.getCount() > 0) {
                        itemClickListener.onItemClicked(0, adapter.getItem(0));
                    }
                } else if (Math.abs(dx) > getWidth() / 4f) {
                    fling(dx > 0);
                } else {
                    resetTopCard();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                resetTopCard();
                dragging = false;
                break;
        }
        return true;
    }

    private void resetTopCard() {
        // Animates back to rest over 200 ms, and reports progress 0 at once rather than when the
        // animation ends.
        topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200);
        if (flingListener != null) {
            flingListener.onCardScrolled(0);
        }
    }

    private void fling(final boolean right) {
        // A second fling while one is running, such as one from TopCardListener, is ignored.
        if (topCard == null || flinging) {
            return;
        }
        flinging = true;
        // Kept in a final local because topCard is cleared when the card exits.
        final View card = topCard;
        // Moves the card one and a half widths to the side, for example to -600 for a 400 pixel
        // view. card.getWidth() + 1 covers a card wider than the view.
        float exitX = (right ? 1.5f : -1.5f) * Math.max(getWidth(), card.getWidth() + 1);
        card.animate().translationX(exitX).rotation(right ? MAX_ROTATION : -MAX_ROTATION)
                .setDuration(250).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is cleared because the view's ViewPropertyAnimator is
                        // reused by later animate() calls, which would otherwise call it again.
                        card.animate().setListener(null);
                        cardExited(right);
                    }
                });
    }

    private void cardExited(boolean right) {
        flinging = false;
        topCard = null;
        dataChanged = true;
        if (adapter != null && adapter.getCount() > 0 && flingListener != null) {
            // The item is read before removeTopCard, because after that call item 0 may already be
            // the next card.
            Object dataObject = adapter.getItem(0);
            flingListener.removeTopCard();
            if (right) {
                flingListener.onCardLiked(dataObject);
            } else {
                flingListener.onCardPassed(dataObject);
            }
            // The count is read after removal. Five items before the swipe leave four, which gives
            // no warning; four leave three, which warns.
            if (adapter.getCount() <= MIN_ADAPTER_STACK) {
                flingListener.onAdapterRunningLow(adapter.getCount());
            }
        }
        // Asks for a layout even without a listener, so the card moved off screen is replaced by
        // new views from the adapter.
        requestLayout();
    }

    /**
     * Flies the top card off as if it had been swiped.
     */
    public class TopCardListener {
        public void swipeLeft() {
            fling(false);
        }

        public void swipeRight() {
            fling(true);
        }
    }
}
