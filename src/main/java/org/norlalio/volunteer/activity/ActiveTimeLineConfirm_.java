/*
 * Subclass that wires ActiveTimeLineConfirm to its views, extras, menu and threads. Before the
 * parent's onCreate it registers with its own notifier, reads the activeid, activename and
 * can_finish extras and creates the REST client; setContentView then triggers onViewChanged, which
 * binds five views and calls initLocalView. getData and doOver run on a background executor while
 * showActiveList and resultDoOver are posted to the UI thread, so fetch and display, then submit
 * and result, alternate threads in that order. The all_apply menu item is routed to
 * onAllApplyClick, and IntentBuilder_ launches the screen with the three extras.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.ActivityUserInfoItem;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class ActiveTimeLineConfirm_
    extends ActiveTimeLineConfirm
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by injectExtras_ and IntentBuilder_; can_finish decides whether onAllApplyClick
     * may submit.
     */
    public final static String ACTIVEID_EXTRA = "activeid";
    public final static String ACTIVENAME_EXTRA = "activename";
    public final static String CAN_FINISH_EXTRA = "can_finish";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this instance's notifier swapped in, init_'s registration attaches to it; the
        // previous one is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so the views are bound and initLocalView, with
        // its first getData call, runs only after this line.
        setContentView(R.layout.activity_active_time_confirm_list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: assigning the result to the wrong view type fails with a
        // ClassCastException at the caller.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The REST client exists before the parent's onCreate and before initLocalView passes it
        // to setNetService.
        restService = new ActivityRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are rebound whichever form is used.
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

    public static ActiveTimeLineConfirm_ .IntentBuilder_ intent(Context context) {
        return new ActiveTimeLineConfirm_ .IntentBuilder_(context);
    }

    public static ActiveTimeLineConfirm_ .IntentBuilder_ intent(Fragment fragment) {
        return new ActiveTimeLineConfirm_ .IntentBuilder_(fragment);
    }

    public static ActiveTimeLineConfirm_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveTimeLineConfirm_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        txtactivetitle = hasViews.internalFindViewById(R.id.txtactivetitle);
        tv_member_num = hasViews.internalFindViewById(R.id.tv_member_num);
        // All five fields are set before initLocalView, which dereferences each of them.
        lv_edit = hasViews.internalFindViewById(R.id.lv_edit);
        initLocalView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuinflater = getMenuInflater();
        // Inflates menu_active_apply, whose all_apply item is handled in onOptionsItemSelected.
        menuinflater.inflate(R.menu.menu_active_apply, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only all_apply is consumed here; any other id falls through to the parent.
            case R.id.all_apply:
                onAllApplyClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite the fields; a null bundle leaves activeid,
        // activename and can_finish as they were.
        if (extras_!= null) {
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                activeid = extras_.getString(ACTIVEID_EXTRA);
            }
            if (extras_.containsKey(ACTIVENAME_EXTRA)) {
                activename = extras_.getString(ACTIVENAME_EXTRA);
            }
            if (extras_.containsKey(CAN_FINISH_EXTRA)) {
                can_finish = extras_.getString(CAN_FINISH_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps the three fields in step with an Intent supplied after
        // creation.
        injectExtras_();
    }

    @Override
    void showActiveList(final int msgtype, final List<ActivityUserInfoItem> list) {
        // showActiveList is called from getData's worker thread; posting it here makes the changes
        // to datas and the adapter happen on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveTimeLineConfirm_.super.showActiveList( msgtype, list);
            }


        }, 0L);
    }

    @Override
    void resultDoOver(final String resultInfo) {
        // resultDoOver is reached from doOver's worker thread; posting it puts the dialog
        // dismissal, the parsing and finish on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveTimeLineConfirm_.super.resultDoOver(resultInfo);
            }


        }, 0L);
    }

    @Override
    void getData(final String listType, final String num, final int msgtype) {
        // Each getData call queues a task and returns at once, so the list fills in after
        // initLocalView has finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveTimeLineConfirm_.super.getData(listType, num, msgtype);
                } catch (Throwable e) {
                    // Any Throwable from the parent's body is passed to the default
                    // uncaught-exception handler rather than being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    void doOver(final String overString) {
        // doOver returns immediately; the progress dialog from onAllApplyClick stays up until
        // resultDoOver runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveTimeLineConfirm_.super.doOver(overString);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveTimeLineConfirm_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, chosen by the constructor; startForResult checks them to
         * pick who starts the screen.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveTimeLineConfirm_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity is read at construction, so the fragment must already be attached.
            super(fragment.getActivity(), ActiveTimeLineConfirm_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveTimeLineConfirm_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Order of choice: support fragment, then framework fragment, then an Activity context;
         * the support call omits lastOptions. A context that is not an Activity gets a plain
         * startActivity, so requestCode is ignored there.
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

        public ActiveTimeLineConfirm_ .IntentBuilder_ activeid(String activeid) {
            return super.extra(ACTIVEID_EXTRA, activeid);
        }

        public ActiveTimeLineConfirm_ .IntentBuilder_ activename(String activename) {
            return super.extra(ACTIVENAME_EXTRA, activename);
        }

        /**
         * Pass "1" to let the leader submit hours; any other value makes onAllApplyClick refuse.
         */
        public ActiveTimeLineConfirm_ .IntentBuilder_ can_finish(String can_finish) {
            return super.extra(CAN_FINISH_EXTRA, can_finish);
        }

    }

}
