/*
 * Wraps TeamDetailedActivity with view binding, intent-extra injection, rest-service creation and
 * thread switching around the parent's team-detail logic. In onCreate, this instance's notifier is
 * made current while init_ registers the listener, reads the extras and creates the rest service,
 * all before the parent's onCreate runs; the layout is set afterwards. Every setContentView
 * overload fires the notifier, so onViewChanged then looks up the views, attaches the click
 * handlers and calls initLocalView. The four team calls run on a background executor and their
 * four result handlers are posted back to the UI thread. IntentBuilder_ builds the launching
 * intent with the same extra keys that injectExtras_ reads.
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
import android.widget.RatingBar;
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

public final class TeamDetailedActivity_
    extends TeamDetailedActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by injectExtras_ and the IntentBuilder_ setters; renaming one side
     * only would leave the field unset when the screen opens.
     */
    public final static String TEAMNAME_EXTRA = "teamname";
    public final static String TEAMID_EXTRA = "teamid";
    public final static String IS_ROOT_EXTRA = "is_root";
    /**
     * Notifier owned by this instance; it fires after every setContentView, so the views are bound
     * again whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // replaced, so the registration inside init_ lands on this instance's notifier; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so teamid, teamname, is_root and restService are
        // already set when the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay null until this call, because it reaches onViewChanged through
        // notifyViewChanged.
        setContentView(R.layout.activity_team_detailed);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast whose type the caller chooses; a layout view of another class fails with
        // ClassCastException at the assignment in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // This must run while onViewChangedNotifier_ is the current notifier, as arranged in
        // onCreate; otherwise onViewChanged would never be called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The background team calls depend on restService, and this is the only place it is
        // assigned.
        restService = new TeamRestService_(this);
    }

    /**
     * All three overloads notify only after the parent has installed the content, so the lookups
     * in onViewChanged search the new hierarchy, and initLocalView runs again each time.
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

    public static TeamDetailedActivity_.IntentBuilder_ intent(Context context) {
        return new TeamDetailedActivity_.IntentBuilder_(context);
    }

    public static TeamDetailedActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TeamDetailedActivity_.IntentBuilder_(fragment);
    }

    public static TeamDetailedActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TeamDetailedActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        // getIntent returns the launching intent, or the one last passed to setIntent. A missing
        // key leaves its field unchanged, and null extras leave all three fields unchanged.
        // Example: an intent carrying only teamid sets teamid, while teamname and is_root keep
        // whatever they held.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TEAMID_EXTRA)) {
                this.teamid = ((String) extras_.getString(TEAMID_EXTRA));
            }
            if (extras_.containsKey(TEAMNAME_EXTRA)) {
                this.teamname = ((String) extras_.getString(TEAMNAME_EXTRA));
            }
            if (extras_.containsKey(IS_ROOT_EXTRA)) {
                // is_root is carried as a String; the builder's is_root setter stores a String
                // under the same key, so the types match.
                this.is_root = ((String) extras_.getString(IS_ROOT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are read again after the intent is swapped, so fields follow the new intent;
        // only keys present in it overwrite the old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is not in the current layout; the cast accepts null
        // and the field simply stays null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        img_selectimg = ((ImageView) hasViews.internalFindViewById(R.id.img_selectimg));
        txtteam_name = ((TextView) hasViews.internalFindViewById(R.id.txtteam_name));
        txtteam_property = ((TextView) hasViews.internalFindViewById(R.id.txtteam_property));
        txtteam_activities_num = ((TextView) hasViews.internalFindViewById(R.id.txtteam_activities_num));
        txtteam_address = ((TextView) hasViews.internalFindViewById(R.id.txtteam_address));
        txtteam_principal = ((TextView) hasViews.internalFindViewById(R.id.txtteam_principal));
        txtservice_type = ((TextView) hasViews.internalFindViewById(R.id.txtservice_type));
        txtteam_description = ((TextView) hasViews.internalFindViewById(R.id.txtteam_description));
        zy_hour = ((TextView) hasViews.internalFindViewById(R.id.zy_hour));
        btnadd = ((Button) hasViews.internalFindViewById(R.id.btnadd));
        btnexit = ((Button) hasViews.internalFindViewById(R.id.btnexit));
        btndrop = ((Button) hasViews.internalFindViewById(R.id.btndrop));
        rb_level_num = ((RatingBar) hasViews.internalFindViewById(R.id.rb_level_num));
        img_phone = ((ImageView) hasViews.internalFindViewById(R.id.img_phone));
        txtfalg = ((TextView) hasViews.internalFindViewById(R.id.txtfalg));
        // txt_showmap is only given a click handler, so it is kept as a local View and not stored
        // in a field.
        View view_txt_showmap = hasViews.internalFindViewById(R.id.txt_showmap);

        // Listeners are attached only to views that were found, so a layout without one of these
        // ids does not crash here.
        if (btnadd!= null) {
            btnadd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamDetailedActivity_.this.btnadd_OnClick();
                }

            }
            );
        }
        if (btnexit!= null) {
            btnexit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamDetailedActivity_.this.btnexit_OnClick();
                }

            }
            );
        }
        if (btndrop!= null) {
            btndrop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamDetailedActivity_.this.btndrop_OnClick();
                }

            }
            );
        }
        if (view_txt_showmap!= null) {
            view_txt_showmap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamDetailedActivity_.this.onShowMapClick();
                }

            }
            );
        }
        // initLocalView runs last, after every field and listener is in place, so it can use any
        // bound view.
        initLocalView();
    }

    @Override
    void getTeamInfoResult(final String result) {
        // The result is handed to the parent's handler on the UI thread with no delay; these
        // handlers are reached from background tasks and the parent's versions update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamDetailedActivity_.super.getTeamInfoResult(result);
            }

        }
        , 0);
    }

    @Override
    void addTeamResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamDetailedActivity_.super.addTeamResult(result);
            }

        }
        , 0);
    }

    @Override
    void exitTeamResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamDetailedActivity_.super.exitTeamResult(result);
            }

        }
        , 0);
    }

    @Override
    void dropTeamResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamDetailedActivity_.super.dropTeamResult(result);
            }

        }
        , 0);
    }

    @Override
    void getTeamInfo(final String teamId) {
        // The parent's getTeamInfo runs on a BackgroundExecutor thread with an empty id and serial
        // and no delay, so the call returns at once. Any Throwable is passed to the default
        // uncaught-exception handler, so the executor does not hide it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamDetailedActivity_.super.getTeamInfo(teamId);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    void addTeam(final String teamId) {
        // addTeam follows the same background pattern: it returns at once, and its failures go to
        // the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamDetailedActivity_.super.addTeam(teamId);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    void exitTeam(final String teamId) {
        // exitTeam also runs off the UI thread; the parent's exitTeam then runs on the executor
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamDetailedActivity_.super.exitTeam(teamId);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    void dropTeam(final String teamId) {
        // dropTeam runs on the background executor as well, so a blocking network call there does
        // not stall the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TeamDetailedActivity_.super.dropTeam(teamId);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    /**
     * The builder records whether a Context, a platform Fragment or a support Fragment launched
     * it, so startForResult can deliver the result to the right caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamDetailedActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeamDetailedActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment must be
            // attached to an activity when the builder is created.
            super(fragment.getActivity(), TeamDetailedActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamDetailedActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch is routed in this order: support fragment, then platform fragment, then
            // an Activity context. A plain Context cannot receive a result, so it falls back to
            // startActivity and the requestCode is not used.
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

        /**
         * Each setter puts a String under its shared key and returns this builder cast back to
         * IntentBuilder_ for chaining. Example: intent(ctx).teamid("12").is_root("1") gives an
         * intent in which teamname is absent, so injectExtras_ leaves teamname unchanged.
         */
        public TeamDetailedActivity_.IntentBuilder_ teamid(String teamid) {
            return ((TeamDetailedActivity_.IntentBuilder_) super.extra(TEAMID_EXTRA, teamid));
        }

        public TeamDetailedActivity_.IntentBuilder_ teamname(String teamname) {
            return ((TeamDetailedActivity_.IntentBuilder_) super.extra(TEAMNAME_EXTRA, teamname));
        }

        public TeamDetailedActivity_.IntentBuilder_ is_root(String is_root) {
            return ((TeamDetailedActivity_.IntentBuilder_) super.extra(IS_ROOT_EXTRA, is_root));
        }

    }

}
