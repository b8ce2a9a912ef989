/*
 * Extends CardApplyListActivity with its wiring. onCreate registers this activity on a
 * per-instance view notifier, creates restService and inflates the layout. Inflating binds
 * toolbar, toolbar_title and clv_list and then calls initView. doGetCardApplyList is overridden to
 * run on BackgroundExecutor and getCardApplyListResult to run through UiThreadExecutor, so the
 * parent's request and reply each land on the right thread. IntentBuilder_ starts the screen
 * without any extras.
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

public final class CardApplyListActivity_
    extends CardApplyListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that each setContentView overload fires so onViewChanged runs once the
     * layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers through the static notifier, so this one must be current while init_
        // runs; the earlier notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so initView runs at the end of onCreate, before onResume issues
        // the first list request.
        setContentView(R.layout.activity_card_apply_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Built before super.onCreate so initView can pass it to setNetService.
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

    public static CardApplyListActivity_.IntentBuilder_ intent(Context context) {
        return new CardApplyListActivity_.IntentBuilder_(context);
    }

    public static CardApplyListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CardApplyListActivity_.IntentBuilder_(fragment);
    }

    public static CardApplyListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new CardApplyListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id and stay null if the layout lacks them; initView runs only
        // after all three are assigned, since it uses each.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        clv_list = ((CompleteListView) hasViews.internalFindViewById(R.id.clv_list));
        initView();
    }

    @Override
    void getCardApplyListResult(final String result) {
        // Runs the parent body on the main thread with delay 0, so the background request can hand
        // over the raw reply and the adapter is updated on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyListActivity_.super.getCardApplyListResult(result);
            }

        }
        , 0);
    }

    @Override
    void doGetCardApplyList() {
        // The parent's onResume dispatches here, so each resume starts the request off the main
        // thread; a Throwable from the parent body goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CardApplyListActivity_.super.doGetCardApplyList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder returned by the static intent methods; it only sets the target class, as this screen
     * reads no extras.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CardApplyListActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardApplyListActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CardApplyListActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CardApplyListActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the framework fragment, then an Activity context; a
            // non-Activity context uses startActivity, so no result reaches the caller.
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

    }

}
