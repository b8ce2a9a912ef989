/*
 * Subclass of OtherTimeDetailActivity that injects the sj_apply_id extra, builds the REST client,
 * binds views and moves the parent's work onto the right threads. onCreate makes this instance's
 * notifier current while init_ registers the listener, reads the extras and creates the client,
 * then restores the previous notifier and inflates the layout. Inflating triggers onViewChanged,
 * which binds the toolbar, title, grid and both text views and then calls initLocalView. The fetch
 * runs on a background executor, and the result and image methods are posted to the UI thread.
 * IntentBuilder_ starts the screen and offers a typed setter for the application id.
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
import android.widget.GridLayout;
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
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class OtherTimeDetailActivity_
    extends OtherTimeDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by injectExtras_ and by the builder's sj_apply_id setter. It matches the
     * parent's field name.
     */
    public final static String SJ_APPLY_ID_EXTRA = "sj_apply_id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to the current notifier, so the swap must come before
        // it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflation fires onViewChanged, which binds the views and runs initLocalView. Before this
        // line every view field is null.
        setContentView(R.layout.activity_other_time_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the layout is inflated, so sj_apply_id is set by the time
        // initLocalView starts the fetch.
        injectExtras_();
        restService = new UserRestService_(this);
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

    public static OtherTimeDetailActivity_.IntentBuilder_ intent(Context context) {
        return new OtherTimeDetailActivity_.IntentBuilder_(context);
    }

    public static OtherTimeDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OtherTimeDetailActivity_.IntentBuilder_(fragment);
    }

    public static OtherTimeDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OtherTimeDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        rv_images = ((GridLayout) hasViews.internalFindViewById(R.id.rv_images));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_apply_time = ((TextView) hasViews.internalFindViewById(R.id.tv_apply_time));
        // Called last, so initLocalView sees every bound view.
        initLocalView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, or no sj_apply_id key, the field keeps its earlier value, which
        // is null on a fresh start, and that value is sent with the request.
        if (extras_!= null) {
            if (extras_.containsKey(SJ_APPLY_ID_EXTRA)) {
                sj_apply_id = extras_.getString(SJ_APPLY_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras when a new intent replaces the old one, so sj_apply_id follows it.
        // The fetch is not run again here.
        injectExtras_();
    }

    @Override
    void otherTimeInfoResult(final String result) {
        // Posts the parent's JSON handling to the UI thread with zero delay, because it is called
        // from the background fetch.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
OtherTimeDetailActivity_. super.otherTimeInfoResult(result);
            }

        }
        , 0);
    }

    @Override
    void showImages(final List<String> imagesPath) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
OtherTimeDetailActivity_. super.showImages(imagesPath);
            }

        }
        , 0);
    }

    @Override
    void doGetOtherTimeInfo() {
        // Runs the parent's request off the UI thread. Any Throwable that escapes it goes to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OtherTimeDetailActivity_.super.doGetOtherTimeInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OtherTimeDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OtherTimeDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OtherTimeDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherTimeDetailActivity_.class);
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

        public OtherTimeDetailActivity_.IntentBuilder_ sj_apply_id(String sj_apply_id) {
            // Stores the id under the same key that injectExtras_ reads, and returns this builder
            // for chaining.
            return super.extra("sj_apply_id", sj_apply_id);
        }

    }

}
