/*
 * Extends TeamUserViewActivity with the plumbing its annotated members rely on. It reads six
 * string extras from the launching intent and creates the user and team REST clients. Once the
 * content view is set, it binds the layout's views and click handlers. It reroutes calls so
 * network methods run on a background executor while their result callbacks run on the main
 * thread. A nested builder creates the launching intent, storing each extra under the same key
 * constants that injectExtras_ reads back, so both sides must agree on those keys.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.BadgesInfo;
import org.norlalio.volunteer.net.rest.TeamRestService_;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class TeamUserViewActivity_ extends TeamUserViewActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by the IntentBuilder_ setters and injectExtras_; renaming a key on only
     * one side would leave the matching field unset without any error.
     */
    public final static String MEMBERID_EXTRA = "memberid";
    public final static String TEAMMEMBERID_EXTRA = "teammemberid";
    public final static String IS_ROOT_EXTRA = "is_root";
    public final static String IS_GLY_EXTRA = "is_gly";
    public final static String ITEM_IS_ROOT_EXTRA = "item_is_root";
    public final static String ITEM_IS_GLY_EXTRA = "item_is_gly";
    /**
     * Per-instance notifier: onCreate installs it as the current one so init_ can register this
     * activity, and every setContentView fires it to bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, because registerOnViewChangedListener attaches to
        // whichever notifier is current; the previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // When the parent's onCreate runs, extras and REST clients are already set, but no layout
        // is set yet, so the view fields are still null during it.
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps later registrations by other objects from landing
        // on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the overridden setContentView, which notifies
        // onViewChanged; that binds views and calls initLocalView, so initLocalView always sees
        // populated view fields.
        setContentView(R.layout.activity_team_user_view);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type shows up as a ClassCastException at the assignment in
        // onViewChanged, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate swapped in, not with the one that was current
        // before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so memberid and the other fields already hold
        // the intent's values when the parent's creation code runs.
        injectExtras_();
        // Both REST clients are built here, before any view exists, so a background call started
        // from initLocalView finds them non-null.
        restService = new UserRestService_(this);
        TrestService = new TeamRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after inflation means the lookups in onViewChanged run against the new
        // hierarchy; calling any setContentView variant again rebinds every field and re-runs
        // initLocalView.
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
     * Entry points for launching this screen; each returns a builder tied to the given Context or
     * fragment, and its setters add extras before start.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field assigned here is declared in the parent and is reassigned on each
        // notification; a lookup for an id missing from the layout leaves the field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        img_selectimg = ((ImageView) hasViews.internalFindViewById(R.id.img_selectimg));
        txtuser_nickname = ((TextView) hasViews.internalFindViewById(R.id.txtuser_nickname));
        txtactual_name = ((TextView) hasViews.internalFindViewById(R.id.txtactual_name));
        txtzy_hour = ((TextView) hasViews.internalFindViewById(R.id.txtzy_hour));
        txtactivity_time = ((TextView) hasViews.internalFindViewById(R.id.txtactivity_time));
        txtcredit = ((TextView) hasViews.internalFindViewById(R.id.txtcredit));
        txtaddress = ((TextView) hasViews.internalFindViewById(R.id.txtaddress));
        btnadd = ((Button) hasViews.internalFindViewById(R.id.btnadd));
        btnexit = ((Button) hasViews.internalFindViewById(R.id.btnexit));
        btndrop = ((Button) hasViews.internalFindViewById(R.id.btndrop));
        rb_level_num = ((RatingBar) hasViews.internalFindViewById(R.id.rb_level_num));
        img_phone = ((ImageView) hasViews.internalFindViewById(R.id.img_phone));
        img_edit = ((ImageView) hasViews.internalFindViewById(R.id.img_edit));
        gv_badge = ((GridView) hasViews.internalFindViewById(R.id.gv_badge));
        lay_badge = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_badge));
        // Handlers are attached only to views that were found; each forwards the click to the
        // parent's matching method.
        if (img_edit != null) {
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamUserViewActivity_.this.onImgEditClick(view);
                }
            });
        }
        if (btnadd != null) {
            btnadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamUserViewActivity_.this.btnadd_OnClick(view);
                }
            });
        }
        if (btnexit != null) {
            btnexit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamUserViewActivity_.this.btnexit_OnClick(view);
                }
            });
        }
        if (btndrop != null) {
            btndrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamUserViewActivity_.this.btndrop_OnClick(view);
                }
            });
        }
        // initLocalView comes last, so it runs with all view fields and click listeners already in
        // place.
        initLocalView();
    }

    /**
     * Copies each extra only when its key is present, so a missing key leaves the field at its
     * current value; with no extras bundle at all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MEMBERID_EXTRA)) {
                // Bundle.getString yields null when the key holds a value that is not a String, so
                // a mistyped extra arrives as null rather than throwing.
                memberid = extras_.getString(MEMBERID_EXTRA);
            }
            if (extras_.containsKey(TEAMMEMBERID_EXTRA)) {
                teammemberid = extras_.getString(TEAMMEMBERID_EXTRA);
            }
            if (extras_.containsKey(IS_ROOT_EXTRA)) {
                is_root = extras_.getString(IS_ROOT_EXTRA);
            }
            if (extras_.containsKey(IS_GLY_EXTRA)) {
                is_gly = extras_.getString(IS_GLY_EXTRA);
            }
            if (extras_.containsKey(ITEM_IS_ROOT_EXTRA)) {
                item_is_root = extras_.getString(ITEM_IS_ROOT_EXTRA);
            }
            if (extras_.containsKey(ITEM_IS_GLY_EXTRA)) {
                item_is_gly = extras_.getString(ITEM_IS_GLY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras whenever the intent is replaced, so the fields follow the newest intent
        // instead of the one that created the activity.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void uptMemberZyhourResult(final String json) {
        // The callback is posted to the main thread with no delay and an empty id, so the
        // background tasks below can call it and it can still touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamUserViewActivity_.super.uptMemberZyhourResult(json);
            }
        }, 0L);
    }

    @Override
    void memberInfoResult(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamUserViewActivity_.super.memberInfoResult(json);
            }
        }, 0L);
    }

    @Override
    void cancelGlyResult(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamUserViewActivity_.super.cancelGlyResult(json);
            }
        }, 0L);
    }

    @Override
    void teamMemberListResult(final String json, final int msgtype) {
        // Same main-thread hand-off; msgtype travels with the JSON unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamUserViewActivity_.super.teamMemberListResult(json, msgtype);
            }
        }, 0L);
    }

    @Override
    void showList(final int what, final List<BadgesInfo> InfoList) {
        // what and InfoList are final so the posted runnable can capture them; the list reference
        // is passed along without being copied.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamUserViewActivity_.super.showList(what, InfoList);
            }
        }, 0L);
    }

    @Override
    void uptMemberZyhour(final String memberid, final String zy_hour_offset, final String credit_offset) {
        // Network work goes to BackgroundExecutor; the empty id and serial leave the task unnamed
        // and unserialized, so it may run in parallel with the other background calls.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TeamUserViewActivity_.super.uptMemberZyhour(memberid, zy_hour_offset, credit_offset);
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler, so a failure
                    // surfaces like an ordinary uncaught crash instead of disappearing inside the
                    // executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void memberInfo(final String member_id) {
        // Same background hand-off for loading one member's details.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TeamUserViewActivity_.super.memberInfo(member_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void cancelGly(final String team_member_id, final String do_type) {
        // Same background hand-off; both string arguments are passed through untouched.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TeamUserViewActivity_.super.cancelGly(team_member_id, do_type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getData(final String usreid, final int msgtype) {
        // Same background hand-off; msgtype is passed to the parent's getData unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TeamUserViewActivity_.super.getData(usreid, msgtype);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launching intent and remembers which fragment, if any, started it, so a result
     * can be delivered back to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, TeamUserViewActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TeamUserViewActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamUserViewActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Picks the launcher in priority order: support fragment, then platform fragment, then an
         * Activity context, then any other Context. Only the last branch cannot return a result,
         * because plain startActivity ignores requestCode. The support-fragment branch does not
         * pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // The returned starter wraps the builder's context for any follow-up call after the
            // start.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key and returns this builder for
         * chaining; passing null stores a null entry, which injectExtras_ still copies because
         * containsKey is true for it.
         */
        public IntentBuilder_ memberid(String memberid) {
            return super.extra(MEMBERID_EXTRA, memberid);
        }

        public IntentBuilder_ teammemberid(String teammemberid) {
            return super.extra(TEAMMEMBERID_EXTRA, teammemberid);
        }

        public IntentBuilder_ is_root(String is_root) {
            return super.extra(IS_ROOT_EXTRA, is_root);
        }

        public IntentBuilder_ is_gly(String is_gly) {
            return super.extra(IS_GLY_EXTRA, is_gly);
        }

        public IntentBuilder_ item_is_root(String item_is_root) {
            return super.extra(ITEM_IS_ROOT_EXTRA, item_is_root);
        }

        public IntentBuilder_ item_is_gly(String item_is_gly) {
            return super.extra(ITEM_IS_GLY_EXTRA, item_is_gly);
        }

    }

}
