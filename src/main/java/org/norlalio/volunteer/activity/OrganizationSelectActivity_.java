/*
 * Generated subclass that carries out the annotations on OrganizationSelectActivity. onCreate
 * registers it for view notifications, injects the search_org_id extra and creates the
 * TeamRestService_ client. setContentView then fires onViewChanged, which binds the views, wires
 * the search click and calls initLocalView. getData is overridden to run its body on
 * BackgroundExecutor, and orgListResult and showOrgList are reposted to the UI thread, so the
 * parent's methods run on the threads their annotations name. IntentBuilder_ lets callers start
 * the screen with the extra set, from a Context, a platform Fragment or a support Fragment.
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
import org.norlalio.volunteer.net.jsonbean.OrganizationInfo;
import org.norlalio.volunteer.net.rest.TeamRestService_;

public final class OrganizationSelectActivity_
    extends OrganizationSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key as the literal used in IntentBuilder_.search_org_id, so the value set by the
     * builder is the one injectExtras_ reads.
     */
    public final static String SEARCH_ORG_ID_EXTRA = "search_org_id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener registered during init_ attaches to
        // it, then restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and setting it fires notifyViewChanged, so views are bound and
        // initLocalView runs only after the extras and the REST client exist.
        setContentView(org.norlalio.volunteer.R.layout.activity_organization_select);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view's type doesn't match the field it is assigned to, the
        // assignment throws ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The REST client is created before setContentView because initLocalView passes it to
        // setNetService.
        restService = new TeamRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant re-runs view binding and initLocalView through
        // onViewChanged.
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

    public static OrganizationSelectActivity_ .IntentBuilder_ intent(Context context) {
        return new OrganizationSelectActivity_ .IntentBuilder_(context);
    }

    public static OrganizationSelectActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new OrganizationSelectActivity_ .IntentBuilder_(fragment);
    }

    public static OrganizationSelectActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OrganizationSelectActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks each view up in the new content. A missing id leaves that field null, and only
        // img_search is null-checked before its click is wired.
        mPullDownView = ((ListView) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.pull_down_view));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.xrv_edit));
        et_search = ((EditText) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.et_search));
        toolbar = ((Toolbar) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.toolbar_title));
        img_search = ((ImageView) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.img_search));
        if (img_search!= null) {
            img_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OrganizationSelectActivity_.this.img_search_OnClick(view);
                }

            }
            );
        }
        // Runs last so every @ViewById field is assigned before initLocalView uses it.
        initLocalView();
    }

    private void injectExtras_() {
        // Copies search_org_id only when the key is present, so an intent without it leaves the
        // field at its previous value, which is null on first launch.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SEARCH_ORG_ID_EXTRA)) {
                search_org_id = extras_.getString(SEARCH_ORG_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras so search_org_id follows a replacement intent, and the next request
        // sends the new value.
        injectExtras_();
    }

    @Override
    void orgListResult(final String strResult, final int msgType) {
        // Posts the parent's method to the main thread with zero delay, so the background thread
        // never touches views directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrganizationSelectActivity_.super.orgListResult(strResult, msgType);
            }

        }
        , 0);
    }

    @Override
    void showOrgList(final int msgType, final List<OrganizationInfo> orgInfoList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrganizationSelectActivity_.super.showOrgList(msgType, orgInfoList);
            }

        }
        , 0);
    }

    @Override
    void getData(final String page_num, final int msgType) {
        // Queues the parent's getData on BackgroundExecutor with an empty id and serial and zero
        // delay. Anything it throws goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OrganizationSelectActivity_.super.getData(page_num, msgType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrganizationSelectActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrganizationSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OrganizationSelectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OrganizationSelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Stores the organization filter in the intent under the key that injectExtras_ reads.
         */
        public OrganizationSelectActivity_ .IntentBuilder_ search_org_id(String search_org_id) {
            return super.extra("search_org_id", search_org_id);
        }

    }

}
