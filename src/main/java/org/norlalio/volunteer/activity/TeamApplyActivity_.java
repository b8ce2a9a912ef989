/*
 * Puts TeamApplyActivity's annotations into effect at runtime. onCreate reads the intent extras
 * and creates the REST client before the base onCreate runs; setContentView then notifies this
 * object, which binds the views and the search click and calls initLocalView last. Methods the
 * base marks for the UI thread are re-posted through UiThreadExecutor, and those marked for the
 * background run through BackgroundExecutor; each ends by calling the base implementation.
 * IntentBuilder_ builds the launching intent, putting the four string extras under the same keys
 * that injectExtras_ reads back.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.TeamMemberInfo;
import org.norlalio.volunteer.net.rest.TeamRestService_;

public final class TeamApplyActivity_ extends TeamApplyActivity
        implements HasViews, OnViewChangedListener {

    public static final String TEAMID_EXTRA = "teamid";
    public static final String TEAMNAME_EXTRA = "teamname";
    public static final String IS_ROOT_EXTRA = "is_root";
    public static final String IS_GLY_EXTRA = "is_gly";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped so that registration in init_ goes to this instance's
        // notifier; the previous one is restored once the base onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs initLocalView,
        // so every field it uses is ready by then.
        setContentView(R.layout.activity_team_apply);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this object with the notifier that was just made current, so onViewChanged is
        // called when content is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Created before the layout is set, so initLocalView can apply the timeout to it.
        restService = new TeamRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listener, so the views are bound again and
        // initLocalView reruns on any later call.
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

    public static TeamApplyActivity_.IntentBuilder_ intent(Context context) {
        return new TeamApplyActivity_.IntentBuilder_(context);
    }

    public static TeamApplyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TeamApplyActivity_.IntentBuilder_(fragment);
    }

    public static TeamApplyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new TeamApplyActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves the matching field null.
        lv_edit = ((SlideAndDragListView) hasViews.internalFindViewById(R.id.lv_edit));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_member_num = ((TextView) hasViews.internalFindViewById(R.id.tv_member_num));
        tv_teamname = ((TextView) hasViews.internalFindViewById(R.id.tv_teamname));
        {
            View view = hasViews.internalFindViewById(R.id.img_search);
            // The search click is only wired when the layout contains img_search.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TeamApplyActivity_.this.onImgSearchClick(view);
                    }
                });
            }
        }
        // Runs last, after every view field has been bound.
        initLocalView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates first, then defers to the base class, which returns false for users who are
        // neither creator nor manager, so they see no menu.
        getMenuInflater().inflate(R.menu.menu_team_apply, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The only handled item starts approve-all; others go to the default handling.
        if (id == R.id.action_settings) {
            onAllApplyClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // With no extras, or a missing key, the field keeps its earlier value, which is null on
        // first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TEAMID_EXTRA)) {
                teamid = extras_.getString(TEAMID_EXTRA);
            }
            if (extras_.containsKey(TEAMNAME_EXTRA)) {
                teamname = extras_.getString(TEAMNAME_EXTRA);
            }
            if (extras_.containsKey(IS_ROOT_EXTRA)) {
                is_root = extras_.getString(IS_ROOT_EXTRA);
            }
            if (extras_.containsKey(IS_GLY_EXTRA)) {
                is_gly = extras_.getString(IS_GLY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a new intent updates teamid, teamname and the role flags.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void applyTeamListResult(final String json, final int msgtype) {
        // Queues the base method on the main thread with zero delay and returns at once, so a
        // background caller does not wait for the UI work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamApplyActivity_.super.applyTeamListResult(json, msgtype);
            }
        }, 0L);
    }

    @Override
    void approveApplyResult(final String json, final int itemPosition) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamApplyActivity_.super.approveApplyResult(json, itemPosition);
            }
        }, 0L);
    }

    @Override
    void showList(final int what, final List<TeamMemberInfo> InfoList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamApplyActivity_.super.showList(what, InfoList);
            }
        }, 0L);
    }

    @Override
    void getData(final String listType, final String num, final int msgtype) {
        // Runs the base network call off the main thread; anything it throws goes to the default
        // uncaught-exception handler rather than being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TeamApplyActivity_.super.getData(listType, num, msgtype);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void approveApply(final String team_id, final String is_pass, final String member_id, final String is_approve_all, final int itemPosition) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TeamApplyActivity_.super.approveApply(team_id, is_pass, member_id, is_approve_all, itemPosition);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent that opens this screen; its setters return the builder, so calls can be
     * chained.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<TeamApplyActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeamApplyActivity_.class);
        }

        /**
         * The fragment's activity supplies the context, and the fragment is kept so results are
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TeamApplyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamApplyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts the screen from the support fragment if there is one, then from the framework
            // fragment, then from an Activity context; only those three routes deliver a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started plainly and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "teamid", the key injectExtras_ reads when the screen is created.
         */
        public TeamApplyActivity_.IntentBuilder_ teamid(String teamid) {
            return super.extra("teamid", teamid);
        }

        public TeamApplyActivity_.IntentBuilder_ teamname(String teamname) {
            return super.extra("teamname", teamname);
        }

        public TeamApplyActivity_.IntentBuilder_ is_root(String is_root) {
            return super.extra("is_root", is_root);
        }

        public TeamApplyActivity_.IntentBuilder_ is_gly(String is_gly) {
            return super.extra("is_gly", is_gly);
        }

    }

}
