/*
 * The class the screen is actually launched as. It reads the Intent extras, creates the REST
 * client, inflates the layout, binds the annotated views and runs getData and showActiveList on a
 * background executor and the UI thread. onCreate installs its own view notifier while init_
 * registers this activity, so the later setContentView call reaches onViewChanged. onViewChanged
 * fills the view fields and then runs initLocalView. The nested IntentBuilder_ fills in the
 * activeid and activename extras and starts the screen from a Context, a platform Fragment or a
 * support Fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.TimelineInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class ActiveTimeLineListActivity_ extends ActiveTimeLineListActivity
    implements HasViews, OnViewChangedListener
{

    public final static String ACTIVEID_EXTRA = "activeid";
    public final static String ACTIVENAME_EXTRA = "activename";
    /**
     * One notifier per instance; setContentView notifies through it directly, so view binding no
     * longer depends on the notifier that was installed during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ register with this instance's
        // notifier; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so activeid, activename and restService are set before
        // anything else in the lifecycle can use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here is what sets off onViewChanged and, through it, initLocalView and the
        // first data load.
        setContentView(R.layout.activity_active_time_line_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Order matters: extras and restService have to exist before initLocalView runs, because it
     * passes restService to setNetService and loadData sends activeid.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restService = new ActivityRestService_(this);
    }

    /**
     * All three overloads notify after inflation, so whichever one is used, the view fields are
     * rebound to the newly inflated views.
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

    public static ActiveTimeLineListActivity_.IntentBuilder_ intent(Context context) {
        return new ActiveTimeLineListActivity_.IntentBuilder_(context);
    }

    public static ActiveTimeLineListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActiveTimeLineListActivity_.IntentBuilder_(fragment);
    }

    public static ActiveTimeLineListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveTimeLineListActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The fields are looked up first and initLocalView is called last, because initLocalView
     * dereferences toolbar, toolbar_title, recyclerView and tv_zy_hour.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        btnlogin = ((Button) hasViews.internalFindViewById(R.id.btnSubmit));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        tv_zy_hour = ((TextView) hasViews.internalFindViewById(R.id.tv_zy_hour));
        initLocalView();
    }

    /**
     * A missing bundle or key leaves the field unchanged, which means null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                activeid = extras_.getString(ACTIVEID_EXTRA);
            }
            if (extras_.containsKey(ACTIVENAME_EXTRA)) {
                activename = extras_.getString(ACTIVENAME_EXTRA);
            }
        }
    }

    /**
     * A new Intent re-reads the extras, but initLocalView does not run again, so the title and
     * list still reflect the previous values until something reloads them.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posts the parent's body to the UI thread with zero delay, which lets getData call it from
     * its background thread.
     */
    @Override
    void showActiveList(final int what, final TimelineInfo info) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveTimeLineListActivity_.super.showActiveList(what, info);
            }

        }, 0L);
    }

    /**
     * Queues the parent's request on the background executor with an empty id and serial and no
     * delay. A Throwable the parent does not catch, such as a RestClientException, is passed to
     * the default uncaught exception handler.
     */
    @Override
    void getData(final String listType, final String pageNum, final int what) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveTimeLineListActivity_.super.getData(listType, pageNum, what);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveTimeLineListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveTimeLineListActivity_.class);
        }

        /**
         * The fragment's activity is used as the context, and the fragment is kept so that
         * startForResult can deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActiveTimeLineListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveTimeLineListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Start path in order of priority: support fragment, then platform fragment, then an
         * Activity context. A plain Context cannot receive a result, so it only starts the
         * activity and the request code is not used. The support-fragment path does not pass
         * lastOptions.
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
         * Both setters return the builder, so calls can be chained, for example
         * intent(ctx).activeid(id).activename(name).start().
         */
        public ActiveTimeLineListActivity_.IntentBuilder_ activeid(String activeid) {
            return super.extra(ACTIVEID_EXTRA, activeid);
        }

        public ActiveTimeLineListActivity_.IntentBuilder_ activename(String activename) {
            return super.extra(ACTIVENAME_EXTRA, activename);
        }

    }

}
