/*
 * Wires ActiveCreateActivity into the annotation runtime. onCreate installs this activity's own
 * view-change notifier around init_ and the parent's onCreate, so the activity registers itself as
 * a listener, then restores the previous notifier and sets the layout. Each setContentView
 * overload then triggers onViewChanged, which looks up the fragment and hands over to initView.
 * The static intent methods return a builder that stores the ActivityInfo extra and starts the
 * activity from a context, a platform fragment or a support fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;

/**
 * Subclass of ActiveCreateActivity that reads the "_activityinfov" extra, looks up the fragment
 * container and then calls initView. Start it through intent(...) so the extra is stored under
 * the key below.
 */
public final class ActiveCreateActivity_
        extends ActiveCreateActivity
        implements HasViews, OnViewChangedListener {

    public static final String _ACTIVITYINFOV_EXTRA = "_activityinfov";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so the swap has to enclose
        // it. The old notifier comes back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so _activityinfov is already filled while the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the override below, which in turn calls
        // initView.
        setContentView(R.layout.activity_active_create);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong type shows up as a ClassCastException in
        // the caller. An id that is not found gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the content is in place, so lookups in onViewChanged
        // see the new views.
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

    public static ActiveCreateActivity_.IntentBuilder_ intent(Context context) {
        return new ActiveCreateActivity_.IntentBuilder_(context);
    }

    public static ActiveCreateActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActiveCreateActivity_.IntentBuilder_(fragment);
    }

    public static ActiveCreateActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveCreateActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The container holds no fragment yet when the layout is first set, so setp1fragment is null
     * here until initView builds the step-one fragment.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        setp1fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        initView();
    }

    private void injectExtras_() {
        // If the intent carries no extras, _activityinfov keeps its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(_ACTIVITYINFOV_EXTRA)) {
                // A Serializable of another type under this key fails the cast with a
                // ClassCastException.
                _activityinfov = (ActivityInfo) extras_.getSerializable(_ACTIVITYINFOV_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra after the intent is replaced. If the new intent lacks the key, the
        // earlier value stays.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ActiveCreateActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActiveCreateActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment has to be
            // attached when the builder is created.
            super(fragment.getActivity(), ActiveCreateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveCreateActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the context. A
            // context that is not an Activity gets a plain startActivity, so requestCode is
            // ignored and no result comes back.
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

        public ActiveCreateActivity_.IntentBuilder_ _activityinfov(ActivityInfo _activityinfov) {
            // Stored as a Serializable and cast back to ActivityInfo when injectExtras_ reads it.
            return super.extra(_ACTIVITYINFOV_EXTRA, ((Serializable) _activityinfov));
        }

    }

}
