// Stand-in for HorizontalInfiniteCycleViewPager (com.gigamole.infinitecycleviewpager), which no registry serves: written from this app's calls.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose side pages are drawn smaller, and whose auto-scroll goes round: after the last
 * page comes the first (or, scrolling backwards, after the first the last).
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {

    private static final long AUTO_SCROLL_INTERVAL = 3000;

    private OnInfiniteCyclePageTransformListener transformListener;
    private boolean autoScroll;
    private boolean autoScrollPositive = true;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int step = autoScrollPositive ? 1 : -1;
                setCurrentItem((getCurrentItem() + step + count) % count, true);
            }
            if (autoScroll) {
                postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public HorizontalInfiniteCycleViewPager(Context context) {
        this(context, null);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (transformListener != null) {
                    transformListener.onPreTransform(page, position);
                }
                float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
                if (transformListener != null) {
                    transformListener.onPostTransform(page, position);
                }
            }
        });
    }

    public void setOnInfiniteCyclePageTransformListener(OnInfiniteCyclePageTransformListener listener) {
        transformListener = listener;
    }

    /** Moves on one page now, then every few seconds until stopAutoScroll. */
    public void startAutoScroll(boolean isAutoScrollPositive) {
        removeCallbacks(scrollStep);
        autoScroll = true;
        autoScrollPositive = isAutoScrollPositive;
        post(scrollStep);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollStep);
    }
}
