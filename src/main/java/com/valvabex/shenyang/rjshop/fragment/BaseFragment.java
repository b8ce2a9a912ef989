/*
 * A common base for the app's fragments. Once views are bound, it caches the host as a
 * BaseActivity. It then offers a helper that hides the soft keyboard and helpers that show a long
 * Snackbar on the UI thread for a server error. It also has a back-press hook that subclasses may
 * override.
 */
package com.valvabex.shenyang.rjshop.fragment;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.BaseActivity;
import com.valvabex.shenyang.rjshop.utils.SnackbarHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class BaseFragment extends Fragment {

    BaseActivity m_Activity;

    @AfterViews
    void initBase() {
        // The cast throws ClassCastException if the host is not a BaseActivity. Every helper below
        // reads this field, so it must be set before they run.
        m_Activity = (BaseActivity) getActivity();
    }

    void hideKeyboard() {
        View view = m_Activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            ((InputMethodManager) m_Activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 服务器连接错误
     */
    @UiThread
    void connectionError() {

        SnackbarHelper.showSanckbar(m_Activity,R.string.net_server_error,Snackbar.LENGTH_LONG);
    }

    @UiThread
    void connectionError(@StringRes int strId) {

        SnackbarHelper.showSanckbar(m_Activity,strId,Snackbar.LENGTH_LONG);

    }

    /**
     * 返回键重写
     *
     * @return true to consume the key event.
     */
    public boolean onBackPressed() {
        // By default the back press is not consumed, so the host handles it.
        return false;
    }

}
