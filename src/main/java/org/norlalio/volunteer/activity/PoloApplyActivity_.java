/*
 * Wires the claim activity at run time through AndroidAnnotations. onCreate registers this object
 * for view callbacks and creates the REST client, then sets the layout; that fires onViewChanged,
 * which binds the toolbar, title and apply button, attaches the button's click handler and calls
 * initView. doGetPoloCheckInfo runs its superclass body on a background executor, and the result
 * handler it calls is posted to the main thread, so the button state is changed on the UI thread.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class PoloApplyActivity_
    extends PoloApplyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current before init_ lets registerOnViewChangedListener attach this
        // activity to it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers notifyViewChanged, so views are bound
        // and initView runs only once the layout exists.
        setContentView(R.layout.activity_polo_apply);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's target type. A missing id returns null, and a view of
        // another type fails at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are rebound and initView runs again on
        // each call, whichever overload is used.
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

    public static PoloApplyActivity_ .IntentBuilder_ intent(Context context) {
        return new PoloApplyActivity_ .IntentBuilder_(context);
    }

    public static PoloApplyActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new org.norlalio.volunteer.activity.PoloApplyActivity_ .IntentBuilder_(fragment);
    }

    public static PoloApplyActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new org.norlalio.volunteer.activity.PoloApplyActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        btn_apply = hasViews.internalFindViewById(R.id.btn_apply);
        {
            View view = hasViews.internalFindViewById(R.id.btn_apply);
            // The click listener is attached only if the layout contains btn_apply. If the button
            // is absent, no listener is set and nothing fails.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PoloApplyActivity_.this.onBtnApplyClick(view);
                    }

                }
                );
            }
        }
        // initView is called last, so it can use toolbar, toolbar_title and btn_apply already
        // assigned.
        initView();
    }

    @Override
    void getPoloCheckInfoResult(final String result) {
        // The background check calls this from a worker thread, so the body is posted to the main
        // thread before it enables or disables the button. The call returns before the body runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PoloApplyActivity_.super.getPoloCheckInfoResult(result);
            }
        }, 0L);
    }

    @Override
    void doGetPoloCheckInfo() {
        // The check runs off the main thread. The empty id and serial mean the task cannot be
        // cancelled by id and is not queued behind other serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PoloApplyActivity_.super.doGetPoloCheckInfo();
                } catch (Throwable e) {
                    // Errors other than the RestClientException handled in the body are passed to
                    // the process-wide default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PoloApplyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PoloApplyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PoloApplyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher precedence is support fragment, then framework fragment, then activity
            // context. Only the support-fragment path omits the options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot deliver a result, so the intent is started
                        // plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
