/*
 * Subclass that does the wiring the base class declares with annotations: binding views, click and
 * menu handling, the REST client, and moving the @UiThread and @Background methods onto the right
 * threads. onCreate installs this instance's notifier, registers itself and builds restService,
 * then restores the previous notifier. The setContentView call that follows fires onViewChanged,
 * which binds every field and only then calls initView. getData is sent to a background executor,
 * while ActiveListResult and showActiveList are posted back to the main thread, so the network
 * call never runs on the UI thread.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class TeamShortCodeListActivity_
    extends TeamShortCodeListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, so view-change callbacks reach only this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that the registration done in init_ lands on this
        // instance's notifier. It is restored after super.onCreate so other instances see their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which binds the fields and runs initView
        // after restService already exists.
        setContentView(R.layout.activity_team_shortcode_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view whose type doesn't match the caller's target throws
        // ClassCastException at the assignment.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before any view binding, so initView can pass a non-null restService to
        // setNetService.
        restService = new TeamRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView overloads notify the listener, so binding happens whichever one
        // is used.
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

    public static TeamShortCodeListActivity_.IntentBuilder_ intent(Context context) {
        return new TeamShortCodeListActivity_.IntentBuilder_(context);
    }

    public static TeamShortCodeListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TeamShortCodeListActivity_.IntentBuilder_(fragment);
    }

    public static TeamShortCodeListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new TeamShortCodeListActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before initView runs at the end of this method, since initView
        // dereferences them without checks.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        sp_area = ((TextView) hasViews.internalFindViewById(R.id.sp_area));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        img_search = ((ImageView) hasViews.internalFindViewById(R.id.img_search));
        mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        View view_img_search = hasViews.internalFindViewById(R.id.img_search);
        // Click listeners are attached only when the view exists in the layout, avoiding a
        // NullPointerException on layouts without it.
        if (view_img_search != null) {
            view_img_search.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TeamShortCodeListActivity_.this.img_search_OnClick(view);
                }

            }
            );
        }
        View view_sp_area = ((View) hasViews.internalFindViewById(R.id.sp_area));
        if (view_sp_area!= null) {
            view_sp_area.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TeamShortCodeListActivity_.this.sp_area_OnClick(view);
                }

            }
            );
        }
        // Called last so that the click handlers and all bound views are ready when initView
        // starts the refresh setup.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_team, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only taem_settings is consumed here; every other item falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.taem_settings:
                onTeamSettingsClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void ActiveListResult(final String ret, final int what) {
        // Posts the parse-and-dispatch step to the main thread with no delay, so it may run after
        // getData's background task has returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamShortCodeListActivity_.super.ActiveListResult(ret,what);
            }
        }, 0);
    }

    @Override
    void showActiveList(final int what, final List<TeamInfo> infoList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamShortCodeListActivity_.super.showActiveList(what,infoList);
            }
        }, 0);
    }

    /**
     * Runs the network request off the main thread, which is required because teamList blocks.
     */
    @Override
    void getData(final String start, final int what) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TeamShortCodeListActivity_.super.getData(start, what);
                } catch (Throwable e) {
                    // Any throwable not caught by getData itself is passed to the default uncaught
                    // exception handler instead of being swallowed silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this activity and remembers which fragment, if any, should
     * receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamShortCodeListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TeamShortCodeListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TeamShortCodeListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamShortCodeListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment takes priority, then the platform fragment, then an Activity
            // context. The support-fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain non-Activity context can't receive a result, so it falls back to
                        // an ordinary start and requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
