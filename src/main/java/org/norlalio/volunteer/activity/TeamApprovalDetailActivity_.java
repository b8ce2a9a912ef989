/*
 * Hosts the team approval detail screen and wires it to its base class: it reads the team id and
 * name from the launching intent, creates the two REST service objects, binds the layout's views
 * to fields and attaches click handlers once content is set. During onCreate it swaps in its own
 * view-change notifier, so the setContentView call that follows leads to onViewChanged and then
 * initLocalView. Network calls such as getTeamInfo run on BackgroundExecutor, and their *Result
 * callbacks are posted back to the UI thread before reaching the base implementation.
 * IntentBuilder_ builds and starts the launching intent.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.TeamRestService_;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class TeamApprovalDetailActivity_
    extends TeamApprovalDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys read by injectExtras_; the builder's teamid and teamname methods write the same literal
     * strings, so renaming one without the other breaks the hand-off.
     */
    public final static String TEAMID_EXTRA = "teamid";
    public final static String TEAMNAME_EXTRA = "teamname";
    /**
     * Notifier owned by this instance; it holds the listener registered in init_ and is fired by
     * every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, the registerOnViewChangedListener call in init_ (and
        // any made inside super.onCreate) lands on this instance's notifier; the previous one is
        // restored right after, so other screens' registrations stay separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after super.onCreate so the base class is set up before onViewChanged runs
        // initLocalView on the freshly bound views.
        setContentView(R.layout.activity_team_approval_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the id resolves to a view of another type, the ClassCastException
        // surfaces at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so teamid and teamname are already set when the
        // base class's onCreate runs.
        injectExtras_();
        restService = new TeamRestService_(this);
        userRestService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires the notifier after the real content change, so views are bound no
        // matter which form of setContentView is used.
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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id; the listener wiring below guards
        // only the two buttons and the map view.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        img_selectimg = ((ImageView) hasViews.internalFindViewById(R.id.img_selectimg));
        txtteam_name = ((TextView) hasViews.internalFindViewById(R.id.txtteam_name));
        tv_service_type_name = ((TextView) hasViews.internalFindViewById(R.id.tv_service_type_name));
        tv_team_property_name = ((TextView) hasViews.internalFindViewById(R.id.tv_team_property_name));
        txtteam_address = ((TextView) hasViews.internalFindViewById(R.id.txtteam_address));
        txtteam_principal = ((TextView) hasViews.internalFindViewById(R.id.txtteam_principal));
        txtteam_description = ((TextView) hasViews.internalFindViewById(R.id.txtteam_description));
        btn_passed = ((Button) hasViews.internalFindViewById(R.id.btn_passed));
        btn_refuse = ((Button) hasViews.internalFindViewById(R.id.btn_refuse));
        img_phone = ((ImageView) hasViews.internalFindViewById(R.id.img_phone));
        iv_team_status = ((ImageView) hasViews.internalFindViewById(R.id.iv_team_status));
        // Kept local because it is only needed to attach the map click handler.
        View view_showMap = hasViews.internalFindViewById(R.id.txt_showmap);
        if (btn_passed!= null) {
            btn_passed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalDetailActivity_.this.btnPassed_OnClick();
                }

            });
        }
        if (btn_refuse!= null) {
            btn_refuse.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalDetailActivity_.this.btnRefuse_OnClick();
                }

            });
        }
        if (view_showMap!= null) {
            view_showMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalDetailActivity_.this.onShowMapClick();
                }

            });
        }
        // Runs last, after all fields are bound and the handlers attached, so initLocalView can
        // rely on both.
        initLocalView();
    }

    private void injectExtras_() {
        // With no extras, or a missing key, the field keeps its current value; a key present with
        // a null value does set the field to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TEAMID_EXTRA)) {
                teamid = extras_.getString(TEAMID_EXTRA);
            }
            if (extras_.containsKey(TEAMNAME_EXTRA)) {
                teamname = extras_.getString(TEAMNAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent, so a later intent overwrites teamid and teamname
        // only for keys it contains.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void getTeamInfoResult(final String result) {
        // Posted with an empty id and zero delay, so the base handler runs on the UI thread and
        // can touch views, whichever thread delivered the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamApprovalDetailActivity_.super.getTeamInfoResult(result);
            }

        }
        , 0);
    }

    @Override
    void TeamApprovalResult(final String result) {
        // Same UI-thread hand-off as getTeamInfoResult, here for the approval result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamApprovalDetailActivity_.super.TeamApprovalResult(result);
            }

        }
        , 0);
    }

    @Override
    void addTeamResult(final String result) {
        // Same UI-thread hand-off, for the add-team result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamApprovalDetailActivity_.super.addTeamResult(result);
            }

        }
        , 0);
    }

    @Override
    void exitTeamResult(final String result) {
        // Same UI-thread hand-off, for the exit-team result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamApprovalDetailActivity_.super.exitTeamResult(result);
            }

        }
        , 0);
    }

    @Override
    void dropTeamResult(final String result) {
        // Same UI-thread hand-off, for the drop-team result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamApprovalDetailActivity_.super.dropTeamResult(result);
            }

        }
        , 0);
    }

    @Override
    void getTeamInfo(final String team_id) {
        // The base call runs off the UI thread; any Throwable is passed to the thread's default
        // uncaught-exception handler instead of being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamApprovalDetailActivity_.super.getTeamInfo(team_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void setTeamApproval(final String team_ids, final String is_pass, final String contents) {
        // Same background pattern; the three arguments are captured as finals and passed through
        // unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamApprovalDetailActivity_.super.setTeamApproval(team_ids, is_pass, contents);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void addTeam(final String team_id) {
        // Same background pattern as getTeamInfo, for adding to a team.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamApprovalDetailActivity_.super.addTeam(team_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void exitTeam(final String teamid) {
        // The parameter shadows the teamid field, so the value passed in is sent, not the injected
        // extra.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamApprovalDetailActivity_.super.exitTeam(teamid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void dropTeam(final String teamid) {
        // As in exitTeam, the parameter shadows the field.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamApprovalDetailActivity_.super.dropTeam(teamid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder for the intent that opens this screen; it records which caller created it so
     * startForResult can route the result back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeamApprovalDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context for the intent; the fragment itself
            // is kept so results go to it.
            super(fragment.getActivity(), TeamApprovalDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamApprovalDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: a support fragment first, then a platform fragment, then an
            // Activity context. The support path passes no options, so lastOptions are used only
            // on the other paths.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so this
                        // starts the activity plainly and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned the same way on every branch, tied to the builder's context.
            return new PostActivityStarter(context);
        }

        /**
         * Writes under the key injectExtras_ reads as TEAMID_EXTRA; for example teamid("42") makes
         * teamid equal "42" on creation.
         */
        public IntentBuilder_ teamid(String teamid) {
            return super.extra("teamid", teamid);
        }

        /**
         * Pairs with TEAMNAME_EXTRA in the same way.
         */
        public IntentBuilder_ teamname(String teamname) {
            return super.extra("teamname", teamname);
        }

    }

}
