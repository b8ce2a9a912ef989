/*
 * Wraps UserCredibilityActivity. init_ registers for view notifications and copies the _credit
 * extra into the field, both before the parent's onCreate. setContentView then binds txtcredit and
 * calls initView, which shows the value. setIntent reads the extra again from a replacement
 * intent. No REST client is built for this screen.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;

/**
 * Subclass that reads the _credit extra, binds the credit text and offers the intent builder for
 * UserCredibilityActivity. Start this class, not the parent, so these hooks run.
 */
public final class UserCredibilityActivity_
    extends UserCredibilityActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * injectExtras_ and the builder's _credit method both use this key, so the value written at
     * launch is the one read back.
     */
    public final static String _CREDIT_EXTRA = "_credit";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is kept so it can be restored once the parent's onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so _credit already holds the launch value when initView
        // writes it to the screen.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations by other components off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what binds txtcredit and runs initView.
        setContentView(R.layout.activity_user_credibility);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so a wrong requested type fails at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling any setContentView overload again binds txtcredit afresh and runs initView
        // again.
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

    public static UserCredibilityActivity_.IntentBuilder_ intent(Context context) {
        return new UserCredibilityActivity_.IntentBuilder_(context);
    }

    public static UserCredibilityActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserCredibilityActivity_.IntentBuilder_(fragment);
    }

    public static UserCredibilityActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserCredibilityActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // txtcredit is bound first because initView writes _credit into it at once; _credit stays
        // null if no extra was given.
        txtcredit = ((TextView) hasViews.internalFindViewById(R.id.txtcredit));
        initView();
    }

    private void injectExtras_() {
        // getExtras() is null when the intent carries no extras, and then _credit is left
        // unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // containsKey keeps a missing key from replacing the current value with null.
            if (extras_.containsKey(_CREDIT_EXTRA)) {
                _credit = extras_.getString(_CREDIT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The new intent's extra is read, but txtcredit is not updated by this call.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserCredibilityActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserCredibilityActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserCredibilityActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserCredibilityActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context, so the
            // result goes to whichever object was used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public UserCredibilityActivity_.IntentBuilder_ _credit(String _credit) {
            // Stores the string under _CREDIT_EXTRA; the cast returns this builder type for
            // chaining.
            return ((UserCredibilityActivity_.IntentBuilder_) super.extra(_CREDIT_EXTRA, _credit));
        }

    }

}
