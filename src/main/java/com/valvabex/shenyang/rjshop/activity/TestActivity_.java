/*
 * Subclass of TestActivity that binds its views and builds intents to launch it. onCreate makes
 * its own notifier current while init_ registers the activity and super.onCreate runs, then
 * restores the old notifier and sets the layout. Each setContentView overload then notifies, so
 * onViewChanged looks up toolbar and toolbar_title and runs initBase and then initView. The nested
 * IntentBuilder_ targets TestActivity_, and startForResult picks how to launch based on what the
 * builder was made from: a support fragment, a platform fragment, an Activity context or any other
 * context.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestActivity_ extends TestActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to surround both init_ and super.onCreate, because
        // registerOnViewChangedListener adds the listener to whichever notifier is current at that
        // moment; without it this activity would not be registered on onViewChangedNotifier_, and
        // its fields would never be bound.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back, so code that registers listeners after this keeps the
        // notifier it expects.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This calls the override below, so the view fields are assigned only after the layout is
        // set; toolbar and toolbar_title are still unassigned while super.onCreate runs.
        setContentView(R.layout.activity_test);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects decides T, so a wrong view type fails with
        // ClassCastException at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Each intent overload matches a builder constructor; the fragment forms also keep the
     * fragment, so a result goes back to that fragment.
     */
    public static TestActivity_.IntentBuilder_ intent(Context context) {
        return new TestActivity_.IntentBuilder_(context);
    }

    public static TestActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TestActivity_.IntentBuilder_(fragment);
    }

    public static TestActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TestActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after every setContentView call; an id missing from the current layout leaves the
        // field null, because findViewById returns null. The views are looked up first, then
        // initBase runs, then initView.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        initBase();
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TestActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the context for the intent, and it is null while the fragment
            // is not attached.
            super(fragment.getActivity(), TestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks the support fragment first, then the platform fragment, then the context.
            // Only one fragment field is ever set, by the constructor that was used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The platform Fragment overload that takes options exists only from
                    // JELLY_BEAN, so on older versions lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A context that is not an Activity cannot receive a result, so it falls back
                    // to a plain startActivity and requestCode is not used.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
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

    }

}
