/*
 * Builds, in code, a pager of item views with a row of dots over it. Callers fill viewList with
 * setupLayoutByDrawable or addViewItem, then show() hands a copy of that list to a new adapter,
 * adds one dot per item and attaches click listeners. Page changes, from swipes or setCurrentItem,
 * repaint the dots and tell the change listener. Taps go to the click listener with the item's
 * index. AutoPlayManager turns items through getTotalCount, getCurrentIndex and setCurrentItem.
 */
package org.norlalio.volunteer.view.imageindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: a pager of item views (pictures from drawables, or views the caller fills,
 * e.g. from URLs) with a row of dots marking the shown item. Tells its listeners which item shows
 * and which item was tapped.
 */
public class ImageIndicatorView extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicateLayout;
    /**
     * Holds the items as last filled; the pager only sees them as they were at the last show().
     */
    private final List<View> viewList = new ArrayList<View>();
    private OnItemChangeListener onItemChangeListener;
    private OnItemClickListener onItemClickListener;

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager fills this frame, and the dot row sits over its bottom edge, 6 dp up.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicateLayout = new LinearLayout(context);
        indicateLayout.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.bottomMargin = dp(6);
        addView(indicateLayout, params);
        // ViewPager calls this for page changes once an adapter is set; show() lights the first
        // dot itself.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshIndicator(position);
                if (onItemChangeListener != null) {
                    onItemChangeListener.onPosition(position, viewList.size());
                }
            }
        });
    }

    /** Items are pictures of these drawables. */
    public void setupLayoutByDrawable(Integer[] resArray) {
        viewList.clear();
        // Replaces all earlier items; nothing new appears until show() runs.
        for (Integer res : resArray) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(res);
            viewList.add(imageView);
        }
    }

    /** Adds an item; it shows from the next show(). */
    public void addViewItem(View view) {
        viewList.add(view);
    }

    /** Drops every item. */
    public void removeViewItemAll(Context context) {
        viewList.clear();
        // Clearing the adapter and the dots here empties the screen at once, without waiting for
        // show().
        viewPager.setAdapter(null);
        indicateLayout.removeAllViews();
    }

    /** Shows the items from the first, with one dot each. */
    public void show() {
        indicateLayout.removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            final int position = i;
            // position is copied into a final local so each listener reports its own index. A
            // later show() replaces these listeners.
            viewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, position);
                    }
                }
            });
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            indicateLayout.addView(dot, params);
        }
        // A copy, so items added later do not change the adapter's count before the next show().
        viewPager.setAdapter(new ItemAdapter(new ArrayList<View>(viewList)));
        // A new adapter starts at item 0, so the first dot is lit to match.
        refreshIndicator(0);
    }

    /** Number of items shown. */
    public int getTotalCount() {
        // This is viewList's size, which also counts items added since the last show().
        return viewList.size();
    }

    /** Index of the shown item. */
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    /** Shows the item at this index. */
    public void setCurrentItem(int index) {
        // Smooth scroll. It fires onPageSelected, so the dots and the listener follow just as for
        // a swipe.
        viewPager.setCurrentItem(index, true);
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void refreshIndicator(int position) {
        for (int i = 0; i < indicateLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The lit dot is opaque white; the others are white at alpha 0x80, about half.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            indicateLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The pages are the item views themselves, so each view is its own key object.
     */
    private static class ItemAdapter extends PagerAdapter {
        private final List<View> views;

        ItemAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // A view can have only one parent, so one still attached elsewhere is detached before
            // it is added here.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the page view; the item stays in the adapter's list for later reuse.
            container.removeView((View) object);
        }
    }

    /** The shown item changed: its index and the number of items. */
    public interface OnItemChangeListener {
        void onPosition(int position, int totalCount);
    }

    /** An item was tapped: its view and index. */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
}
