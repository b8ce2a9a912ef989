/*
 * Abstract fragment base that holds the application object and the owning activity, and offers
 * helpers for hiding the keyboard, registering a network service with the activity and showing
 * connection errors as long snackbars. m_Activity is set only in initBase after views are bound,
 * so every helper here needs that step to have run first.
 */
package org.norlalio.volunteer.fragment;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.BaseActivity;
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.utils.SnackbarHelper;

@EFragment
public abstract class BaseFragment extends Fragment {
    @App
    protected BaseApplication app;
    /**
     * Null until initBase runs; the cast assumes the host activity is a BaseActivity.
     */
    BaseActivity m_Activity;


    @AfterViews
    void initBase() {
        m_Activity = (BaseActivity) getActivity();

    }


    void hideKeyboard() {
        // Does nothing when no view in the activity has focus.
        View view = m_Activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) m_Activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void setNetService(Object object, int netServiceID) {
        m_Activity.setNetService(object, netServiceID);
    }

    @UiThread
    void connectionError() {
        SnackbarHelper.showSanckbar(m_Activity, R.string.net_server_error, Snackbar.LENGTH_LONG);
    }

    @UiThread
    void connectionError(int errorID) {
        SnackbarHelper.showSanckbar(m_Activity, errorID, Snackbar.LENGTH_LONG);
    }

    /**
     * Returns false here; subclasses can override it to return a different value.
     */
    public boolean onBackPressed() {

        return false;
    }

}
