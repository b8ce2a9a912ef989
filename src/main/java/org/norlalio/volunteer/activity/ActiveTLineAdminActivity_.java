/*
 * Subclass that puts the annotations of `ActiveTLineAdminActivity` into effect, and the class that
 * is actually started. In `onCreate` it registers for view-change notices, copies the intent
 * extras into fields and creates the REST client. After that, `setContentView` fires
 * `onViewChanged`, which looks up the views and calls `initLocalView`. Methods marked UI-thread
 * are queued on the main thread through `UiThreadExecutor`, and background ones run on
 * `BackgroundExecutor`. `IntentBuilder_` builds and starts intents for this screen, with typed
 * setters for the two extras.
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

public final class ActiveTLineAdminActivity_ extends ActiveTLineAdminActivity
                                implements HasViews, OnViewChangedListener
{
    public static final String ACTIVEID_EXTRA = "activeid";
    public static final String ACTIVENAME_EXTRA = "activename";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that `registerOnViewChangedListener`
        // in `init_` attaches to it. The previous notifier is put back once `super.onCreate`
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, after extras and `restService` are set, because it triggers
        // `initLocalView`, which reads `activename` and passes `restService` to `setNetService`.
        setContentView(R.layout.activity_active_tline_admin);
    }

    @Override
    public <T extends View>
            T internalFindViewById(int id) {
        // Unchecked cast; the caller's target type decides `T`.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restService = new ActivityRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each `setContentView` overload notifies, so replacing the content rebinds the views and
        // runs `initLocalView` again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        btnlogin = ((Button) hasViews.internalFindViewById(R.id.btnSubmit));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // Runs only after all four view fields are assigned, since it uses `toolbar`,
        // `toolbar_title` and `recyclerView`.
        initLocalView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A null bundle or a missing key leaves the field unchanged, which is null on first
        // creation.
        if (extras_!= null) {
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                activeid = extras_.getString(ACTIVEID_EXTRA);
            }
            if (extras_.containsKey(ACTIVENAME_EXTRA)) {
                activename = extras_.getString(ACTIVENAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent overwrites only the extras it actually contains.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 2 is the value of `REQUEST_IMAGE`; results with any other request code are passed
            // only to `super`.
            case 2:
                onImageResult(resultCode, data);
                break;
        }
    }

    @Override
    void doSetOver(final String timeline_gly_main_id, final String name) {
        // Queues the base method on the main thread with no delay, so it runs after this call
        // returns rather than inside it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveTLineAdminActivity_.super.doSetOver(timeline_gly_main_id, name);
            }
        }, 0L);
    }

    @Override
    void resultSetOver(final String resultstr) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveTLineAdminActivity_.super.resultSetOver(resultstr);
            }
        }, 0L);
    }

    @Override
    void showActiveList(final int what, final TimelineInfo binfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveTLineAdminActivity_.super.showActiveList(what, binfo);
            }
        }, 0L);
    }

    @Override
    void doSign(final String activity_id, final String name) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveTLineAdminActivity_.super.doSign(activity_id, name);
            }
        }, 0L);
    }

    @Override
    void activitySignResult(final String resultstr) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveTLineAdminActivity_.super.activitySignResult(resultstr);
            }
        }, 0L);
    }

    @Override
    void getData(final String listType, final String num, final int msgtype) {
        // The base method runs on the background executor. Any `Throwable` it throws is handed to
        // the default uncaught-exception handler instead of being lost with the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActiveTLineAdminActivity_.super.getData(listType, num, msgtype);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void setOver(final String timeline_gly_main_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActiveTLineAdminActivity_.super.setOver(timeline_gly_main_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void activitySign(final String activity_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActiveTLineAdminActivity_.super.activitySign(activity_id);
                } catch (Throwable e) {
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
            super(context, ActiveTLineAdminActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActiveTLineAdminActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveTLineAdminActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

        /**
         * Stores under the same key that `injectExtras_` reads back into `activeid`.
         */
        public IntentBuilder_ activeid(String activeid) {
            return super.extra("activeid", activeid);
        }

        public IntentBuilder_ activename(String activename) {
            return super.extra("activename", activename);
        }

    }

}
