/*
 * SchoolSelectActivity_ is the AndroidAnnotations subclass of the school picker, and it is the
 * class that is actually launched. In onCreate it temporarily installs its own view-change
 * notifier, reads the extras and creates the rest service. setContentView then triggers
 * onViewChanged, which binds the views and the search click and finally runs initLocalView. The
 * overrides of getData, schoolListResult and showSchoolList run the base bodies on a background
 * thread or the main thread. IntentBuilder_ builds the launching intent with the search_org_id
 * extra and starts it for a result.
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
import android.widget.ImageView;
import android.widget.ListView;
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
import org.norlalio.volunteer.net.jsonbean.SchoolInfo;
import org.norlalio.volunteer.net.rest.TeamRestService_;

public final class SchoolSelectActivity_
    extends SchoolSelectActivity
    implements HasViews, OnViewChangedListener
{

    public static final String SEARCH_ORG_ID_EXTRA = "search_org_id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current while init_ registers its listener, so the registration lands
        // here. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content fires notifyViewChanged and so onViewChanged, which means views are
        // bound and initLocalView has run within onCreate, before onResume calls getData.
        setContentView(R.layout.activity_school_select);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type must match the view with that id.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Created before any view binding so that initLocalView can configure it.
        restService = new TeamRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so fields are rebound whenever the content is
        // replaced.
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

    public static SchoolSelectActivity_.IntentBuilder_ intent(Context context) {
        return new SchoolSelectActivity_.IntentBuilder_(context);
    }

    public static SchoolSelectActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SchoolSelectActivity_.IntentBuilder_(fragment);
    }

    public static SchoolSelectActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SchoolSelectActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initLocalView dereferences the list, toolbar and title, so these ids must exist in the
        // layout. Only img_search is null-checked.
        mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        img_search = ((ImageView) hasViews.internalFindViewById(R.id.img_search));
        if (img_search!= null) {
            img_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_search_OnClick(view);
                }

            });
        }
        // Runs last so every field it uses is already bound.
        initLocalView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The field is only overwritten when the key is present. Otherwise it keeps its
            // earlier value, which is null on first creation.
            if (extras_.containsKey(SEARCH_ORG_ID_EXTRA)) {
                search_org_id = extras_.getString(SEARCH_ORG_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the field follows the newest intent.
        injectExtras_();
    }

    @Override
    void schoolListResult(final String str) {
        // UI-thread wrapper with a zero delay. Calling super runs the base body instead of
        // re-entering this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolSelectActivity_.super.schoolListResult(str);
            }

        }
        , 0);
    }

    @Override
    void showSchoolList(final List<SchoolInfo> res) {
        // Same UI-thread wrapper for updating the list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolSelectActivity_.super.showSchoolList(res);
            }

        }
        , 0);
    }

    @Override
    void getData() {
        // Runs the base body on a background executor thread, so the network call stays off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SchoolSelectActivity_.super.getData();
                } catch (Throwable e) {
                    // Anything the base body throws that it does not catch is passed to the
                    // default uncaught-exception handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchoolSelectActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SchoolSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SchoolSelectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolSelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then an Activity context,
            // so the result is delivered to whichever started it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is ignored here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public SchoolSelectActivity_.IntentBuilder_ search_org_id(String search_org_id) {
            // The key matches SEARCH_ORG_ID_EXTRA, which injectExtras_ reads back.
            return super.extra("search_org_id", search_org_id);
        }

    }

}
