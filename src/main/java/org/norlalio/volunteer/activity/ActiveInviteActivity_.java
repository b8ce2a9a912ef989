/*
 * Opens the invite screen and sets it up: it binds its views, reads the activity id from the
 * launching intent, sets up the REST client, and moves work onto the right threads. In onCreate,
 * init_ registers this object as a view listener and reads the extras before the parent's onCreate
 * runs. Each setContentView call then triggers onViewChanged, which assigns the view fields,
 * attaches click handlers and finally calls initLocalView. Result callbacks are posted to the UI
 * thread, and network methods run on a background executor. IntentBuilder_ builds the launching
 * intent and puts the activity id into it.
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
import android.widget.EditText;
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
import org.norlalio.volunteer.net.jsonbean.MemberInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class ActiveInviteActivity_
        extends ActiveInviteActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_, which reads it, and IntentBuilder_.activeid, which writes
     * it, so both sides use the same name.
     */
    public final static String ACTIVEID_EXTRA = "activeid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's own notifier while init_ and the parent's onCreate run, so the
        // listener registered in init_ attaches to onViewChangedNotifier_; the previous notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored; the setContentView overrides
        // notify through the onViewChangedNotifier_ field directly, so onViewChanged still fires
        // here.
        setContentView(R.layout.activity_active_invite);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so activeid is already set when the parent's
        // setup code runs.
        injectExtras_();
        restService = new ActivityRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the parent has inflated the views, so the
        // lookups in onViewChanged can find them.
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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        tv_team = ((TextView) hasViews.internalFindViewById(R.id.tv_team));
        View view_img_search = hasViews.internalFindViewById(R.id.img_search);
        View view_ll_team = hasViews.internalFindViewById(R.id.ll_team);
        // Each click view is null-checked, so a layout without img_search or ll_team just gets no
        // handler instead of throwing.
        if (view_img_search != null) {
            view_img_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActiveInviteActivity_.this.onImgSearchClick(view);
                }

            }
            );
        }
        if (view_ll_team != null) {
            view_ll_team.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActiveInviteActivity_.this.onLlTeamClick(view);
                }

            }
            );
        }
        // Runs after every field above is assigned, so initLocalView can use all the bound views.
        initLocalView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // activeid is only overwritten when the key exists; an intent with no extras, or
            // without this key, leaves the current value unchanged.
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                activeid = ((String) extras_.getString(ACTIVEID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again whenever a new intent replaces the current one, so activeid
        // follows the latest intent.
        injectExtras_();
    }

    @Override
    void inviteMemberResult(final String json, final MemberInfo tag) {
        // Posts the parent's handler to the UI thread with no delay, so it can touch views even
        // when it is called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveInviteActivity_.super.inviteMemberResult(json, tag);
            }

        }
        , 0L);
    }

    @Override
    void showMemberList(final int what, final List<MemberInfo> memberInfoList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveInviteActivity_.super.showMemberList(what, memberInfoList);
            }

        }
        , 0L);
    }

    @Override
    void inviteMember(final MemberInfo memberInfo) {
        // Runs the parent's network call on a background executor, so the request never blocks the
        // UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveInviteActivity_.super.inviteMember(memberInfo);
                } catch (Throwable e) {
                    // Any Throwable from the background work goes to the thread's default
                    // uncaught-exception handler instead of being dropped silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getData(final String listType, final String num, final int msgtype) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveInviteActivity_.super.getData(listType, num, msgtype);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ActiveInviteActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveInviteActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveInviteActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActiveInviteActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the most specific source: support fragment first, then framework
            // fragment, then an Activity context, so the result returns to whoever built the
            // intent.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started without a request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ActiveInviteActivity_.IntentBuilder_ activeid(String activeid) {
            // Stores the id under ACTIVEID_EXTRA, the same key that injectExtras_ reads on the
            // other side.
            return ((ActiveInviteActivity_.IntentBuilder_) super.extra(ACTIVEID_EXTRA, activeid));
        }

    }

}
