/*
 * Shows long toasts from any thread by posting to the main looper with the application context.
 * One static Toast is reused by every instance, so a new message replaces the current toast's text
 * instead of stacking another.
 */
package com.valvabex.shenyang.rjshop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valvabex.shenyang.rjshop.application.BaseApplication;

public class ToastHelper {

    private static Toast toast;

    private Context context_;

    private Handler handler_ = new Handler(Looper.getMainLooper());


    private ToastHelper(Context context) {

        context_ = context;
    }

    /**
     * Makes a new instance on each call; only the static toast is shared.
     */
    public static ToastHelper getInstance() {

        return new ToastHelper(BaseApplication.getInstance());
    }

    public void showToast(int resId) {
        showToast(context_.getString(resId));
    }

    public void showToast(String info) {

        // Posting runs creation and display on the main thread, which Toast needs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                if (toast != null) {
                    toast.setText(info);
                } else {
                    toast = Toast.makeText(context_, info, Toast.LENGTH_LONG);
                }

                toast.show();
            }
        });

    }

}
