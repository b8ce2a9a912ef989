/*
 * A Handler that shows or hides one shared progress dialog on SHOW_PROGRESS_DIALOG and
 * DISMISS_PROGRESS_DIALOG messages. A show sets the isRun flag and schedules dialog setup 100 ms
 * later on the main thread; a dismiss clears the flag and hides the dialog at once. Since setup
 * checks isRun when the timer fires, a dismiss arriving within that delay keeps the dialog from
 * appearing. Dialog and flag are static, so all instances share them.
 */
package com.valvabex.shenyang.rjshop.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;


    /**
     * Kept across shows and rebuilt only when missing or when its owner activity is finishing or
     * destroyed.
     */
    private static ProgressDialog pd;
    private static boolean isRun;

    private Context context;
    private boolean cancelable;
    private ProgressCancelListener mProgressCancelListener;

    private Activity activity;

    /**
     * The activity is recorded only for an Activity context; without it the dialog is never shown.
     */
    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        if (context instanceof Activity)
            this.activity = (Activity) context;
    }

    private void initProgressDialog(final String message) {
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Checked after the delay so that a dismiss handled first cancels this
                        // show.
                        if (isRun) {
                            synchronized (this) {
                                // Replaced when absent or when its owner is going away, because a
                                // dialog tied to a dying window cannot be shown.
                                if (pd == null || (pd.getOwnerActivity() != null
                                        && (pd.getOwnerActivity().isFinishing() || pd.getOwnerActivity().isDestroyed()))) {
                                    pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
                                }
                                if (activity != null) {
                                    pd.setOwnerActivity(activity);
                                }
                                pd.setMessage(message);
                                pd.setCancelable(cancelable);
                                pd.setCanceledOnTouchOutside(cancelable);
                                // The listener is attached only for cancelable dialogs, and back
                                // or outside-touch cancels then call it, so it must be non-null in
                                // that case.
                                if (cancelable) {
                                    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            mProgressCancelListener.onCancelProgress();
                                        }
                                    });
                                }
                                // Skips a dialog already showing; failures from show are
                                // swallowed.
                                if (!pd.isShowing() && activity != null && !activity.isFinishing()) {
                                    try {
                                        pd.show();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }

    /**
     * Dismisses only while the owner activity is alive and then clears pd so the next show builds
     * a new one; otherwise pd is kept as is.
     */
    private void dismissProgressDialog() {
        if (pd != null) {
            if (pd.isShowing()) {
                Activity activity = pd.getOwnerActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        pd.dismiss();
                    } catch (Exception e) {

                    }
                    pd = null;
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored; a show message must carry its text as a String in obj.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                synchronized (this) {
                    isRun = true;
                }

                initProgressDialog((String) msg.obj);
                break;
            case DISMISS_PROGRESS_DIALOG:
                synchronized (this) {
                    isRun = false;
                }

                dismissProgressDialog();
                break;
        }
    }


    public interface ProgressCancelListener {
        void onCancelProgress();
    }
}
