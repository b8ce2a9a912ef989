/*
 * Fills FullImageActivity's url and type fields from two String extras and binds its zoomable
 * image view before handing over to initView. It follows the same notifier sequence: onCreate
 * installs a private notifier around init_ and the parent's onCreate, restores the old one, then
 * sets the layout, whose setContentView override calls onViewChanged. The nested builder writes
 * the extras under the same two keys that injectExtras_ reads. It starts the activity through a
 * support fragment, a platform fragment or a plain context, in that order of preference.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.view.ZoomImageView;

/**
 * Subclass of FullImageActivity that reads the image_url and image_type extras, binds imageView
 * and then calls initView.
 */
public final class FullImageActivity_
        extends FullImageActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The builder's url and type setters and injectExtras_ both use these keys, so changing one
     * side alone loses the value.
     */
    public static final String URL_EXTRA = "image_url";
    public static final String TYPE_EXTRA = "image_type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with the current notifier, so it must run while this activity's own
        // notifier is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras are read before this call, so the parent's onCreate already sees url and type.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the override below, so imageView is bound before initView
        // runs.
        setContentView(R.layout.activity_full_image);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An id that is not found gives null. A view of the wrong type throws a ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are told only after the view tree has been replaced, in each of the three
        // overloads.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FullImageActivity_.IntentBuilder_ intent(Context context) {
        return new FullImageActivity_.IntentBuilder_(context);
    }

    public static FullImageActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new FullImageActivity_.IntentBuilder_(fragment);
    }

    public static FullImageActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FullImageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks this id, imageView is still null when initView runs.
        imageView = ((ZoomImageView) hasViews.internalFindViewById(R.id.imageView));
        initView();
    }

    /**
     * A missing image_type keeps the "" default, so the url is loaded as a string.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // If the key holds a value that is not a String, url becomes null instead of keeping
            // its old value.
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps url and type in line with a replaced intent. Keys missing from the new intent
        // leave the earlier values.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FullImageActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FullImageActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Requires an attached fragment, because getActivity supplies the context for the
            // intent.
            super(fragment.getActivity(), FullImageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FullImageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins over the platform fragment, which wins over the context. A
            // context that is not an Activity gets a plain start, so no result is delivered.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public FullImageActivity_.IntentBuilder_ url(String url) {
            // Each setter returns the builder, so calls can be chained before the start call.
            return super.extra(URL_EXTRA, url);
        }

        public FullImageActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
