/*
 * Shows Material snackbars anchored to an activity's content view. Each overload turns any string
 * resource ids into text through the context's resources and passes them on. All of them end in
 * the six-argument overload that takes a String message and String action text; it builds the
 * snackbar, adds an action only when a listener is given, adds a callback if one is given, and
 * shows it. The context must be an Activity, because that final overload casts it.
 */
package org.norlalio.volunteer.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import org.norlalio.volunteer.R;

public class SnackbarHelper {

    public static void showSanckbar(@NonNull Context context, @NonNull String message,
                                    int duration) {
        // Null action text, listener and callback give a plain snackbar with no button and no
        // callback.
        showSanckbar(context,message,duration,null,null,null);
    }
    public static void showSanckbar(@NonNull Context context, @StringRes int message,
                                    int duration) {
        showSanckbar(context,context.getResources().getString(message),duration,null,null,null);
    }
    public static void showSanckbar(@NonNull Context context, @NonNull String message,
                                    int duration, Snackbar.Callback callback) {
        showSanckbar(context,message,duration,null,null,callback);
    }

    public static void showSanckbar(@NonNull Context context, @StringRes int message,
                                    int duration, Snackbar.Callback callback) {
        showSanckbar(context,context.getResources().getString(message),duration,null,null,callback);
    }

    public static void showSanckbar(@NonNull Context context, @NonNull String message,
                                    int duration,@StringRes int actionText,
                                    final View.OnClickListener listener, Snackbar.Callback callback) {
        // The action text id is resolved here even if listener is null, so an unknown id throws
        // Resources.NotFoundException before anything is shown.
        showSanckbar(context,message,duration, context.getResources().getString(actionText),listener,callback);
    }

    public static void showSanckbar(@NonNull Context context, @StringRes int message,
                                    int duration,@StringRes int actionText,
                                    final View.OnClickListener listener, Snackbar.Callback callback) {
        showSanckbar(context,context.getResources().getString(message),duration,
                context.getResources().getString(actionText),listener,callback);
    }

    public static void showSanckbar(@NonNull Context context, @NonNull String message,
                                    int duration,String actionText,
                                    final View.OnClickListener listener, Snackbar.Callback callback) {
        // An application or service context fails this cast with ClassCastException;
        // android.R.id.content is the root of the activity's own layout, from which Snackbar.make
        // finds a parent to attach to.
        Snackbar snackbar = Snackbar.make(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), message,  duration);
        // snackbar上可添加按钮点击事件
        if(listener != null)
            snackbar.setAction(actionText, listener);
        if(callback != null)
            snackbar.setCallback(callback);
        snackbar.show();

    }

    public static void showSanckbar(@NonNull Context context, @StringRes int message,
                                       int duration,@StringRes int actionText,
                                       final View.OnClickListener listener) {
        showSanckbar(context,context.getResources().getString(message),duration,
                context.getResources().getString(actionText),listener,null);
    }

    public static void showSanckbar(@NonNull Context context, String message,
                                       int duration,String actionText,
                                       final View.OnClickListener listener) {
        showSanckbar(context,message,duration,actionText,listener,null);
    }

    /**
     * Finds the message TextView by the design library's snackbar_text id inside the snackbar's
     * view and colors only that text, not the action button.
     */
    private static void setSnackbarMessageTextColor(Snackbar snackbar,int color) {
        View view = snackbar.getView();
        ((TextView)view.findViewById(R.id.snackbar_text)).setTextColor(color);
    }
}
