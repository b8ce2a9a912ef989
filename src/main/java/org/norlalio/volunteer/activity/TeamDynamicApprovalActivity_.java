/*
 * Wraps TeamDynamicApprovalActivity with view binding, rest-service creation and thread switching.
 * onCreate makes this instance's notifier current, registers the listener and builds a
 * UserRestService_ before the parent's onCreate, then restores the previous notifier and sets the
 * layout. Each setContentView fires onViewChanged, which binds ten views, wires the two row clicks
 * and calls initView. getData is moved onto a background executor and approvalCountsResult is
 * posted to the UI thread; IntentBuilder_ launches the screen with no extras.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class TeamDynamicApprovalActivity_
    extends TeamDynamicApprovalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that fires after every setContentView, so the views are bound again
     * and initView runs again when the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ land on this instance's notifier; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_team_dynamic_approval);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // restService must exist before setContentView leads to initView, which passes it to
        // setNetService, and before onResume starts getData.
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the parent installs the content, so the lookups in
        // onViewChanged search the new hierarchy.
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

    public static TeamDynamicApprovalActivity_.IntentBuilder_ intent(Context context) {
        return new TeamDynamicApprovalActivity_.IntentBuilder_(context);
    }

    public static TeamDynamicApprovalActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TeamDynamicApprovalActivity_.IntentBuilder_(fragment);
    }

    public static TeamDynamicApprovalActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TeamDynamicApprovalActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids absent from the layout; fields such as toolbar would then
        // stay null when initView uses them.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        ll_team = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_team));
        ll_active = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_active));
        tv_team_wait = ((TextView) hasViews.internalFindViewById(R.id.tv_team_wait));
        tv_team_pass = ((TextView) hasViews.internalFindViewById(R.id.tv_team_pass));
        tv_team_refuse = ((TextView) hasViews.internalFindViewById(R.id.tv_team_refuse));
        tv_activity_wait = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_wait));
        tv_activity_pass = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_pass));
        tv_activity_refuse = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_refuse));

        // Listeners are attached only to rows that were found in the layout.
        if (ll_team!= null) {
            ll_team.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The clicked view is passed through unchanged to the parent's click handler.
                    TeamDynamicApprovalActivity_.this.onLlTeamClick(view);
                }

            }
            );
        }
        if (ll_active!= null) {
            ll_active.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamDynamicApprovalActivity_.this.onLlActiveClick(view);
                }

            }
            );
        }
        // initView runs only after every field has been bound, so the toolbar and title are in
        // place when it configures them.
        initView();
    }

    @Override
    void approvalCountsResult(final String result) {
        // The parent's handler is posted to the UI thread with no delay, because it is called from
        // the background getData and writes to TextViews.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamDynamicApprovalActivity_.super.approvalCountsResult(result);
            }

        }
        , 0);
    }

    @Override
    void getData() {
        // getData returns at once, so onResume does not wait for the network. The parent already
        // catches JSONException and RestClientException, so only other Throwables reach the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamDynamicApprovalActivity_.super.getData();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    /**
     * This builder has no extra setters, because the screen reads no intent extras.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamDynamicApprovalActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * With a plain Context, startForResult can deliver a result only when that context is an
         * Activity.
         */
        public IntentBuilder_(Context context) {
            super(context, TeamDynamicApprovalActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TeamDynamicApprovalActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamDynamicApprovalActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch is routed in this order: support fragment, then platform fragment, then
            // an Activity context. A non-Activity context falls back to startActivity, and the
            // requestCode is not used.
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
