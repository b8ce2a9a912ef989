/*
 * Subclass that wires up ProjectDetailActivity at run time. It reads the type and title extras,
 * creates the rest service, binds the views and click listeners, and moves getProjectInfo and
 * projectInfoResult onto a worker thread and the UI thread. onCreate puts this instance's notifier
 * in place while the parent's onCreate runs, then calls setContentView. That triggers
 * onViewChanged, which finds the views, attaches the listeners and only then calls initView.
 * IntentBuilder_ builds an Intent carrying the two extras and starts this class from a Context or
 * from either kind of Fragment.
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
import android.webkit.WebView;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.UserRestService_;
import org.norlalio.volunteer.view.CheckableLinearLayout;

public final class ProjectDetailActivity_
    extends ProjectDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are written by IntentBuilder_ and read by injectExtras_, so both sides have to
     * use the same strings.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while init_ and the parent's
        // onCreate run, so the listener registered there goes to onViewChangedNotifier_; the
        // previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the overriding setContentView then
        // fires onViewChanged, so initView runs only once the layout is inflated.
        setContentView(R.layout.activity_project_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: T is inferred from the field being assigned, and a view of the
        // wrong class fails at that assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The service is created before any view is bound, so initView's setNetService call gets a
        // non-null service.
        userRestService = new UserRestService_(this);
    }

    /**
     * Every setContentView variant notifies, so setting a new layout binds the views again and
     * runs initView again.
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

    public static ProjectDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ProjectDetailActivity_.IntentBuilder_(context);
    }

    public static ProjectDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProjectDetailActivity_.IntentBuilder_(fragment);
    }

    public static ProjectDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ProjectDetailActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each view is looked up by id; a missing view just skips its listener, and initView runs last
     * so that all fields are set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        ll_comment = hasViews.internalFindViewById(R.id.ll_comment);
        ll_note = hasViews.internalFindViewById(R.id.ll_note);
        webview = hasViews.internalFindViewById(R.id.webview);
        // The submit button is not kept in a field; only its click listener is attached.
        View view_btn_submit = hasViews.internalFindViewById(R.id.btn_submit);
        if (ll_comment!= null) {
            ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProjectDetailActivity_.this.onLlCommentClick(view);
                }
            });
        }
        if (ll_note!= null) {
            ll_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProjectDetailActivity_.this.onLlNoteClick(view);
                }
            });
        }
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProjectDetailActivity_.this.onBtnSubmitClick(view);
                }
            });
        }
        initView();
    }

    /**
     * A missing bundle or key leaves the field unchanged, which is null on first launch.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent reads the extras again, so type and title follow the new intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void projectInfoResult(final String result) {
        // The parent body is posted to the main thread with no delay and an empty id.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProjectDetailActivity_.super.projectInfoResult(result);
            }

        }
        , 0L);
    }

    @Override
    void getProjectInfo() {
        // The parent body runs on the background executor; the parent only catches
        // RestClientException, so any other Throwable is passed to the default uncaught-exception
        // handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProjectDetailActivity_.super.getProjectInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects extras into an Intent and starts ProjectDetailActivity_, so that a result goes back
     * to whichever Fragment or Activity created the builder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProjectDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProjectDetailActivity_.class);
        }

        /**
         * The Fragment constructors use the fragment's activity as the context and remember the
         * fragment so that startForResult can go through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProjectDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ProjectDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The checks run in order: support fragment first, then platform fragment, then an
            // Activity context; anything else falls back to plain startActivity, which gives no
            // result. The support-fragment path drops lastOptions.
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

        @Override
        public ProjectDetailActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public ProjectDetailActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

    }

}
