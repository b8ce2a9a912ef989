/*
 * Subclass of UserEyeResultActivity that supplies its wiring: it builds the rest service, copies
 * the scan_content intent extra into the inherited field, binds four views once the layout is set,
 * and moves saveUserMsg onto a background thread. onCreate swaps in this activity's
 * OnViewChangedNotifier around init_ and super.onCreate, then sets the layout. Setting the layout
 * fires onViewChanged and so initLocalView, by which point the extras and the rest service are
 * already in place. The nested IntentBuilder_ is how callers start the screen, and scan_content is
 * its one typed extra.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class UserEyeResultActivity_
    extends UserEyeResultActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the scan text travels in the launching intent; IntentBuilder_.scan_content
     * writes the same literal, so the two must stay equal.
     */
    public final static String SCAN_CONTENT_EXTRA = "scan_content";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the listener registered in init_ lands
        // on it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_user_eye_result);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners after the view tree exists, so a later
        // call to any of them rebinds the view fields and runs initLocalView again.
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

    public static UserEyeResultActivity_.IntentBuilder_ intent(Context context) {
        return new UserEyeResultActivity_.IntentBuilder_(context);
    }

    public static UserEyeResultActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserEyeResultActivity_.IntentBuilder_(fragment);
    }

    public static UserEyeResultActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserEyeResultActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        txtactivity_name = ((TextView) hasViews.internalFindViewById(R.id.txtactivity_name));
        textView89 = ((TextView) hasViews.internalFindViewById(R.id.textView89));
        initLocalView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A missing extras bundle or a missing key leaves scan_content at its current value rather
        // than clearing it.
        if (extras_!= null) {
            if (extras_.containsKey(SCAN_CONTENT_EXTRA)) {
                scan_content = ((String) extras_.getString(SCAN_CONTENT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps scan_content in step when the activity is handed a new
        // intent.
        injectExtras_();
    }

    @Override
    void saveUserMsg(final String txtid) {
        // Returns at once; the inherited body runs on a BackgroundExecutor thread, so it must not
        // touch views directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    UserEyeResultActivity_.super.saveUserMsg(txtid);
                } catch (Throwable e) {
                    // Anything the inherited body throws, runtime errors included, is passed to
                    // the default uncaught exception handler instead of being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserEyeResultActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, UserEyeResultActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserEyeResultActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserEyeResultActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        public UserEyeResultActivity_.IntentBuilder_ scan_content(String scan_content) {
            // Stores the extra under the same key that injectExtras_ reads back.
            return ((UserEyeResultActivity_.IntentBuilder_) super.extra("scan_content", scan_content));
        }

    }

}
