/*
 * Extends CardApplyNowActivity with the wiring the parent depends on. During onCreate it registers
 * itself for view-change notices and creates the UserRestService_ instance. Each setContentView
 * call then fires onViewChanged, which looks up the widgets, attaches the click handlers and calls
 * initView. The three request methods are re-run on BackgroundExecutor worker threads, and the
 * three result methods are posted through UiThreadExecutor, so the parent's network code runs off
 * the main thread and its result code runs on it. IntentBuilder_ builds the Intent that opens this
 * activity from a Context or from either kind of Fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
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

public final class CardApplyNowActivity_ extends CardApplyNowActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance and collects the listeners registered while it is the current
     * global notifier; it fires them whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. This instance's notifier is made the current global one before init_
        // registers the listener, so the registration lands here and not in a notifier used
        // elsewhere. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the listener is already held by onViewChangedNotifier_, so inflating the
        // layout goes through the overridden setContentView and triggers onViewChanged.
        setContentView(R.layout.activity_card_apply_now);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and the caller chooses T; a widget of the wrong type fails with
        // ClassCastException at the cast in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate and before any content is set, so restService already
        // exists when initView runs from onViewChanged.
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies only after the super call has put the views in the hierarchy, so
        // the lookups in onViewChanged can find them.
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

    /**
     * Static entry points, used as intent(context).startForResult(code); the overload picks which
     * caller will receive the result.
     */
    public static CardApplyNowActivity_ .IntentBuilder_ intent(Context context) {
        return new CardApplyNowActivity_ .IntentBuilder_(context);
    }

    public static CardApplyNowActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CardApplyNowActivity_ .IntentBuilder_(fragment);
    }

    public static CardApplyNowActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CardApplyNowActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout has no view with that id; fields are assigned as-is,
        // while listeners are attached only to views that were found.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        iv_status = ((ImageView) hasViews.internalFindViewById(R.id.iv_status));
        iv_photo = ((ImageView) hasViews.internalFindViewById(R.id.iv_photo));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        et_idcard_num = ((EditText) hasViews.internalFindViewById(R.id.et_idcard_num));
        {
            View view = hasViews.internalFindViewById(R.id.btn_apply);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CardApplyNowActivity_ .this.onBtnApplyClick(view);
                    }

                }
                );
            }
        }
        if (tv_address!= null) {
            tv_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardApplyNowActivity_ .this.onTvAddressClick(view);
                }

                }
            );
        }
        if (iv_photo!= null) {
            iv_photo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardApplyNowActivity_ .this.onIvPhotoClick(view);
                }

                }
            );
        }
        // Called last, so every field and click listener is in place before the parent's setup
        // code uses them.
        initView();
    }

    @Override
    void cardApplyInfoResult(final String json) {
        // The argument is captured as final so the posted Runnable carries it to the main thread,
        // where the parent's implementation runs with zero delay instead of on the calling worker
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyNowActivity_ .super.cardApplyInfoResult(json);
            }

        }
        , 0L);
    }

    @Override
    void updateCardApplyInfoResult(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyNowActivity_ .super.updateCardApplyInfoResult(json);
            }

        }
        , 0L);
    }

    @Override
    void doUploadFileResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyNowActivity_ .super.doUploadFileResult(result);
            }

        }
        , 0L);
    }

    @Override
    void doGetCardApplyInfo() {
        // The parent's request runs on a worker thread, and this call returns at once. Any
        // Throwable is passed to the default uncaught exception handler instead of being swallowed
        // by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CardApplyNowActivity_.super.doGetCardApplyInfo();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateCardApplyInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CardApplyNowActivity_.super.updateCardApplyInfo();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void doUploadFile(final String path, final String seq) {
        // path and seq are final parameters so the task can hand them to the parent's upload on
        // the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CardApplyNowActivity_.super.doUploadFile(path, seq);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds whichever Fragment launched it, so a result is delivered to that fragment and not only
     * to its host activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CardApplyNowActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CardApplyNowActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the Context for building the Intent, and the
            // fragment itself is kept for startForResult.
            super(fragment.getActivity(), CardApplyNowActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CardApplyNowActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in a fixed order: support fragment, then platform fragment,
            // then Activity. The first one present receives onActivityResult for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive results, so on this
                        // path the activity is only started and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
