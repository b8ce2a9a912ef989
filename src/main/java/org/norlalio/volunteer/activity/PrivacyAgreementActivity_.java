/*
 * Subclass of PrivacyAgreementActivity that hooks view-change notification into the activity
 * lifecycle and offers a builder for intents that launch it. onCreate installs this instance's
 * notifier around init_ and the superclass onCreate, then restores the previous notifier and sets
 * the privacy agreement layout. Each setContentView overload then tells that notifier the views
 * have changed. The static intent methods return an IntentBuilder_, whose startForResult chooses a
 * launcher from a support fragment, a platform fragment or the context, in that order.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivacyAgreementActivity_ extends PrivacyAgreementActivity implements HasViews {

    /**
     * Owned by this instance. It is the current notifier only while init_ and the superclass
     * onCreate run, so any listener registered in that window is tied to this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before the layout is set, which keeps the swap scoped.
        // The setContentView overloads notify through the field directly, not through the current
        // global notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(org.norlalio.volunteer.R.layout.activity_privacy_agreement);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type is not verified here, so a wrong type
        // only fails with ClassCastException where the result is assigned.
        return (T) findViewById(id);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PrivacyAgreementActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PrivacyAgreementActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment must already be
            // attached. The fragment is kept so that startForResult can route the result back to
            // it.
            super(fragment.getActivity(), PrivacyAgreementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PrivacyAgreementActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment, then the context.
            // The support-fragment path passes no options bundle, so lastOptions is dropped there.
            // A non-Activity context cannot receive a result, so requestCode is ignored and a
            // plain start is made.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

    }

}
