/*
 * Extends ActiveMyActivity with the wiring its annotated fields and methods rely on: launch
 * extras, the REST client, view lookups and thread switching. onCreate installs this instance's
 * view notifier, registers the activity with it, reads the activeid and activename extras and
 * builds the REST client. It then restores the previous notifier and sets the layout, which
 * triggers onViewChanged to bind the list, refresh view and toolbar before initLocalView runs. The
 * three network calls are moved onto a background executor, and the three result handlers are
 * moved back onto the UI thread. IntentBuilder_ builds the launch intent using the same extra keys
 * that injectExtras_ reads.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class ActiveMyActivity_
    extends ActiveMyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it receives the listener registration made in init_ because it is the
     * current notifier while onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys must match the ones IntentBuilder_ writes, or injectExtras_ will find nothing.
     */
    public final static String ACTIVEID_EXTRA = "activeid";
    public final static String ACTIVENAME_EXTRA = "activename";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is
        // swapped in first and the previous one is restored afterwards, keeping other instances'
        // registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras and restService are already set when the base
        // class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires notifyViewChanged and so reaches
        // onViewChanged once the layout exists.
        setContentView(R.layout.activity_active_my);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's own cast decides the real type, and the result is null when
        // the id is not in the current layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Replaces any earlier client with an implementation bound to this activity's context.
        restService = new ActivityRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after inflating, so views are rebound whichever
        // overload is used.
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

    public static ActiveMyActivity_.IntentBuilder_ intent(Context context) {
        return new ActiveMyActivity_.IntentBuilder_(context);
    }

    /**
     * With a fragment, startForResult goes through that fragment so the result is delivered to it.
     */
    public static ActiveMyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActiveMyActivity_.IntentBuilder_(fragment);
    }

    public static ActiveMyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveMyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are assigned before initLocalView, so it can use them; an id missing
        // from the layout leaves its field null.
        mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        initLocalView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_active_add into the menu first, then returns whatever the base class
        // decides.
        getMenuInflater().inflate(R.menu.menu_active_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void injectExtras_() {
        // Extras are null when launched without any; a missing key leaves the field at its
        // previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                this.activeid = extras_.getString(ACTIVEID_EXTRA);
            }
            if (extras_.containsKey(ACTIVENAME_EXTRA)) {
                this.activename = extras_.getString(ACTIVENAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so activeid and activename follow the new intent; keys absent from it
        // keep their old values.
        injectExtras_();
    }

    @Override
    void resultAddActivity(final String result) {
        // Posted to the main thread with no delay, so the base handler can touch views even when
        // called from a background task below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveMyActivity_.super.resultAddActivity(result);
            }
        }
        , 0);
    }

    @Override
    void showActiveList(final int what, final List<ActivityInfo> experienceJsons) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveMyActivity_.super.showActiveList(what, experienceJsons);
            }
        }
        , 0);
    }

    @Override
    void getActivityInfoResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveMyActivity_.super.getActivityInfoResult(result);
            }
        }
        , 0);
    }

    @Override
    void getData(final String listType, final String num, final int msgtype) {
        // getData runs on a worker thread; any Throwable is handed to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveMyActivity_.super.getData(listType, num, msgtype);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void addActivity(final String activityId) {
        // Same worker-thread pattern as getData, for adding an activity by id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveMyActivity_.super.addActivity(activityId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doGetActivityInfo(final String activity_id) {
        // Same worker-thread pattern, for fetching one activity's details.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveMyActivity_.super.doGetActivityInfo(activity_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Starts ActiveMyActivity_ from a context or either fragment type, with activeid and
     * activename as extras.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveMyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveMyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActiveMyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveMyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in order: support fragment (without options), platform
            // fragment, Activity context, then any other context; the last one uses startActivity,
            // so no result is returned and requestCode is not used.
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

        public ActiveMyActivity_.IntentBuilder_ activeid(String activeid) {
            // Writes under the same key that injectExtras_ reads back.
            return ((ActiveMyActivity_.IntentBuilder_) super.extra("activeid", activeid));
        }

        public ActiveMyActivity_.IntentBuilder_ activename(String activename) {
            return ((ActiveMyActivity_.IntentBuilder_) super.extra("activename", activename));
        }

    }

}
