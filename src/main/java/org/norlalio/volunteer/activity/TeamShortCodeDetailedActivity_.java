/*
 * Subclass that the activity is actually started as; it supplies the wiring that the base class's
 * annotations ask for. onCreate installs its own view-change notifier while reading intent extras
 * and creating the rest client. setContentView then triggers onViewChanged, which looks up each
 * bound view, attaches the add and submit click handlers and finally calls initLocalView. The
 * request methods are overridden to run their base bodies on a background executor, and the result
 * methods to post theirs to the UI thread. The nested builder creates start intents carrying the
 * teamid and teamname extras.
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
import android.widget.ImageView;
import android.widget.ListView;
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

public final class TeamShortCodeDetailedActivity_
    extends TeamShortCodeDetailedActivity
    implements HasViews, OnViewChangedListener
{

    public final static String TEAMID_EXTRA = "teamid";
    public final static String TEAMNAME_EXTRA = "teamname";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The notifier swap brackets init_ and super.onCreate, so the listener registered during them
     * attaches to this instance's notifier. The previous notifier is restored before
     * setContentView, which fires onViewChanged through the field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_team_shortcode_detailed);
    }

    /**
     * Lets the view-change notifier look up views by id through this activity.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    /**
     * Must run before the content view is set, because onViewChanged ends in initLocalView, which
     * uses restService and teamid.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restService = new TeamRestService_(this);
    }

    /**
     * Every setContentView variant notifies again, so setting a new content view rebinds the
     * fields and runs initLocalView again.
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

    /**
     * Entry points for building a start intent from a context, a platform fragment or a support
     * fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    /**
     * Views missing from the layout come back null. The two buttons are null-checked so a layout
     * without them just skips the listener, but the other fields are assigned as returned.
     * initLocalView is called last so every field it touches is already set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        img_selectimg = ((ImageView) hasViews.internalFindViewById(R.id.img_selectimg));
        txtteam_name = ((TextView) hasViews.internalFindViewById(R.id.txtteam_name));
        txtteam_property = ((TextView) hasViews.internalFindViewById(R.id.txtteam_property));
        txtteam_activities_num = ((TextView) hasViews.internalFindViewById(R.id.txtteam_activities_num));
        zy_hour = ((TextView) hasViews.internalFindViewById(R.id.zy_hour));
        rb_level_num = ((RatingBar) hasViews.internalFindViewById(R.id.rb_level_num));
        txtfalg = ((TextView) hasViews.internalFindViewById(R.id.txtfalg));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        {
            View view = hasViews.internalFindViewById(R.id.btn_add);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        btnadd_OnClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_submit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        btnsubmit_OnClick();
                    }

                }
                );
            }
        }
        initLocalView();
    }

    /**
     * Only keys present in the bundle overwrite the fields; an absent key leaves the previous
     * value, and a null bundle changes nothing.
     */
    private void injectExtras_() {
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

    /**
     * Re-reads the extras whenever a new intent is set, so teamid and teamname follow the latest
     * intent; this does not reload the team.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The base handler is called from a background thread, so it is posted to the main thread with
     * no delay and an empty id.
     */
    @Override
    void getTeamInfoResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamShortCodeDetailedActivity_.super.getTeamInfoResult(result);
            }

        }
        , 0L);
    }

    @Override
    void getPhoneListResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamShortCodeDetailedActivity_.super.getPhoneListResult(result);
            }

        }
        , 0L);
    }

    @Override
    void savePhoneResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamShortCodeDetailedActivity_.super.savePhoneResult(result);
            }

        }
        , 0L);
    }

    @Override
    void deletePhoneResult(final String result, final int position) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamShortCodeDetailedActivity_.super.deletePhoneResult(result, position);
            }

        }
        , 0L);
    }

    /**
     * Runs the base request on the background executor. Any throwable the base method does not
     * catch, such as a runtime exception other than RestClientException, goes to the default
     * uncaught handler instead of being swallowed by the executor.
     */
    @Override
    void getTeamInfo(final String teamid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TeamShortCodeDetailedActivity_.super.getTeamInfo(teamid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same pattern as getTeamInfo; the id comes from the loaded team rather than the extra.
     */
    @Override
    void getPhoneList(final String id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TeamShortCodeDetailedActivity_.super.getPhoneList(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void savePhone(final String id, final String str) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TeamShortCodeDetailedActivity_.super.savePhone(id, str);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void deletePhone(final String id, final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TeamShortCodeDetailedActivity_.super.deletePhone(id, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects extras into an intent for this activity. When built from a fragment, exactly one of
     * the two fragment fields is set, and it decides who receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamShortCodeDetailedActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeamShortCodeDetailedActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TeamShortCodeDetailedActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamShortCodeDetailedActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context,
         * since only these can receive a result. Any other context, such as a service, gets a
         * plain startActivity, and requestCode is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Stored under "teamid", which injectExtras_ reads back into the field.
         */
        public TeamShortCodeDetailedActivity_.IntentBuilder_ teamid(String teamid) {
            return super.extra("teamid", teamid);
        }

        public TeamShortCodeDetailedActivity_.IntentBuilder_ teamname(String teamname) {
            return super.extra("teamname", teamname);
        }

    }

}
