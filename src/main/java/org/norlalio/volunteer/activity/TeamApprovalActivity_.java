/*
 * Subclass of TeamApprovalActivity that binds its views, click and menu handlers and rest service,
 * and moves its network and result methods onto the right threads. In onCreate it installs its own
 * notifier, registers itself as listener in init_, and restores the previous notifier after
 * super.onCreate. setContentView then fires notifyViewChanged, which calls onViewChanged to look
 * up each view field, attach listeners and finally call initView. Fetch methods such as getData
 * run their superclass bodies as BackgroundExecutor tasks, while result and display methods repost
 * theirs to the UI thread with no delay. IntentBuilder_ builds the launch Intent and starts it
 * from a support fragment, a framework fragment or a plain context.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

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
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class TeamApprovalActivity_
    extends TeamApprovalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Listeners registered during init_ land here because onCreate makes it
     * the current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the static registration in init_ targets it; the
        // old notifier is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the listener is registered and restService is assigned
        // before the superclass onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations elsewhere are not captured by this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the overridden setContentView, so view binding and
        // initView happen after super.onCreate has returned.
        setContentView(R.layout.activity_team_approval);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked because of erasure; a wrong target type fails with
        // ClassCastException at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current; called from onCreate, that is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Passes this activity to the UserRestService_ constructor and stores the result in the
        // inherited restService field.
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the superclass call, so lookups in
        // onViewChanged see the newly set content.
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
     * Entry point for launching this screen from any Context; the returned builder starts it.
     */
    public static TeamApprovalActivity_.IntentBuilder_ intent(Context context) {
        return new TeamApprovalActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variants keep the fragment so startForResult can deliver the result back to it
     * rather than to its host activity.
     */
    public static TeamApprovalActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TeamApprovalActivity_.IntentBuilder_(fragment);
    }

    public static TeamApprovalActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TeamApprovalActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null when the current layout lacks that id; the listener blocks below
        // test for null before attaching.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        ll_nonchecked = hasViews.internalFindViewById(R.id.ll_nonchecked);
        ll_passed = hasViews.internalFindViewById(R.id.ll_passed);
        ll_refuse = hasViews.internalFindViewById(R.id.ll_refuse);
        ll_edit_bar = hasViews.internalFindViewById(R.id.ll_edit_bar);
        tv_btn_refuse = hasViews.internalFindViewById(R.id.tv_btn_refuse);
        tv_btn_passed = hasViews.internalFindViewById(R.id.tv_btn_passed);
        et_search = hasViews.internalFindViewById(R.id.et_search);
        cb_all = hasViews.internalFindViewById(R.id.cb_all);
        tv_team_wait = hasViews.internalFindViewById(R.id.tv_team_wait);
        tv_team_pass = hasViews.internalFindViewById(R.id.tv_team_pass);
        tv_team_refuse = hasViews.internalFindViewById(R.id.tv_team_refuse);
        mPullDownView = hasViews.internalFindViewById(R.id.pull_down_view);
        xrv_edit = hasViews.internalFindViewById(R.id.xrv_edit);
        // The search icon is needed only for its click listener, so it stays in a local instead of
        // a field.
        View view_img_search = hasViews.internalFindViewById(R.id.img_search);
        // Each listener just forwards the clicked View to the matching superclass handler.
        if (cb_all!= null) {
            cb_all.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalActivity_.this.onCbAllClicked(view);
                }

            }
            );
        }
        if (view_img_search!= null) {
            view_img_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalActivity_.this.onImgSearchClick(view);
                }

            }
            );
        }
        if (tv_btn_passed!= null) {
            tv_btn_passed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalActivity_.this.onBtnPassedClick(view);
                }

            }
            );
        }
        if (tv_btn_refuse!= null) {
            tv_btn_refuse.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalActivity_.this.onBtnRefuseClick(view);
                }

            }
            );
        }
        if (ll_nonchecked!= null) {
            ll_nonchecked.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalActivity_.this.onLlNoncheckedClick(view);
                }

            }
            );
        }
        if (ll_passed!= null) {
            ll_passed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalActivity_.this.onLlPassedClick(view);
                }

            }
            );
        }
        if (ll_refuse!= null) {
            ll_refuse.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamApprovalActivity_.this.onLlRefuseClick(view);
                }

            }
            );
        }
        // Called last so initView sees every view field and click listener already in place.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds this menu's items first; the superclass return value then decides whether the menu
        // is shown.
        getMenuInflater().inflate(R.menu.menu_activity_team_approval, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit and cancel items are consumed here with true; note the cancel id is routed to
        // onMenuDeleteClick. Any other id falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.edit:
                this.onMenuEditClick();
                return true;
            case R.id.cancel:
                this.onMenuDeleteClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void approvalCountsResult(final String datas) {
        // Reposts the superclass body to the main thread with zero delay and an empty id, so
        // background callers can safely reach views through it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamApprovalActivity_.super.approvalCountsResult(datas);
            }

        }
        , 0L);
    }

    @Override
    void TeamApprovalResult(final String datas) {
        // Same UI-thread repost as approvalCountsResult; datas is captured as a final local for
        // the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamApprovalActivity_.super.TeamApprovalResult(datas);
            }

        }
        , 0L);
    }

    @Override
    void TeamListResult(final String datas, final int msgtype) {
        // Same repost; both arguments are captured so the superclass sees the values from the
        // moment of the call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamApprovalActivity_.super.TeamListResult(datas, msgtype);
            }

        }
        , 0L);
    }

    @Override
    void showTeamList(final int msgtype, final List<TeamInfo> list) {
        // Same repost; the list reference, not a copy, is handed to the superclass on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamApprovalActivity_.super.showTeamList(msgtype, list);
            }

        }
        , 0L);
    }

    @Override
    void getApprovalCounts() {
        // Runs the superclass fetch as a background task with no delay and empty id and serial;
        // any Throwable is passed to the default uncaught-exception handler instead of vanishing
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TeamApprovalActivity_.super.getApprovalCounts();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setTeamApproval(final String is_pass, final String contents) {
        // Same background wrapping; is_pass and contents reach the superclass unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TeamApprovalActivity_.super.setTeamApproval(is_pass, contents);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void getData(final String typeFlag, final String pageNum, final int msgtype) {
        // Same background wrapping for paged list loading; msgtype is carried through to the
        // superclass call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TeamApprovalActivity_.super.getData(typeFlag, pageNum, msgtype);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Holds at most one launching fragment, depending on the constructor used; startForResult
     * chooses the launcher from it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamApprovalActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TeamApprovalActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), TeamApprovalActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamApprovalActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks support fragment, then framework fragment, then activity context, so the
            // result returns to whoever launched.
            if (fragmentSupport_!= null) {
                // The support-fragment path passes no options bundle, unlike the other branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive results, so requestCode is dropped
                        // and a plain start with the options is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain follow-up actions on the same context.
            return new PostActivityStarter(context);
        }

    }

}
