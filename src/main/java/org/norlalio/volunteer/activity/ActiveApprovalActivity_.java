/*
 * Binds the approval screen's base activity to its layout, views, menu and threads. During
 * onCreate it installs its own view-changed notifier, registers itself and creates the REST
 * service, then restores the previous notifier before setting the layout. Setting the layout fires
 * onViewChanged, which looks up each view by id, attaches click listeners that forward to
 * base-class handlers, and finally calls initView. Result callbacks are re-posted to the UI
 * thread, while data and approval requests run on a background executor. A nested builder starts
 * this screen from a context or from either kind of fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.rest.UserRestService_;
import org.norlalio.volunteer.view.CheckableLinearLayout;

public final class ActiveApprovalActivity_
    extends ActiveApprovalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; notifyViewChanged reaches only the listeners that registered while
     * this notifier was the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration in init_ lands on
        // this instance's notifier; the returned previous notifier is put back after
        // super.onCreate so other screens being set up are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the listener is registered and restService is set before
        // the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier swap is undone; this call fires onViewChanged,
        // so the view fields stay null until here.
        setContentView(R.layout.activity_active_approval);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View>T internalFindViewById(int id) {
        // The cast is unchecked and T is chosen by the caller, so a mismatched view type fails
        // with ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView ensures the views are already in the hierarchy when
        // onViewChanged looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same ordering as the resource-id overload: attach the view first, then notify.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Every setContentView overload notifies, so replacing the content view re-runs all
        // lookups, listener wiring and initView.
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a fresh builder each time; extras and options are set on it before starting.
     */
    public static ActiveApprovalActivity_ .IntentBuilder_ intent(Context context) {
        return new ActiveApprovalActivity_ .IntentBuilder_(context);
    }

    public static ActiveApprovalActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ActiveApprovalActivity_ .IntentBuilder_(fragment);
    }

    public static ActiveApprovalActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveApprovalActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout has no view with that id, which is why
        // listeners below are attached only after null checks.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        ll_nonchecked = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_nonchecked));
        ll_passed = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_passed));
        ll_refuse = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_refuse));
        ll_edit_bar = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_edit_bar));
        tv_btn_refuse = ((TextView) hasViews.internalFindViewById(R.id.tv_btn_refuse));
        tv_btn_passed = ((TextView) hasViews.internalFindViewById(R.id.tv_btn_passed));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        cb_all = ((CheckBox) hasViews.internalFindViewById(R.id.cb_all));
        tv_activity_wait = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_wait));
        tv_activity_pass = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_pass));
        tv_activity_refuse = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_refuse));
        mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        // The search image is kept only in a local, since it is needed just to attach its click
        // listener.
        View view_img_search = hasViews.internalFindViewById(R.id.img_search);
        if (cb_all!= null) {
            // Each listener forwards the clicked view to the matching handler in the base
            // activity.
            cb_all.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalActivity_.this.onCbAllClicked(view);
                }

            }
            );
        }
        if (view_img_search!= null) {
            view_img_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalActivity_.this.onImgSearchClick(view);
                }

            }
            );
        }
        if (tv_btn_passed!= null) {
            tv_btn_passed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalActivity_.this.onBtnPassedClick(view);
                }

            }
            );
        }
        if (tv_btn_refuse!= null) {
            tv_btn_refuse.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalActivity_.this.onBtnRefuseClick(view);
                }

            }
            );
        }
        if (ll_nonchecked!= null) {
            ll_nonchecked.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalActivity_.this.onLlNoncheckedClick(view);
                }

            }
            );
        }
        if (ll_passed!= null) {
            ll_passed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalActivity_.this.onLlPassedClick(view);
                }

            }
            );
        }
        if (ll_refuse!= null) {
            ll_refuse.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalActivity_.this.onLlRefuseClick(view);
                }

            }
            );
        }
        // Called last, after every view field is assigned and every listener is attached, so
        // initView can rely on them.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu, then lets the base class decide the return value that controls
        // whether the menu is shown.
        this.getMenuInflater().inflate(R.menu.menu_activity_team_approval, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int _id = item.getItemId();
        // Returning true consumes the selection; ids other than edit and cancel fall through to
        // the base class.
        if (_id == R.id.edit) {
            this.onMenuEditClick();
            return true;
        }
        if (_id == R.id.cancel) {
            this.onMenuDeleteClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void approvalCountsResult(final String result) {
        // Queues the base implementation on the main thread with no delay, so the caller returns
        // at once and the result is applied later, not inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveApprovalActivity_.super.approvalCountsResult(result);
            }
        }
        , 0);
    }

    @Override
    void ActivityApprovalResult(final String jsonResult) {
        // Same as above: the approval result is handled on the main thread so the base code may
        // touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveApprovalActivity_.super.ActivityApprovalResult(jsonResult);
            }
        }
        , 0);
    }

    @Override
    void ActivityListResult(final String result, final int msgType) {
        // Both the raw result and msgType are captured as final values and passed unchanged to the
        // base method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveApprovalActivity_.super.ActivityListResult(result, msgType);
            }
        }
        , 0);
    }

    @Override
    void showActivityList(final int failType, final List<ActivityInfo> listarray) {
        // The list reference is passed as is; changes to it before the task runs are seen by the
        // base method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveApprovalActivity_.super.showActivityList(failType, listarray);
            }
        }
        , 0);
    }

    @Override
    void getApprovalCounts() {
        // The base request runs on the background executor with an empty id, zero delay and empty
        // serial, so this method returns before the request finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActiveApprovalActivity_.super.getApprovalCounts();
                } catch (Throwable e) {
                    // Any throwable, including errors, is handed to the default uncaught-exception
                    // handler instead of being silently lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void setActivityApproval(final String is_pass, final String contents) {
        // Both arguments are captured as final values for the background call to the base approval
        // request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActiveApprovalActivity_.super.setActivityApproval(is_pass, contents);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getData(final String auditflag, final String pageNum, final int failType) {
        // auditflag, pageNum and failType are captured as final values and passed unchanged to the
        // base data request on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActiveApprovalActivity_.super.getData(auditflag, pageNum, failType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveApprovalActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor was used; both
         * stay null for the context constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveApprovalActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, while the fragment is
            // kept so results return to it.
            super(fragment.getActivity(), ActiveApprovalActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveApprovalActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of precedence: support fragment, then framework fragment, then an Activity
            // context, then any other context; for example, a builder made from an application
            // context reaches the last branch and starts without a request code, so no result
            // comes back.
            if (fragmentSupport_!= null) {
                // lastOptions is not passed on this path, so options set on the builder are not
                // applied here.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
            // Returned so the caller can chain a transition on the same context after starting.
            return new PostActivityStarter(context);
        }

    }

}
