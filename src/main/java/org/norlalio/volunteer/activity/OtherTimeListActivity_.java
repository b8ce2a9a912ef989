/*
 * Wires the time-list activity at run time through AndroidAnnotations. onCreate registers this
 * object for view callbacks and creates the REST client, then sets the layout; that fires
 * onViewChanged, which binds the toolbar, title and list view and calls initView.
 * doGetOtherTimeList hands the superclass body to a background executor, and getOtherTimeList
 * hands its body to the main thread. IntentBuilder_ launches the activity from a context or from
 * either kind of fragment.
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
import org.norlalio.volunteer.view.CompleteListView;

public final class OtherTimeListActivity_
    extends OtherTimeListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made the current one first, so that registerOnViewChangedListener in
        // init_ attaches this activity to it and not to whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate and after the old notifier is restored. Its
        // notifyViewChanged call then binds the views and runs initView once the layout exists.
        setContentView(R.layout.activity_other_time_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and takes whatever type the caller assigns to. A view of another
        // type throws ClassCastException at the assignment, and an id that is not in the layout
        // yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static OtherTimeListActivity_ .IntentBuilder_ intent(Context context) {
        return new OtherTimeListActivity_ .IntentBuilder_(context);
    }

    public static OtherTimeListActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new org.norlalio.volunteer.activity.OtherTimeListActivity_ .IntentBuilder_(fragment);
    }

    public static OtherTimeListActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new org.norlalio.volunteer.activity.OtherTimeListActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        clv_list = hasViews.internalFindViewById(R.id.clv_list);
        initView();
    }

    @Override
    void getOtherTimeList(final String result) {
        // Posts the superclass body to the main thread with no delay and an empty id, so this call
        // returns before the body runs, whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OtherTimeListActivity_.super.getOtherTimeList(result);
            }
        }, 0L);
    }

    @Override
    void doGetOtherTimeList() {
        // Runs the superclass fetch on a background thread. The empty id and serial leave the task
        // with no id to cancel it by and put it in no serial queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OtherTimeListActivity_.super.doGetOtherTimeList();
                } catch (Throwable e) {
                    // Anything the fetch throws goes to the process-wide default handler instead
                    // of being swallowed by the executor.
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
            super(context, OtherTimeListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OtherTimeListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherTimeListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in this order: support fragment, then framework fragment, then
            // activity context. The support-fragment path passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the intent
                        // is started plainly and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
