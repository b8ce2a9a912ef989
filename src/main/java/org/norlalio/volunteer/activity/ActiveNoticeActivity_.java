/*
 * Extends ActiveNoticeActivity with the wiring its annotations describe. onCreate installs this
 * instance's view notifier, registers the activity, reads the activeid extra and creates the REST
 * client, then restores the previous notifier and sets the layout. Setting the layout triggers
 * onViewChanged, which binds the toolbar, title and contents views, attaches the release button's
 * click handler and then calls initLocalView. activityNotice is moved onto a background executor
 * and activityNoticeResult back onto the UI thread. IntentBuilder_ builds launch intents that
 * carry activeid under the key injectExtras_ reads.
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
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class ActiveNoticeActivity_
    extends ActiveNoticeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registration from init_ because it is the current notifier during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String ACTIVEID_EXTRA = "activeid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ makes the registration land here; the old
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so activeid and restService are set first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below notifies after inflating, so view binding happens here, not in
        // super.onCreate.
        setContentView(R.layout.activity_active_notice);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; null when the id is not in the current layout, and the caller's cast
        // fixes the type.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restService = new ActivityRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after setting content, so rebinding happens whichever one is
        // called.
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

    public static ActiveNoticeActivity_.IntentBuilder_ intent(Context context) {
        return new ActiveNoticeActivity_.IntentBuilder_(context);
    }

    public static ActiveNoticeActivity_.IntentBuilder_ intent(Fragment fragment) {
        // Fragment variants let startForResult report back to the fragment instead of its
        // activity.
        return new ActiveNoticeActivity_.IntentBuilder_(fragment);
    }

    public static ActiveNoticeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveNoticeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        txtcontents = ((TextView) hasViews.internalFindViewById(R.id.txtcontents));
        {
            // The click handler is attached only if the button exists; otherwise taps do nothing
            // and no error occurs.
            View view = hasViews.internalFindViewById(R.id.btnrelease);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActiveNoticeActivity_.this.btnrelease_OnClick(view);
                    }

                }
                );
            }
        }
        // Runs after all fields and the click handler are set, so initLocalView can use them.
        initLocalView();
    }

    private void injectExtras_() {
        // No extras means activeid keeps its current value, which is null on first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                this.activeid = extras_.getString(ACTIVEID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes activeid from the new intent; the key being absent keeps the old value.
        injectExtras_();
    }

    @Override
    void activityNoticeResult(final String result) {
        // Posted to the main thread with zero delay, so dismissing the dialog and showing the
        // snackbar happen on the UI thread even though activityNotice calls this from a worker.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveNoticeActivity_.super.activityNoticeResult(result);
            }
        }
        , 0);
    }

    @Override
    void activityNotice() {
        // The request runs off the main thread; any Throwable goes to the default
        // uncaught-exception handler rather than disappearing in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveNoticeActivity_.super.activityNotice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveNoticeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveNoticeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActiveNoticeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveNoticeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: support fragment (options not passed), then platform fragment, then
            // Activity context; a non-Activity context falls back to startActivity and gets no
            // result.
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

        public ActiveNoticeActivity_.IntentBuilder_ activeid(String activeid) {
            // Stored under "activeid", matching ACTIVEID_EXTRA so injectExtras_ picks it up.
            return ((ActiveNoticeActivity_.IntentBuilder_) super.extra("activeid", activeid));
        }

    }

}
