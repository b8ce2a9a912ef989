/*
 * Subclass that supplies the runtime wiring for ActiveTLineAdminSignActivity: it reads the
 * activeid and activename extras, creates the REST client, binds the toolbar, title and QR image
 * views, and then calls initLocalView. Control runs from onCreate through init_ and the parent's
 * onCreate to setContentView, whose notification triggers onViewChanged, so views are bound only
 * after the layout is set. createQRcodeImage is moved onto the UI thread and getSysOracleDate onto
 * a background executor, each delegating to the parent's body. The nested IntentBuilder_ builds
 * the launching Intent with the same extra keys.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class ActiveTLineAdminSignActivity_
    extends ActiveTLineAdminSignActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_ and written by IntentBuilder_; both sides must use the same
     * strings for a value set by the builder to reach the field.
     */
    public final static String ACTIVEID_EXTRA = "activeid";
    public final static String ACTIVENAME_EXTRA = "activename";
    /**
     * Notifier owned by this instance; init_ registers the activity on it and every setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the static register call inside init_ attach
        // to it; the previous notifier is put back after the parent's onCreate so it stays in
        // place for other objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and runs initLocalView, so
        // anything in initLocalView that touches a view relies on this call coming last.
        setContentView(R.layout.activity_active_tline_admin_sign);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the view with that id, or a
        // ClassCastException appears at the assignment.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The REST client is created before the parent's onCreate runs, so code reached from there
        // can already use it.
        restService = new ActivityRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so the views are rebound however the
        // layout is supplied.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActiveTLineAdminSignActivity_ .IntentBuilder_ intent(Context context) {
        return new ActiveTLineAdminSignActivity_ .IntentBuilder_(context);
    }

    public static ActiveTLineAdminSignActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ActiveTLineAdminSignActivity_ .IntentBuilder_(fragment);
    }

    public static ActiveTLineAdminSignActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveTLineAdminSignActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the current layout has no view with that id; initLocalView then
        // runs with whatever was bound.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        iv_qbcode = hasViews.internalFindViewById(R.id.iv_qbcode);
        initLocalView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys present in the bundle overwrite the fields; a missing key keeps the earlier
        // value and a null bundle changes nothing.
        if (extras_!= null) {
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                activeid = extras_.getString(ACTIVEID_EXTRA);
            }
            if (extras_.containsKey(ACTIVENAME_EXTRA)) {
                activename = extras_.getString(ACTIVENAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps activeid and activename in step with an Intent supplied
        // after creation.
        injectExtras_();
    }

    @Override
    public void createQRcodeImage(final String text) {
        // The parent's createQRcodeImage is handed to UiThreadExecutor with no delay, so it can be
        // called from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveTLineAdminSignActivity_.super.createQRcodeImage(text);
            }


        }, 0L);
    }

    @Override
    public void getSysOracleDate() {
        // The parent's getSysOracleDate runs as a BackgroundExecutor task; this call returns at
        // once, so any result has to be delivered by the parent's own code.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveTLineAdminSignActivity_.super.getSysOracleDate();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler rather
                    // than being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveTLineAdminSignActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor built the builder;
         * startForResult uses it to choose who starts the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveTLineAdminSignActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity is read here, so the fragment must already be attached when the builder
            // is created.
            super(fragment.getActivity(), ActiveTLineAdminSignActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveTLineAdminSignActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Order of choice: support fragment, then framework fragment, then an Activity context;
         * the support-fragment call does not pass lastOptions. A context that is not an Activity
         * gets a plain startActivity, so requestCode has no effect there.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ActiveTLineAdminSignActivity_ .IntentBuilder_ activeid(String activeid) {
            // Stores the id under ACTIVEID_EXTRA and returns this builder for chaining.
            return super.extra(ACTIVEID_EXTRA, activeid);
        }

        public ActiveTLineAdminSignActivity_ .IntentBuilder_ activename(String activename) {
            return super.extra(ACTIVENAME_EXTRA, activename);
        }

    }

}
