/*
 * Subclass of ActiveApprovalDetailActivity that supplies the wiring its base class only declares.
 * During onCreate it reads the activeid, activename and auditflag extras and creates the two REST
 * service instances. Setting the layout then fires onViewChanged, which looks up every view field,
 * attaches the click handlers and finally calls initLocalView. Request methods are overridden to
 * run the base body on BackgroundExecutor, and the matching result methods post the base body back
 * to the main thread. The nested IntentBuilder_ writes the same extra keys that injection later
 * reads.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.ActivityRestService_;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class ActiveApprovalDetailActivity_
    extends ActiveApprovalDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * changing the key on one side only leaves the matching field unassigned.
     */
    public final static String ACTIVEID_EXTRA = "activeid";
    public final static String ACTIVENAME_EXTRA = "activename";
    public final static String AUDITFLAG_EXTRA = "auditflag";
    /**
     * Per-instance notifier. onViewChanged runs only for listeners registered on this one, which
     * is why onCreate makes it the current notifier while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the static current one so the
        // registerOnViewChangedListener call in init_ lands on it; the previous notifier is kept
        // so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the extras and REST services are already set when the base
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere do not attach to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore. The overridden setContentView notifies onViewChanged, which
        // binds the views and ends with initLocalView, so the view fields are usable only from
        // this point.
        setContentView(R.layout.activity_active_approval_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to; if the layout view and the field
        // type differ, a ClassCastException surfaces at the assignment in onViewChanged.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whatever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The REST services are created here, before any view exists, so code reached from
        // initLocalView can already use them.
        restService = new ActivityRestService_(this);
        userRestService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies again, so replacing the content view re-runs
        // onViewChanged: fields are rebound, listeners re-attached and initLocalView called again.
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
     * Entry points for starting this screen, e.g.
     * intent(ctx).activeid(id).auditflag(flag).startForResult(code).
     */
    public static ActiveApprovalDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new ActiveApprovalDetailActivity_ .IntentBuilder_(context);
    }

    public static ActiveApprovalDetailActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ActiveApprovalDetailActivity_ .IntentBuilder_(supportFragment);
    }

    public static ActiveApprovalDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ActiveApprovalDetailActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the current layout has no such id. The click wiring below
        // checks for null, so a missing button is simply left without a handler.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        img_selectimg = hasViews.internalFindViewById(R.id.img_selectimg);
        txtactivity_name = hasViews.internalFindViewById(R.id.txtactivity_name);
        txtteam = hasViews.internalFindViewById(R.id.txtteam);
        txtisteam = hasViews.internalFindViewById(R.id.txtisteam);
        txtbeg_time = hasViews.internalFindViewById(R.id.txtbeg_time);
        txtend_time = hasViews.internalFindViewById(R.id.txtend_time);
        txthour_day = hasViews.internalFindViewById(R.id.txthour_day);
        activity_days = hasViews.internalFindViewById(R.id.activity_days);
        txtactivity_address = hasViews.internalFindViewById(R.id.txtactivity_address);
        txttrained_beg_time = hasViews.internalFindViewById(R.id.txttrained_beg_time);
        txttrained_addr = hasViews.internalFindViewById(R.id.txttrained_addr);
        txttrained_discripts = hasViews.internalFindViewById(R.id.txttrained_discripts);
        txt_activity_type_name = hasViews.internalFindViewById(R.id.txt_activity_type_name);
        txtZyzbz = hasViews.internalFindViewById(R.id.txtZyzbz);
        txtcontents = hasViews.internalFindViewById(R.id.txtcontents);
        nedd_presions = hasViews.internalFindViewById(R.id.nedd_presions);
        btnaddactivity = hasViews.internalFindViewById(R.id.btnaddactivity);
        btnexitactivity = hasViews.internalFindViewById(R.id.btnexitactivity);
        btndropactivity = hasViews.internalFindViewById(R.id.btndropactivity);
        lay_rained = hasViews.internalFindViewById(R.id.lay_rained);
        txttrained_beg_time_name = hasViews.internalFindViewById(R.id.txttrained_beg_time_name);
        txttrained_addr_name = hasViews.internalFindViewById(R.id.txttrained_addr_name);
        txttrained_discripts_name = hasViews.internalFindViewById(R.id.txttrained_discripts_name);
        btn_passed = hasViews.internalFindViewById(R.id.btn_passed);
        btn_refuse = hasViews.internalFindViewById(R.id.btn_refuse);
        // Kept as a local because only its click handler is needed, not a field.
        View view_txt_showmap = hasViews.internalFindViewById(R.id.btn_show_map);
        // Each button forwards to the handler of the same purpose on the base class; the anonymous
        // listener holds a reference to this activity.
        if (btn_refuse!= null) {
            btn_refuse.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalDetailActivity_.this.btnRefuse_OnClick();
                }

            }
            );
        }
        if (btn_passed!= null) {
            btn_passed.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalDetailActivity_.this.btnPassed_OnClick();
                }

            }
            );
        }
        if (btnaddactivity!= null) {
            btnaddactivity.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalDetailActivity_.this.btnaddactivity_OnClick();
                }

            }
            );
        }
        if (btnexitactivity!= null) {
            btnexitactivity.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalDetailActivity_.this.btnexitactivity_OnClick();
                }

            }
            );
        }
        if (btndropactivity!= null) {
            btndropactivity.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalDetailActivity_.this.btndropactivity_OnClick();
                }

            }
            );
        }
        if (view_txt_showmap!= null) {
            view_txt_showmap.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveApprovalDetailActivity_.this.onShowMapClick();
                }

            }
            );
        }
        // Called last so that initLocalView sees every field above already assigned.
        initLocalView();
    }

    private void injectExtras_() {
        // A missing extras bundle leaves all three fields untouched. Each key is checked on its
        // own, so an absent key keeps the field's prior value instead of overwriting it with null.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                activeid = extras_.getString(ACTIVEID_EXTRA);
            }
            if (extras_.containsKey(ACTIVENAME_EXTRA)) {
                activename = extras_.getString(ACTIVENAME_EXTRA);
            }
            if (extras_.containsKey(AUDITFLAG_EXTRA)) {
                auditflag = extras_.getString(AUDITFLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again after setIntent keeps the injected fields in step with the new
        // intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void getActivityInfoResult(final String json) {
        // Posts the base handler to the main thread with zero delay, so result methods can be
        // called from background tasks and still touch views. The call returns before the base
        // body has run. The four result overrides below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveApprovalDetailActivity_.super.getActivityInfoResult(json);
            }

        }
        , 0L);
    }

    @Override
    void ActivityApprovalResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveApprovalDetailActivity_.super.ActivityApprovalResult(result);
            }

        }
        , 0L);
    }

    @Override
    void addActivityResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveApprovalDetailActivity_.super.addActivityResult(result);
            }

        }
        , 0L);
    }

    @Override
    void exitActivityResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveApprovalDetailActivity_.super.exitActivityResult(result);
            }

        }
        , 0L);
    }

    @Override
    void dropActivityResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveApprovalDetailActivity_.super.dropActivityResult(result);
            }

        }
        , 0L);
    }

    @Override
    void doGetActivityInfo(final String activity_id) {
        // The base body runs on a BackgroundExecutor thread and this method returns at once, so
        // any view update from it has to go through one of the main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveApprovalDetailActivity_.super.doGetActivityInfo(activity_id);
                } catch (Throwable e) {
                    // Any Throwable, checked or not, is handed to the process-wide default handler
                    // rather than being dropped on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void setActivityApproval(final String activity_ids, final String is_pass, final String contents) {
        // Arguments are captured as finals so the task can still read them after this call has
        // returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveApprovalDetailActivity_.super.setActivityApproval(activity_ids, is_pass, contents);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void addActivity(final String activityId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveApprovalDetailActivity_.super.addActivity(activityId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void exitActivity(final String userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveApprovalDetailActivity_.super.exitActivity(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void dropActivity(final String userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveApprovalDetailActivity_.super.dropActivity(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects extras in the inherited intent and remembers which kind of caller created it, so
     * startForResult can route the launch through that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveApprovalDetailActivity_ .IntentBuilder_>
    {

        /**
         * The constructor used decides which of these is set, if any; startForResult checks them
         * in order to pick who receives the result.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActiveApprovalDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity as returned at construction time.
            super(fragment.getActivity(), ActiveApprovalDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveApprovalDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then an Activity
            // context. For example, a builder made from an application Context reaches the last
            // branch and starts the screen with no result delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // requestCode has no effect on this branch, because a plain Context start
                        // returns no result.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores the value under the key injectExtras_ reads and returns the builder
         * so calls can be chained.
         */
        public ActiveApprovalDetailActivity_ .IntentBuilder_ activeid(String activeid) {
            return super.extra(ACTIVEID_EXTRA, activeid);
        }

        public ActiveApprovalDetailActivity_ .IntentBuilder_ activename(String activename) {
            return super.extra(ACTIVENAME_EXTRA, activename);
        }

        public ActiveApprovalDetailActivity_ .IntentBuilder_ auditflag(String auditflag) {
            return super.extra(AUDITFLAG_EXTRA, auditflag);
        }

    }

}
