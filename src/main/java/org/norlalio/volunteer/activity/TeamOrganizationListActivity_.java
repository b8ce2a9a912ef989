/*
 * Subclass of TeamOrganizationListActivity that binds its views, supplies the REST client, runs
 * the annotated methods on the right thread and builds start intents. In onCreate, init_ registers
 * this object for view-change callbacks and creates the REST client. Calling setContentView then
 * triggers onViewChanged, which looks up the four views and calls initLocalView, so the fields and
 * restService are set before initLocalView uses them. getData is sent to a background executor,
 * while ActiveListResult and showActiveList are posted to the main thread.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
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
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.TeamRestService_;

public final class TeamOrganizationListActivity_
    extends TeamOrganizationListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and super.onCreate run, so
        // registrations go to this activity, then restores the earlier notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, which binds the views and runs initLocalView.
        setContentView(R.layout.activity_team_organization_list);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restService = new TeamRestService_(this);
    }

    /**
     * Every setContentView overload notifies listeners, so the views are looked up again whenever
     * the content is replaced.
     */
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

    public static TeamOrganizationListActivity_.IntentBuilder_ intent(Context context) {
        return new TeamOrganizationListActivity_.IntentBuilder_(context);
    }

    public static TeamOrganizationListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TeamOrganizationListActivity_.IntentBuilder_(fragment);
    }

    public static TeamOrganizationListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TeamOrganizationListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are assigned before initLocalView, which uses them right away.
        mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        initLocalView();
    }

    @Override
    void ActiveListResult(final String resultString, final int msgtype) {

        // Queues the parent method on the main thread with no delay and an empty id.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamOrganizationListActivity_.super.ActiveListResult(resultString, msgtype);
            }
        }, 0);

    }

    @Override
    void showActiveList(final int what, final List<TeamInfo> InfoList) {

        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamOrganizationListActivity_.super.showActiveList(what, InfoList);
            }
        }, 0);

    }

    @Override
    void getData(final String num, final int msgtype) {

        // Runs the parent getData on the background executor. Any Throwable that escapes is passed
        // to the default uncaught-exception handler instead of being dropped by the executor.
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {
                @Override
                public void execute() {
                    try {
                        TeamOrganizationListActivity_.super.getData(num, msgtype);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );

    }

    /**
     * Keeps the fragment it was built from, so a result-bearing start returns to that fragment
     * rather than only to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamOrganizationListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeamOrganizationListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TeamOrganizationListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamOrganizationListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, platform fragment, activity, then a
         * plain context start. The plain context start does not deliver requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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

    }

}
