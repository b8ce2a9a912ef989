/*
 * Wraps an RxJava subscriber around a loading dialog and a callback listener. onStart shows the
 * dialog, while onCompleted and onError hide it before passing on to the listener; onError can
 * also show the error message in a snackbar. The dialog is driven by ProgressDialogHandler
 * messages, where what 1 shows it and what 2 hides it. This subscriber is registered as the
 * handler's cancel listener, so a cancel calls onCancelProgress.
 */
package com.valvabex.shenyang.rjshop.net.rest.utils;

import android.content.Context;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.application.BaseApplication;
import com.valvabex.shenyang.rjshop.utils.ProgressDialogHandler;
import com.valvabex.shenyang.rjshop.utils.SnackbarHelper;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressDialogHandler.ProgressCancelListener {
    public interface SubscriberOnNextListener<T> {
        void onNext(T t);

        void onError(Throwable e);

        void onCompleted();
    }

    private SubscriberOnNextListener mSubscriberOnNextListener;
    private Context context;
    //进度条
    private ProgressDialogHandler mProgressDialogHandler;
    /**
     * mShowError controls the snackbar and mShowLoadingr controls the dialog. Both default to
     * true, and only the three- and four-argument constructors change them.
     */
    private boolean mShowError = true;
    private boolean mShowLoadingr = true;

    public ProgressSubscriber(SubscriberOnNextListener mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
    }

    public ProgressSubscriber(SubscriberOnNextListener mSubscriberOnNextListener, Context context, boolean mShowError) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
        this.mShowError = mShowError;
    }

    public ProgressSubscriber(SubscriberOnNextListener mSubscriberOnNextListener, Context context, boolean mShowError, boolean mShowLoadingr) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
        this.mShowError = mShowError;
        this.mShowLoadingr = mShowLoadingr;
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null && mShowLoadingr) {
            mProgressDialogHandler.obtainMessage(1,
                    BaseApplication.getInstance().getString(R.string.net_loading)).sendToTarget();
        }
    }

    /**
     * Nulls the handler after sending the hide message. A later onCompleted or onError then sends
     * no second hide, and this subscriber can never show the dialog again. When mShowLoadingr is
     * false, nothing is sent.
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null && mShowLoadingr) {
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
        mSubscriberOnNextListener.onCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        dismissProgressDialog();

        //显示错误提示
        if (mShowError) {
            // The snackbar text is the Throwable's message, such as the server error_msg or the
            // session-timeout text set by ObservableHelper.
            SnackbarHelper.showSanckbar(context, throwable.getMessage(), 0);
        }
        mSubscriberOnNextListener.onError(throwable);
    }

    @Override
    public void onNext(T t) {
        mSubscriberOnNextListener.onNext(t);
    }

    @Override
    public void onCancelProgress() {
        // Cancelling the dialog unsubscribes, which stops the upstream request. The guard keeps it
        // from unsubscribing twice.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
