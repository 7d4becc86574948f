// Stand-in for PullToRefresh's PullToRefreshBase: a vertical layout holding the refreshable view
// between a header and a footer kept out of sight; dragging past the header's height at the top
// (or the footer's at the bottom) calls the refresh listener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout loadingLayout;
    private final int size;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private int direction;
    private float downY;
    private boolean built;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A fixed 60dp header height; the library measures its loading layouts instead.
        size = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TextView header = label(context);
        TextView footer = label(context);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        setPadding(0, -size, 0, -size);
        loadingLayout = new LoadingLayout(header, footer);
        built = true;
    }

    /** Children given later (e.g. from XML) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    protected abstract T createRefreshableView(Context context);

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        return loadingLayout;
    }

    public final void setMode(Mode mode) {
        // Only stores the mode; the library also rebuilds its header and footer for it.
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** Shows the header as refreshing and calls the listener. */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefreshing(-1);
        }
    }

    /** Ends refreshing and hides the header and footer. */
    public final void onRefreshComplete() {
        refreshing = false;
        direction = 0;
        // Jumps back at once, where the library animates the header out of sight.
        scrollTo(0, 0);
        loadingLayout.show(LoadingLayout.PULL);
    }


    private void startRefreshing(int towards) {
        refreshing = true;
        direction = 0;
        scrollTo(0, towards * size);
        loadingLayout.show(LoadingLayout.REFRESHING);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private boolean allows(int towards) {
        if (towards < 0) {
            return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && !refreshableView.canScrollVertically(-1);
        }
        return (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && !refreshableView.canScrollVertically(1);
    }

    /** Starts a pull when the finger has moved past the slop at an edge the mode allows. */
    private boolean track(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (direction == 0 && Math.abs(dy) > touchSlop) {
                    int towards = dy > 0 ? -1 : 1;
                    if (allows(towards)) {
                        direction = towards;
                    }
                }
                break;
            default:
                break;
        }
        return direction != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (direction == 0) {
            return track(event) || (action == MotionEvent.ACTION_DOWN && !refreshing && mode != Mode.DISABLED);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int offset = (int) (Math.abs(event.getY() - downY) / 2);
            // Capped at twice the header height; the library caps a pull at half its own height.
            scrollTo(0, direction * Math.min(offset, 2 * size));
            loadingLayout.show(offset >= size ? LoadingLayout.RELEASE : LoadingLayout.PULL);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && Math.abs(getScrollY()) >= size) {
                startRefreshing(direction);
            } else {
                onRefreshComplete();
            }
        }
        return true;
    }
}
