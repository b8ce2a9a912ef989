/*
 * Wraps MainActivity with its AndroidAnnotations wiring. onCreate builds the REST client before
 * the parent's onCreate runs, then sets the main layout, and each setContentView call fires
 * onViewChangedNotifier_, which calls onViewChanged and so initView. The result and count
 * callbacks are posted to the UI thread. doLogin, doGetMemberInfo, checkVersion,
 * getActivityTypeList, getArea and getNotReadMsgCnt run the parent's version as BackgroundExecutor
 * tasks. IntentBuilder_ targets this subclass, so starting it through intent(...) is what makes
 * these hooks run.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.UserRestService_;

/**
 * Subclass of MainActivity that creates restService, calls initView once the layout is set, and
 * sends the annotated methods to the UI or background thread.
 */
public final class MainActivity_
        extends MainActivity
        implements HasViews, OnViewChangedListener {

    /**
     * onCreate makes this the current static notifier while init_ registers the activity, so
     * notifyViewChanged on it reaches this activity's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current before, which is kept so it can
        // be put back once the parent's onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must come before super.onCreate so the listener joins this activity's notifier and
        // restService is already set when the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations by other components off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, and this call triggers onViewChanged and
        // so initView once the view tree exists.
        setContentView(R.layout.activity_main_vol);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's T picks the type, so a wrong view type fails with
        // ClassCastException where the result is assigned, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Builds the REST client with this activity as its context and stores it in the parent's
        // restService field.
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is in place, so calling any of
        // them again runs onViewChanged and initView again.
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
     * The returned builder opens MainActivity_, not MainActivity, so the notifier and thread hooks
     * here take effect.
     */
    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variants let startForResult send the result back to that fragment rather than to
     * its activity.
     */
    public static MainActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * MainActivity binds no view fields; initView finds the tab host itself.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    @Override
    void loginResult(final String result) {
        // The parent's handler is posted to the UI thread with zero delay, so a caller on a
        // background thread can hand over a result that the parent then handles on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // MainActivity_.super reaches the parent method; a plain call would land in this
                // override again and post itself without end.
                MainActivity_.super.loginResult(result);
            }
        }, 0L);
    }

    @Override
    void memberInfoResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Same UI-thread posting as loginResult.
                MainActivity_.super.memberInfoResult(result);
            }
        }, 0L);
    }

    @Override
    void checkVersionResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.checkVersionResult(result);
            }
        }, 0L);
    }

    @Override
    void getActivityTypeListResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.getActivityTypeListResult(result);
            }
        }, 0L);
    }

    @Override
    void getNotReadMsgCntResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.getNotReadMsgCntResult(result);
            }
        }, 0L);
    }

    @Override
    public void showmsgcount(final int msg) {
        // This method is public, so other components may call it from any thread; msg is captured
        // as a final for the posted task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showmsgcount(msg);
            }
        }, 0L);
    }

    @Override
    void doLogin(final String name, final String password) {
        // The parent's doLogin runs as a BackgroundExecutor task and this call returns at once;
        // name and password are captured as finals.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.doLogin(name, password);
                } catch (Throwable e) {
                    // Any Throwable from the parent's work goes to the process's default
                    // uncaught-exception handler, just as an uncaught failure on this worker
                    // thread would.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doGetMemberInfo(final String member_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Same background task pattern as doLogin, for each of the remaining do, check
                    // and get methods.
                    MainActivity_.super.doGetMemberInfo(member_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void checkVersion() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.checkVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getActivityTypeList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.getActivityTypeList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getArea(final String area_version) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.getArea(area_version);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getNotReadMsgCnt() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.getNotReadMsgCnt();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * At most one of the two fragment fields is set, and it decides which object starts the
     * activity and so which onActivityResult gets the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MainActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment should be
            // attached, because getActivity() is null otherwise.
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first, then the framework fragment, then an Activity
            // context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Built on the same context, so the caller can chain follow-up calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
