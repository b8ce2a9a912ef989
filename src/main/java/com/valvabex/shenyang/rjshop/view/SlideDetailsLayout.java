/*
 * Stacks two full-size children vertically and moves both by one shared offset, mSlideOffset. The
 * offset runs from 0, with the front page fully shown, to minus the height, with the behind page
 * fully shown. Touch interception decides when a vertical drag should move the stack rather than
 * the child under the finger. onTouchEvent then follows the finger and, on release, picks a side.
 * animateTo eases the offset to that side, and only when it ends does it commit mStatus and notify
 * the listener. Every offset change goes through requestLayout, and onLayout places both children
 * from the offset.
 */
package com.valvabex.shenyang.rjshop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上拉查看详情的布局：第一个子控件为商品页(front)，第二个子控件为详情页(behind)。
 * 商品页滑到底部后继续上拉打开详情页，详情页在顶部时下拉关闭详情页。
 */
public class SlideDetailsLayout extends ViewGroup {

    public interface OnSlideDetailsListener {
        /**
         * 详情页打开/关闭状态改变
         */
        void onStatucChanged(Status status);
    }

    public enum Status {
        CLOSE,
        OPEN
    }

    /**
     * With height 1000, a release switches sides once the drag covers more than 200 pixels, in
     * either direction.
     */
    private static final float DEFAULT_PERCENT = 0.2f;  //拖动超过高度的比例时切换
    private static final long DEFAULT_DURATION = 300;

    private View mFrontView;
    private View mBehindView;

    /**
     * Kept between -height and 0: onTouchEvent clamps it during a drag, and animations only run
     * toward 0 or -height.
     */
    private float mSlideOffset = 0;
    /**
     * Written only when an animation ends, so during a drag or an animation it still names the
     * side the gesture started from.
     */
    private Status mStatus = Status.CLOSE;
    private OnSlideDetailsListener mOnSlideDetailsListener;

    private float mInitMotionX;
    private float mInitMotionY;
    /**
     * Also read by onLayout, so that a drag starting from OPEN is not snapped back to -height on
     * every layout pass.
     */
    private boolean mDragging = false;
    private int mTouchSlop;
    private ValueAnimator mAnimator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.mOnSlideDetailsListener = listener;
    }

    /**
     * 打开详情页
     */
    public void smoothOpen(boolean smooth) {
        if (mStatus != Status.OPEN) {
            // Before the first measure the target is 0, but once OPEN is stored, onLayout moves
            // the offset to -height anyway. With smooth false the change still goes through the
            // animator, so status and the listener are updated in its end callback.
            animateTo(-getMeasuredHeight(), smooth ? DEFAULT_DURATION : 0, Status.OPEN);
        }
    }

    /**
     * 关闭详情页
     */
    public void smoothClose(boolean smooth) {
        if (mStatus != Status.CLOSE) {
            animateTo(0, smooth ? DEFAULT_DURATION : 0, Status.CLOSE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onLayout and the drag checks use both child references without null checks, so inflation
        // has to supply exactly two children.
        if (getChildCount() != 2) {
            throw new IllegalStateException("SlideDetailsLayout must have two children");
        }
        mFrontView = getChildAt(0);
        mBehindView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are used whatever the mode, and each child gets exactly that size, so the
        // behind page is as tall as the viewport.
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // While settled in OPEN, the offset is pinned to -height so that a size change keeps the
        // details page aligned. During a drag or an animation the current offset is left as it is.
        if (mStatus == Status.OPEN && !mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            mSlideOffset = -height;
        }
        int offset = (int) mSlideOffset;
        mFrontView.layout(0, offset, width, offset + height);
        // The behind page sits directly below the front page. With height 1000 and offset -300,
        // front spans -300..700 and behind spans 700..1700.
        mBehindView.layout(0, offset + height, width, offset + height * 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation runs, every gesture goes to the children.
        if (mAnimator != null && mAnimator.isRunning()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitMotionX = ev.getX();
                mInitMotionY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mInitMotionX;
                float dy = ev.getY() - mInitMotionY;
                // Only a mostly vertical move past the touch slop counts. For example, dx 5 and dy
                // -20 with a slop of 8 qualifies.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // The point is shifted into the child's coordinates by subtracting its top.
                    // The pull is taken only if nothing under the finger can still scroll in the
                    // finger's direction.
                    if (mStatus == Status.CLOSE && dy < 0
                            && !canScroll(mFrontView, 1, ev.getX(), ev.getY() - mFrontView.getTop())) {
                        mDragging = true;
                    } else if (mStatus == Status.OPEN && dy > 0
                            && !canScroll(mBehindView, -1, ev.getX(), ev.getY() - mBehindView.getTop())) {
                        mDragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent. mInitMotionY
        // still holds the DOWN position, so the offset includes the slop distance already
        // travelled.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getMeasuredHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitMotionY = ev.getY();
                // DOWN arrives here only when no child consumed it. Returning true keeps the rest
                // of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                float dy = ev.getY() - mInitMotionY;
                float start = mStatus == Status.OPEN ? -height : 0;
                // The offset is measured from the resting position of the current status and then
                // clamped. For example, OPEN with height 1000 and dy 250 gives max(-1000, min(0,
                // -750)) = -750.
                mSlideOffset = Math.max(-height, Math.min(0, start + dy));
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no MOVE leaves mDragging false, so nothing animates.
                if (mDragging) {
                    mDragging = false;
                    if (mStatus == Status.CLOSE) {
                        if (-mSlideOffset > height * DEFAULT_PERCENT) {
                            animateTo(-height, DEFAULT_DURATION, Status.OPEN);
                        } else {
                            animateTo(0, DEFAULT_DURATION, Status.CLOSE);
                        }
                    } else {
                        // height plus the offset is how far the behind page has been pulled down.
                        // With height 1000 and offset -700 that is 300, which is more than 200, so
                        // the page closes.
                        if (height + mSlideOffset > height * DEFAULT_PERCENT) {
                            animateTo(0, DEFAULT_DURATION, Status.CLOSE);
                        } else {
                            animateTo(-height, DEFAULT_DURATION, Status.OPEN);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void animateTo(float target, long duration, final Status status) {
        // Cancelling also runs the old animator's end callback, which commits its status. The new
        // animator then starts from the current offset.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mSlideOffset, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSlideOffset = (float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // requestLayout lets onLayout settle the children at the final position. The
                // listener fires only on a real change, so snapping back to the same side is
                // silent.
                Status old = mStatus;
                mStatus = status;
                requestLayout();
                if (old != status && mOnSlideDetailsListener != null) {
                    mOnSlideDetailsListener.onStatucChanged(status);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * 判断触点下的控件能否继续向 direction 方向滚动(1 向上滚动到底部方向，-1 向顶部方向)
     */
    private boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked from the last drawn downward, and only those whose bounds
            // contain the point. For example, x 50 with parent scrollX 0 and child left 20 gives
            // cx 30.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + view.getScrollX() - child.getLeft();
                float cy = y + view.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
