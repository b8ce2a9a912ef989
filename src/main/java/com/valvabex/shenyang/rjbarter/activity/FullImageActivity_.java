/*
 * Concrete activity that performs the injection declared on FullImageActivity. onCreate copies
 * intent extras into the inherited fields, then sets the layout. Each setContentView overload
 * fires a notifier whose callback looks up the ViewPager and runs initView. Callers start it
 * through IntentBuilder_, which writes the arrays, type and index under the same keys the
 * injection reads, and launches from a support fragment, a platform fragment or a context.
 */
package com.valvabex.shenyang.rjbarter.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valvabex.shenyang.rjbarter.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullImageActivity_
    extends FullImageActivity
    implements HasViews, OnViewChangedListener
{

    public static final String ID_EXTRA = "image_id";
    public static final String INDEX_EXTRA = "default_index";
    public static final String TYPE_EXTRA = "image_type";
    public static final String URL_EXTRA = "image_url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed only around init_ and super.onCreate, so the
        // listener registered in init_ lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the extras are injected, so initView, reached through setContentView, already
        // sees url, id, type and index.
        setContentView(R.layout.activity_barter_full_image);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch throws ClassCastException
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the pager is looked up again and initView is rerun whenever
        // the content is replaced.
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

    public static FullImageActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new FullImageActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain R.id.container, otherwise mViewPager is null when initView uses
        // it.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.container));
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys present in the bundle overwrite fields, so declared defaults such as index 0
        // survive when an extra is missing, and a null bundle changes nothing.
        if (extras_!= null) {
            if (extras_.containsKey("image_url")) {
                url = extras_.getStringArray("image_url");
            }
            if (extras_.containsKey("image_id")) {
                id = extras_.getIntArray("image_id");
            }
            if (extras_.containsKey("image_type")) {
                type = extras_.getString("image_type");
            }
            if (extras_.containsKey("default_index")) {
                index = extras_.getInt("default_index");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Fields are refreshed from the new intent, but the adapter is not rebuilt here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FullImageActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the matching constructor; both null means the launch
         * goes through the context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FullImageActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), FullImageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FullImageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then platform fragment, then an Activity
            // context, then any other context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is only passed on API 16 and later, where that overload
                    // exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive a result, so requestCode is dropped and
                        // the activity is just started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter writes under the key injectExtras_ reads; e.g. url with two paths plus
         * index(1) opens on the second image.
         */
        public FullImageActivity_.IntentBuilder_ url(String[] url) {
            return super.extra("image_url", url);
        }

        public FullImageActivity_.IntentBuilder_ id(int[] id) {
            return super.extra("image_id", id);
        }

        @Override
        public FullImageActivity_.IntentBuilder_ type(String type) {
            return super.extra("image_type", type);
        }

        public FullImageActivity_.IntentBuilder_ index(int index) {
            return super.extra("default_index", index);
        }

    }

}
