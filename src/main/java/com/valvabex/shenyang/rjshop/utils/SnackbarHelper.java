/*
 * Overloads resolve string resources and funnel into one method that builds and shows a Snackbar
 * on the activity's content view. Every path ends at the String-action overload, which casts the
 * context to Activity, so any other context throws ClassCastException. The action is set only when
 * a click listener is passed, and the callback only when non-null.
 */
package com.valvabex.shenyang.rjshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;

public class SnackbarHelper {

    /**
     * Duration goes straight to Snackbar.make, e.g. Snackbar.LENGTH_SHORT.
     */
    public static void showSanckbar(@NonNull Context context, @NonNull String message, int duration) {
        showSanckbar(context, message, duration, null, null, null);
    }

    public static void showSanckbar(@NonNull Context context, @StringRes int resId, int duration) {
        Resources res = context.getResources();
        showSanckbar(context, res.getString(resId), duration, null, null, null);
    }

    public static void showSanckbar(@NonNull Context context, @NonNull String message, int duration, Snackbar.Callback callback) {
        showSanckbar(context, message, duration, null, null, callback);
    }

    public static void showSanckbar(@NonNull Context context, @StringRes int resId, int duration, Snackbar.Callback callback) {
        Resources res = context.getResources();
        showSanckbar(context, res.getString(resId), duration, null, null, callback);
    }

    /**
     * The action text is resolved before the call, so actionRes must be a valid id even when the
     * listener is null.
     */
    public static void showSanckbar(@NonNull Context context, @NonNull String message, int duration, @StringRes int actionRes, View.OnClickListener onClickListener, Snackbar.Callback callback) {
        showSanckbar(context, message, duration, context.getResources().getString(actionRes), onClickListener, callback);
    }

    public static void showSanckbar(@NonNull Context context, @StringRes int resId, int duration, @StringRes int actionRes, View.OnClickListener onClickListener, Snackbar.Callback callback) {

        Resources res = context.getResources();

        showSanckbar(context, res.getString(resId), duration, res.getString(actionRes), onClickListener, callback);
    }


    public static void showSanckbar(@NonNull Context context, @NonNull String message, int duration, String actionRes, View.OnClickListener onClickListener, Snackbar.Callback callback) {
        // android.R.id.content is the root of the activity's own layout, so the bar attaches
        // inside it.
        Snackbar bar = Snackbar.make(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), message, duration);

        if (onClickListener != null) {
            bar.setAction(actionRes, onClickListener);
        }

        if (callback != null) {
            bar.setCallback(callback);
        }

        bar.show();
    }

    public static void showSanckbar(@NonNull Context context, @StringRes int resId, int duration, @StringRes int actionRes, View.OnClickListener onClickListener) {

        Resources res = context.getResources();

        showSanckbar(context, res.getString(resId), duration, res.getString(actionRes), onClickListener, null);
    }

    /**
     * Finds the message TextView by its snackbar_text id and recolours its text.
     */
    private static void setSnackbarMessageTextColor(Snackbar snackbar, int color) {
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
    }
}
