/*
 * Extends SignService with its rest client and its thread switching. onCreate builds a
 * UserRestService_ before the parent's onCreate runs. getData runs the parent's work on a
 * background thread, and ActiveListResult hands the parent's result handling to the UI thread. The
 * static intent(Context) gives a builder whose intents target this class.
 */
package org.norlalio.volunteer.service;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class SignService_
    extends SignService
{


    @Override
    public void onCreate() {
        // restService is set first, so it is already in place when SignService.onCreate runs.
        init_();
        super.onCreate();
    }

    private void init_() {
        restService = new UserRestService_(this);
    }

    public static SignService_.IntentBuilder_ intent(Context context) {
        return new SignService_.IntentBuilder_(context);
    }

    @Override
    void ActiveListResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignService_.super.ActiveListResult(result);
            }

        }
        , 0L);
    }

    @Override
    void getData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SignService_.super.getData();
                } catch (final Throwable e) {
                    // Any throwable from the parent's getData goes to the process-wide default
                    // handler, such as CrashHandler once its init has run, instead of ending the
                    // worker silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<SignService_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, SignService_.class);
        }

    }

}
