/*
 * Supplies the runtime wiring for CardApplyListCMBActivity. It creates the rest service, finds the
 * annotated views and then calls initView, and it moves doGetCardApplyList onto a background
 * thread and getCardApplyListResult onto the UI thread. onCreate installs this instance's view
 * notifier while init_ registers the activity as its listener, then sets the layout;
 * setContentView in turn fires onViewChanged. IntentBuilder_ builds the intent that opens this
 * class from a Context or from either kind of Fragment.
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

public final class CardApplyListCMBActivity_
    extends CardApplyListCMBActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each activity owns its notifier. Every setContentView variant notifies it, so views are
     * looked up again and initView runs again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the listener
        // registration lands on this instance's notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so restService already exists when the parent's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is called after the notifier is restored and notifies through
        // onViewChangedNotifier_ directly. That binds the views and runs initView before onResume
        // starts the first load.
        setContentView(R.layout.activity_card_apply_list);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected view type must match the view in the
        // layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the restService field declared in the parent with its concrete client, which
        // initView then configures.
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

    public static CardApplyListCMBActivity_.IntentBuilder_ intent(Context context) {
        return new CardApplyListCMBActivity_.IntentBuilder_(context);
    }

    public static CardApplyListCMBActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CardApplyListCMBActivity_.IntentBuilder_(fragment);
    }

    public static CardApplyListCMBActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CardApplyListCMBActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The activity will call this method each time it get notified of changes in the view hierarchy
     * under its own root view using {@link Activity#findViewById(int)}.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its resource id; clv_list uses the id that matches its field
        // name.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        clv_list = ((CompleteListView) hasViews.internalFindViewById(R.id.clv_list));
        initView();
    }

    @Override
    void getCardApplyListResult(final String result) {
        // The task is posted with an empty id and zero delay, so the parent's parsing and adapter
        // changes run on the main thread after the background request returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyListCMBActivity_.super.getCardApplyListResult(result);
            }
        }, 0L);
    }

    @Override
    void doGetCardApplyList() {
        // The parent method's body runs on the executor's thread. Any throwable it lets out,
        // beyond the RestClientException it catches itself, goes to the default uncaught-exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CardApplyListCMBActivity_.super.doGetCardApplyList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * A fluent builder for the {@link CardApplyListCMBActivity}'s intent
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CardApplyListCMBActivity_.IntentBuilder_>
    {

        /**
         * Each fragment field is set only by its matching constructor, and startForResult uses
         * whichever is set to choose how to start the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardApplyListCMBActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), CardApplyListCMBActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CardApplyListCMBActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is support fragment, then platform fragment, then an
            // Activity context. A plain Context cannot receive results, so it falls back to
            // startActivity and requestCode is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context, for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
