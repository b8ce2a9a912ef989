/*
 * Subclass of ImageGridView that fills itself once from the view_image_gridview layout, then runs
 * initView, and runs showImage on the main thread. The constructor registers the view with its own
 * notifier. onFinishInflate inflates the layout and fires that notifier, so initView only runs
 * once the children exist.
 */
package com.valvabex.shenyang.rjshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valvabex.shenyang.rjshop.R;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageGridView_
        extends ImageGridView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageGridView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate by hand, because nothing else calls it for a view built in code.
     */
    public static ImageGridView build(Context context, AttributeSet attrs) {
        ImageGridView_ instance = new ImageGridView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from adding the layout's children again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_image_gridview, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's own notifier is
        // swapped in for that one call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    @Override
    void showImage(final List<String> imageDatas) {
            // Posts the call to the main thread, so callers on other threads still update the
            // views on the main thread.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ImageGridView_.super.showImage(imageDatas);
                }
            }, 0L);
    }
}
