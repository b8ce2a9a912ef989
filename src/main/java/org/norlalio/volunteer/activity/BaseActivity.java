/*
 * Shared base for the app's activities. It registers each instance with the application on create
 * and removes it on destroy, and keeps a map of fragments that commitFragment places into their
 * containers in one transaction. It also offers helpers for the soft keyboard, a title bar, a
 * login flag stored in LocalStore, snackbar error messages posted to the UI thread, and the system
 * app-details screen. Back presses are offered to the fragment in fragment_content first.
 */
package org.norlalio.volunteer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.fragment.BaseFragment;
import org.norlalio.volunteer.net.rest.utils.NetBindHelper;
import org.norlalio.volunteer.net.rest.utils.NetBindHelper_;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;

public class BaseActivity extends AppCompatActivity {
    /**
     * Tag strings that callers can pass to showDialogFragment. The same tag finds the dialog again
     * through the support fragment manager.
     */
    public static final String FRAGMENT_ALERT_DIALOG = "ALERT_DIALOG_TAG";
    public static final String FRAGMENT_HELP_DIALOG = "HELP_DIALOG_TAG";
    public static final String FRAGMENT_PROMPT_DIALOG = "PROMPT_DIALOG_TAG";

    /**
     * Keyed by container view id, so each container holds at most one pending fragment. A HashMap
     * gives commitFragment no defined order.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Fragment> framents = new HashMap<Integer, Fragment>();

    protected BaseApplication app;
    protected NetBindHelper netBindHelper;

    private TextView title_tv;
    private ImageView left_iv;
    private ImageView right_iv;
    private View contentView;
    protected static List<Activity> activityStack = new ArrayList<Activity>();
    private RelativeLayout content_rl;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // app must be set before initBase, which registers this activity through it. Subclasses
        // that override initBase can therefore use app.
        app = BaseApplication.getInstance();
        initBase();
    }

    private void initView() {
        content_rl = (RelativeLayout) this.findViewById(R.id.content_rl);
    }

    protected void initBase() {
        app.addActivity(this);
    }

    /**
     * Undoes initBase's addActivity through the list returned by getActivityList().
     */
    @Override
    protected void onDestroy() {
        app.getActivityList().remove(this);
        super.onDestroy();
    }

    /**
     * Creates the helper on first use and reuses it after that, so every bind from this activity
     * goes through one instance. The target and workFlag are passed on unchanged.
     */
    public void setNetService(Object taget, int workFlag) {
        if (netBindHelper == null) {
            netBindHelper = NetBindHelper_.getInstance_(this);
        }

        netBindHelper.doBind(taget, workFlag);
    }

    /**
     * Only records the fragment for the next commitFragment and does not touch the fragment
     * manager. A later call with the same id replaces the earlier entry. Returns its argument.
     */
    public Fragment addFragment(int fragmentId, Fragment fragment) {
        if (framents.containsKey(fragmentId)) {
            framents.remove(fragmentId);
        }
        framents.put(fragmentId, fragment);
        return fragment;
    }

    public void showDialogFragment(DialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Replaces every recorded container in one transaction, so a single back press reverses all of
     * them. The map is not cleared, so a later commit repeats earlier entries. With an empty map,
     * an empty transaction is committed.
     */
    public void commitFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Map.Entry<Integer, Fragment> entry : framents.entrySet()) {
            int id = entry.getKey();
            Fragment frag = entry.getValue();
            ft.addToBackStack(null).replace(id, frag);
        }
        ft.commit();
    }

    /**
     * Returns the android.R.id.content frame, which is the parent of whatever layout the activity
     * set.
     */
    public View getRootView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Inflates with a null parent, so the layout root's own params are dropped and MATCH_PARENT
     * params are set instead. content_rl is looked up in the current layout. If that layout has no
     * content_rl, the view is inflated but not attached, though getContentview still returns it.
     */
    public void setContentLayout(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutId, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        initView();
        if (null != content_rl) {
            content_rl.addView(contentView);
        }
    }

    /**
     * Adds the child into content_rl rather than replacing the window content. If the current
     * layout lacks content_rl, the child is not shown.
     */
    @Override
    public void setContentView(View child) {

        initView();
        if (null != content_rl) {
            content_rl.addView(child);
        }
    }

    public View getContentview() {
        return contentView;
    }

    public ImageView getLeft() {
        return left_iv;
    }

    public ImageView getRight() {
        return right_iv;
    }

    /**
     * These title and image setters act only when their view field is non-null; otherwise they
     * return silently.
     */
    public void setTitle(String title) {
        if (null != title_tv) {
            title_tv.setText(title);
        }
    }

    @Override
    public void setTitle(int title) {
        if (null != title_tv) {
            title_tv.setText(title);
        }
    }

    public void setLeftImage(int leftRes) {
        if (null != left_iv) {
            left_iv.setImageResource(leftRes);

        }
    }

    public void setLeftDrawable(Drawable leftDraw) {
        if (null != left_iv) {
            left_iv.setImageDrawable(leftDraw);
        }
    }

    public void setRightImage(int rightRes) {
        if (null != right_iv) {
            right_iv.setImageResource(rightRes);

        }
    }

    public void setRightDrawable(Drawable rightDraw) {
        if (null != right_iv) {
            right_iv.setImageDrawable(rightDraw);
        }
    }

    public void hideTitle() {
        if (null != title_tv)
            title_tv.setVisibility(View.GONE);
    }

    public void hideLeft() {
        if (null != left_iv)
            left_iv.setVisibility(View.GONE);
    }

    /**
     * Unlike hideTitle and hideLeft, this uses INVISIBLE so the icon keeps its space. It also
     * drops the listener so the hidden icon cannot react to taps.
     */
    public void hideRight() {
        if (null != right_iv) {
            right_iv.setVisibility(View.INVISIBLE);
            right_iv.setOnClickListener(null);
        }
    }

    public void setLeftListener(View.OnClickListener listener) {
        if (null != left_iv) {
            left_iv.setOnClickListener(listener);
        }
    }

    public void setRightListener(View.OnClickListener listener) {
        if (null != right_iv) {
            right_iv.setOnClickListener(listener);
        }
    }

    /**
     * The flag lives under the "islogin" key, defaults to false, and is read fresh on every call.
     */
    public boolean isLogin() {
        return LocalStore.getBoolean(BaseApplication.getInstance(), "islogin", false);
    }

    public void setIsLogin(boolean login) {
        LocalStore.saveBoolean(BaseApplication.getInstance(), "islogin", login);
    }

    /**
     * All three connectionError overloads post to the UI thread, so they can be called from
     * background tasks. This one uses the generic server-error string resource.
     */
    void connectionError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources res = BaseActivity.this.getResources();
                String error = res.getString(R.string.net_server_error);
                SnackbarHelper.showSanckbar(BaseActivity.this, error, 0);
            }
        });
    }

    void connectionError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarHelper.showSanckbar(BaseActivity.this, error, 0);
            }
        });
    }

    void connectionError(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarHelper.showSanckbar(BaseActivity.this, resId, 0);
            }
        });
    }

    /**
     * The fragment in fragment_content is asked first. Normal back handling runs only when there
     * is no fragment or it returns false. A fragment there that is not a BaseFragment throws
     * ClassCastException.
     */
    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (null != fragment && fragment.onBackPressed()) {
        } else {
            super.onBackPressed();
        }

    }

    public BaseApplication getApp() {
        return app;
    }

    /**
     * Hiding sets both layout flags so content extends under the status bar. Showing clears the
     * same two flags.
     */
    protected void hideStatusBar(boolean hide) {
        if (hide) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Opens the system details screen for this app's package. FLAG_ACTIVITY_NEW_TASK lets the
     * intent start as a new task.
     */
    public void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();

        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // API 9 and above use the APPLICATION_DETAILS_SETTINGS action with a package URI. Older
        // versions name the settings app's InstalledAppDetails class directly.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }
}
