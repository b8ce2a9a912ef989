/*
 * Builds the screen for one activity's details on top of ActiveDetailedActivity, whose view
 * fields, click handlers and request methods it fills in or wraps. During onCreate it reads the
 * intent extras and creates the REST service, then setting the content view fires onViewChanged,
 * which binds every view, attaches the click listeners and finally calls initLocalView. Network
 * calls such as doGetActivityInfo are moved onto BackgroundExecutor, and their *Result callbacks
 * are posted back to the UI thread, so each request and its result run on different threads.
 * IntentBuilder_ is the typed way to start this screen with its four string extras.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.View;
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

public final class ActiveDetailedActivity_
    extends ActiveDetailedActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and the IntentBuilder_ setters; a value put under any
     * other key is never read.
     */
    public final static String ACTIVENAME_EXTRA = "activename";
    public final static String ISSHOWUSER_EXTRA = "isshowuser";
    public final static String IS_ROOT_EXTRA = "is_root";
    public final static String ACTIVEID_EXTRA = "activeid";
    /**
     * Per-instance notifier that receives this activity's registration and is fired on every
     * setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one so that
        // registerOnViewChangedListener in init_ attaches to it; the previous notifier is restored
        // right after super.onCreate, so nested setups are not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the extras and restService already exist when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which calls onViewChanged and binds
        // every view field before initLocalView runs.
        setContentView(R.layout.activity_active_detailed);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate just installed, which is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restService = new ActivityRestService_(this);
    }

    /**
     * All three setContentView overloads re-notify, so replacing the layout rebinds every view
     * field and listener to the new hierarchy.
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
     * Entry points to IntentBuilder_; the Fragment versions let a result go back to that fragment
     * instead of its host activity.
     */
    public static ActiveDetailedActivity_ .IntentBuilder_ intent(Context context) {
        return new ActiveDetailedActivity_ .IntentBuilder_(context);
    }

    public static ActiveDetailedActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ActiveDetailedActivity_ .IntentBuilder_(fragment);
    }

    public static ActiveDetailedActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveDetailedActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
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
        txtzm_beg_time = hasViews.internalFindViewById(R.id.txtzm_beg_time);
        txtzm_end_time = hasViews.internalFindViewById(R.id.txtzm_end_time);
        txttrained_beg_time = hasViews.internalFindViewById(R.id.txttrained_beg_time);
        txttrained_addr = hasViews.internalFindViewById(R.id.txttrained_addr);
        txttrained_discripts = hasViews.internalFindViewById(R.id.txttrained_discripts);
        txtZyzbz = hasViews.internalFindViewById(R.id.txtZyzbz);
        txtcontents = hasViews.internalFindViewById(R.id.txtcontents);
        btnaddactivity = hasViews.internalFindViewById(R.id.btnaddactivity);
        btnexitactivity = hasViews.internalFindViewById(R.id.btnexitactivity);
        btnsign = hasViews.internalFindViewById(R.id.btnsign);
        btndropactivity = hasViews.internalFindViewById(R.id.btndropactivity);
        btninviteactivity = hasViews.internalFindViewById(R.id.btninviteactivity);
        btnnotice = hasViews.internalFindViewById(R.id.btnnotice);
        img_teamuser = hasViews.internalFindViewById(R.id.img_teamuser);
        lay_rained = hasViews.internalFindViewById(R.id.lay_rained);
        txt_teamuser = hasViews.internalFindViewById(R.id.txt_teamuser);
        lay_teamuser = hasViews.internalFindViewById(R.id.lay_teamuser);
        txttrained_beg_time_name = hasViews.internalFindViewById(R.id.txttrained_beg_time_name);
        txttrained_addr_name = hasViews.internalFindViewById(R.id.txttrained_addr_name);
        txttrained_discripts_name = hasViews.internalFindViewById(R.id.txttrained_discripts_name);
        // Kept as a local because only its click listener is needed, not a field.
        View view_txt_showmap = hasViews.internalFindViewById(R.id.txtactivity_address);
        // Every listener sits behind a null check, so a layout that leaves out a button just skips
        // that handler and does not crash.
        if (btnaddactivity!= null) {
            btnaddactivity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveDetailedActivity_.this.btnaddactivity_OnClick();
                }

            }
            );
        }
        if (btninviteactivity!= null) {
            btninviteactivity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveDetailedActivity_.this.btninviteactivity_OnClick();
                }

            }
            );
        }
        if (lay_teamuser!= null) {
            lay_teamuser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveDetailedActivity_.this.lay_teamuser_OnClick();
                }

            }
            );
        }
        if (btnnotice!= null) {
            btnnotice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveDetailedActivity_.this.btnnotice_OnClick();
                }

            }
            );
        }
        if (btnsign!= null) {
            btnsign.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveDetailedActivity_.this.btnsign_OnClick();
                }

            }
            );
        }
        if (btnexitactivity!= null) {
            btnexitactivity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveDetailedActivity_.this.btnexitactivity_OnClick();
                }

            }
            );
        }
        if (btndropactivity!= null) {
            btndropactivity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveDetailedActivity_.this.btndropactivity_OnClick();
                }

            }
            );
        }

        if (view_txt_showmap!= null) {
            view_txt_showmap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                   onShowMapClick();
                }

            }
            );
        }

        // Called last so that every field above is bound before the parent's view setup uses them.
        initLocalView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Menu items are inflated before super so the parent's return value decides whether the
        // menu is shown.
        this.getMenuInflater().inflate(R.menu.menu_active_detailed, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Overwrites a field only when its key is present. A missing key leaves the earlier value, and
     * a missing extras bundle leaves all four untouched.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                activeid = ((String) extras_.getString(ACTIVEID_EXTRA));
            }
            if (extras_.containsKey(ACTIVENAME_EXTRA)) {
                activename = ((String) extras_.getString(ACTIVENAME_EXTRA));
            }
            if (extras_.containsKey(IS_ROOT_EXTRA)) {
                is_root = ((String) extras_.getString(IS_ROOT_EXTRA));
            }
            if (extras_.containsKey(ISSHOWUSER_EXTRA)) {
                isshowuser = ((String) extras_.getString(ISSHOWUSER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is routed, to onResultSignIn with the result code and data. Other
        // codes reach nothing beyond the parent's handling.
        switch (requestCode) {
            case 1001 :
                onResultSignIn(resultCode, data);
                break;
        }
    }

    /**
     * The four *Result methods each post the parent's handler to the UI thread with no delay, so
     * the background request methods can call them directly and views are touched only on the main
     * thread.
     */
    @Override
    void getActivityInfoResult(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveDetailedActivity_.super.getActivityInfoResult(json);
            }

        }
        , 0);
    }

    @Override
    void addActivityResult(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveDetailedActivity_.super.addActivityResult(json);
            }

        }
        , 0);
    }

    @Override
    void exitActivityResult(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveDetailedActivity_.super.exitActivityResult(json);
            }

        }
        , 0);
    }

    @Override
    void dropActivityResult(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveDetailedActivity_.super.dropActivityResult(json);
            }

        }
        , 0);
    }

    /**
     * The four request methods each run the parent's version on BackgroundExecutor and return at
     * once; the network call never blocks the UI thread.
     */
    @Override
    void doGetActivityInfo(final String activity_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActiveDetailedActivity_.super.doGetActivityInfo(activity_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void addActivity(final String activity_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActiveDetailedActivity_.super.addActivity(activity_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void exitActivity(final String activity_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActiveDetailedActivity_.super.exitActivity(activity_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void dropActivity(final String activity_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActiveDetailedActivity_.super.dropActivity(activity_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects the target class, extras and launch options. It remembers which kind of fragment,
     * if any, it was built from, so startForResult can deliver the result to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveDetailedActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ActiveDetailedActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), ActiveDetailedActivity_.class);
            this.fragmentSupport = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveDetailedActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of dispatch: support fragment first, then framework fragment, then an Activity
            // context. For a non-Activity context the screen starts with startActivity, so
            // requestCode is ignored and no result comes back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
         * These setters write under the same keys as the *_EXTRA constants above, which
         * injectExtras_ reads back as Strings.
         */
        public ActiveDetailedActivity_ .IntentBuilder_ activeid(String activeid) {
            return super.extra("activeid", activeid);
        }

        public ActiveDetailedActivity_ .IntentBuilder_ activename(String activename) {
            return super.extra("activename", activename);
        }

        public ActiveDetailedActivity_ .IntentBuilder_ is_root(String is_root) {
            return super.extra("is_root", is_root);
        }

        public ActiveDetailedActivity_ .IntentBuilder_ isshowuser(String isshowuser) {
            return super.extra("isshowuser", isshowuser);
        }

    }

}
