/*
 * Subclass that carries out SqMsgActivity's annotations. It reads the unit_id extra, creates the
 * REST client, binds views and the phone search click once the content view is set, and then calls
 * initLocalView. Methods marked @UiThread or @Background are overridden to post the parent's body
 * to the main thread or to a background executor. IntentBuilder_ is how other screens start this
 * activity and pass it a unit_id.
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
import org.norlalio.volunteer.net.jsonbean.SqMsg;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class SqMsgActivity_
    extends SqMsgActivity
    implements HasViews, OnViewChangedListener
{

    public final static String UNIT_ID_EXTRA = "unit_id";
    /**
     * Holds this activity as a view-change listener after init_, and each setContentView overload
     * fires it so onViewChanged runs after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in around init_ and super.onCreate so that registrations made
        // then land on it, and the previous notifier is restored afterwards. setContentView comes
        // last, so views are bound only after the extras and restService are ready.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_sq_msg);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before the REST client is created and before any view is bound, so
        // unit_id is already set when initLocalView runs.
        injectExtras_();
        restService = new ActivityRestService_(this);
    }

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

    public static SqMsgActivity_.IntentBuilder_ intent(Context context) {
        return new SqMsgActivity_.IntentBuilder_(context);
    }

    public static SqMsgActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SqMsgActivity_.IntentBuilder_(fragment);
    }

    public static SqMsgActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SqMsgActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up every bound view by id; an id missing from the layout leaves its field null.
        // The click listener is attached only when phone_search exists.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        lv_list = ((ListView) hasViews.internalFindViewById(R.id.lv_list));
        xrv_list = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_list));
        name_search = ((ImageView) hasViews.internalFindViewById(R.id.name_search));
        phone_search = ((ImageView) hasViews.internalFindViewById(R.id.phone_search));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        if (phone_search!= null) {
            phone_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setPhone_search();
                }

            });
        }

        // Called last so the toolbar, list and refresh view fields are already assigned when
        // initLocalView configures them.
        initLocalView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A missing extras bundle or a missing key leaves unit_id as it was rather than clearing
        // it.
        if (extras_!= null) {
            if (extras_.containsKey(UNIT_ID_EXTRA)) {
                unit_id = ((String) extras_.getString(UNIT_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever the intent is replaced, so a new unit_id is used by later
        // requests.
        injectExtras_();
    }

    @Override
    void ListResult(final String json, final int what) {
        // Posts the parent body to the main thread with zero delay, so the background request
        // thread hands off the JSON without waiting for the UI work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SqMsgActivity_.super.ListResult(json, what);
            }

        }, 0L);
    }

    @Override
    void showList(final int what, final List<SqMsg> list) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SqMsgActivity_.super.showList(what, list);
            }

        }, 0L);
    }

    @Override
    void doSetOver(final String url) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SqMsgActivity_.super.doSetOver(url);
            }

        }, 0L);
    }

    @Override
    void getData(final String listType, final String pageNum, final int msgType) {
        // Runs the parent body through the library's BackgroundExecutor with no delay. Any
        // throwable is passed to the default uncaught exception handler rather than being dropped
        // silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SqMsgActivity_.super.getData(listType, pageNum, msgType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SqMsgActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SqMsgActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SqMsgActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SqMsgActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses a starter in a fixed order: the support fragment first, then the platform
         * fragment, then an Activity context. A plain Context falls back to startActivity, which
         * drops the requestCode.
         */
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
         * Stores the id under UNIT_ID_EXTRA, the same key injectExtras_ reads back.
         */
        public SqMsgActivity_.IntentBuilder_ unit_id(String unit_id) {
            return ((SqMsgActivity_.IntentBuilder_) super.extra(UNIT_ID_EXTRA, unit_id));
        }

    }

}
