// Stand-in for XRefreshView (com.andview.refreshview), which no registry serves: written from this app's calls.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A container around one content view (the child declared in the layout). Pulling down at the top
 * of the content refreshes, pulling up at its end (or, with auto load-more, scrolling to its end)
 * loads more. The custom footer shows while more is loading.
 */
public class XRefreshView extends FrameLayout {

    private SimpleXRefreshListener listener;
    private boolean autoRefresh;
    private boolean pullLoadEnable;
    private boolean autoLoadMore;
    /** Kept as given; horizontal moves always reach the content here. */
    private boolean moveForHorizontal;
    /** Kept as given; the stand-in shows no header to pin. */
    private int pinnedTime;
    private View footerView;

    /** True from startRefresh until stopRefresh. */
    private boolean refreshing;
    /** True from invokeLoadMore until stopLoadMore; blocks further load-more calls meanwhile. */
    private boolean loadingMore;
    /** Set once a refresh has run, so the automatic refresh on show runs only if none did. */
    private boolean refreshStarted;

    private final int touchSlop;
    private float downX;
    private float downY;
    /** 1 while a pull down is followed, -1 while a pull up is followed, 0 otherwise. */
    private int pull;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContentView();
            if (autoLoadMore && content != null && !refreshing
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                invokeLoadMore();
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    /** With true, the view refreshes once when it is shown, unless a refresh has already run. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (autoRefresh && isAttachedToWindow()) {
            postAutoRefresh();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /** The footer sits at the bottom and shows only while more is loading. */
    public void setCustomFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        footer.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void startRefresh() {
        if (listener == null) {
            return;
        }
        refreshing = true;
        refreshStarted = true;
        listener.onRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
    }

    /** Asks the listener for more, unless loading more is off or a load is still running. */
    public void invokeLoadMore() {
        if (!pullLoadEnable || loadingMore || listener == null) {
            return;
        }
        loadingMore = true;
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        listener.onLoadMore(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    private void postAutoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshStarted) {
                    startRefresh();
                }
            }
        });
    }

    /** The first child that is not the footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
        if (autoRefresh) {
            postAutoRefresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (content != null && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && !content.canScrollVertically(-1)) {
                        pull = 1;
                    } else if (dy < 0 && pullLoadEnable && !content.canScrollVertically(1)) {
                        pull = -1;
                    }
                }
                break;
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null && pull != 0) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean far = Math.abs(dy) > touchSlop * 4 && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (far && pull == 1) {
                    startRefresh();
                } else if (far && pull == -1) {
                    invokeLoadMore();
                }
                pull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** The callbacks; callers override the ones they need. */
    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
