/*
 * Subclass that carries out the annotations of TeamUserActivity: it reads the intent extras,
 * creates the REST client, binds the views, wires the search button and then runs initLocalView.
 * onCreate installs a private notifier so that setContentView can call onViewChanged once the
 * layout exists. The order init_, super.onCreate, setContentView makes extras and restService
 * ready before initLocalView uses them. getData and cancelGly are re-posted to BackgroundExecutor,
 * and the result and display methods to UiThreadExecutor, so the parent's calls cross threads
 * without knowing it.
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

public final class TeamUserActivity_
    extends TeamUserActivity
    implements HasViews, OnViewChangedListener
{

    public final static String TEAMID_EXTRA = "teamid";
    public final static String TEAMNAME_EXTRA = "teamname";
    public final static String IS_ROOT_EXTRA = "is_root";
    public final static String IS_GLY_EXTRA = "is_gly";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped out so that the registration inside init_ lands on this
        // activity's notifier, and the old one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, so every view field is bound and
        // initLocalView has run before onCreate returns.
        setContentView(R.layout.activity_team_user);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong class surfaces as a ClassCastException at the
        // assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The REST client exists before any view is bound, so initLocalView can hand it to
        // setNetService.
        restService = new TeamRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the bindings happen whichever form is used.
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

    public static TeamUserActivity_.IntentBuilder_ intent(Context context) {
        return new TeamUserActivity_.IntentBuilder_(context);
    }

    public static TeamUserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TeamUserActivity_.IntentBuilder_(fragment);
    }

    public static TeamUserActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TeamUserActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; only img_search is checked before it is used.
        lv_edit = ((SlideAndDragListView) hasViews.internalFindViewById(R.id.lv_edit));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_member_num = ((TextView) hasViews.internalFindViewById(R.id.tv_member_num));
        tv_teamname = ((TextView) hasViews.internalFindViewById(R.id.tv_teamname));
        View view_img_search = hasViews.internalFindViewById(R.id.img_search);
        if (view_img_search!= null) {
            view_img_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamUserActivity_.this.onImgSearchClick(view);
                }
            });
        }
        // initLocalView runs last, once every view field has been assigned.
        initLocalView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Absent keys leave the fields unchanged, so a missing is_root or is_gly stays null.
        if (extras_!= null) {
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
        super.setIntent(newIntent);
        // A replaced intent re-reads the extras into the fields; views already filled by
        // initLocalView keep their text, but the next getData uses the new teamid.
        injectExtras_();
    }

    @Override
    void teamMemberListResult(final String result, final int msgWhat) {
        // Posts the parent method to the main thread with no delay, so it may run after the
        // calling background task has finished.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamUserActivity_.super.teamMemberListResult(result, msgWhat);
            }
        }, 0L);
    }

    @Override
    void cancelGlyResult(final String result, final String msgType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamUserActivity_.super.cancelGlyResult(result, msgType);
            }
        }, 0L);
    }

    @Override
    void showList(final int msgWhat, final List<TeamMemberInfo> infoList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TeamUserActivity_.super.showList(msgWhat, infoList);
            }
        }, 0L);
    }

    @Override
    void getData(final String listtype, final String pagenum, final int what) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Any Throwable escaping the parent method is passed to the default uncaught
                    // handler, so failures not caught inside getData still reach the process-wide
                    // handler.
                    TeamUserActivity_.super.getData(listtype, pagenum, what);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void cancelGly(final String teammemberid, final String dotype) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Same forwarding for cancelGly; only RestClientException is caught inside the
                    // parent method.
                    TeamUserActivity_.super.cancelGly(teammemberid, dotype);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Remembers at most one fragment so that a result is delivered to that fragment rather than to
     * its host activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamUserActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, TeamUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TeamUserActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TeamUserActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the most specific starter: support fragment, then framework fragment, then an
            // Activity context. A plain Context cannot receive a result, so it only starts the
            // activity.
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
         * Typed setters for the four extras, each storing under the matching key constant and
         * returning the builder for chaining.
         */
        public TeamUserActivity_.IntentBuilder_ teamid(String teamid) {
            return ((TeamUserActivity_.IntentBuilder_) super.extra(TEAMID_EXTRA, teamid));
        }

        public TeamUserActivity_.IntentBuilder_ teamname(String teamname) {
            return ((TeamUserActivity_.IntentBuilder_) super.extra(TEAMNAME_EXTRA, teamname));
        }

        public TeamUserActivity_.IntentBuilder_ is_root(String is_root) {
            return ((TeamUserActivity_.IntentBuilder_) super.extra(IS_ROOT_EXTRA, is_root));
        }

        public TeamUserActivity_.IntentBuilder_ is_gly(String is_gly) {
            return ((TeamUserActivity_.IntentBuilder_) super.extra(IS_GLY_EXTRA, is_gly));
        }

    }

}
