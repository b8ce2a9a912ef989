/*
 * Extends UserProveActivity and uses the AndroidAnnotations runtime to bind its views, read its
 * intent extra, handle its menu and move two methods onto other threads. onCreate swaps in this
 * instance's notifier only while init_ registers the listener and reads the "weburl" extra, then
 * restores the previous one. The later setContentView call notifies listeners, so onViewChanged
 * binds the toolbar, title and WebView and then calls initLocalView. captureWebView runs the
 * parent's work on a background executor, and captureSuccess runs the parent's work on the UI
 * thread. IntentBuilder_ builds the launching intent from a context or from either kind of
 * fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;

public final class UserProveActivity_ extends UserProveActivity implements HasViews, OnViewChangedListener {

    public static final String WEBURL_EXTRA = "weburl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The replaced notifier is kept so it can be put back once init_ has registered this
        // activity with its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay null until this call, because setContentView is what triggers
        // onViewChanged.
        setContentView(R.layout.activity_user_prove);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller's target type that does not match the view with this
        // id fails with a ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static UserProveActivity_.IntentBuilder_ intent(Context context) {
        return new UserProveActivity_.IntentBuilder_(context);
    }

    public static UserProveActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UserProveActivity_.IntentBuilder_(fragment);
    }

    public static UserProveActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new UserProveActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields belong to the parent, and initLocalView is called only after all three are
        // bound.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        webview = ((WebView) hasViews.internalFindViewById(R.id.webview));
        initLocalView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_prove, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only action_save is handled here; every other id goes to the parent.
            case R.id.action_save:
                onMenuSaveClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void injectExtras_() {
        // Without extras or without the key, weburl keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(WEBURL_EXTRA)) {
                weburl = extras_.getString(WEBURL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again makes weburl follow the intent that replaced the old one.
        injectExtras_();
    }

    @Override
    void captureSuccess(final String image) {
        // The task has zero delay, and the parent's method runs on the main thread whatever thread
        // called this one.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserProveActivity_.super.captureSuccess(image);
            }
        }, 0L);
    }

    @Override
    void captureWebView(final Bitmap b) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserProveActivity_.super.captureWebView(b);
                } catch (Throwable e) {
                    // A Throwable from the parent's work goes to the default uncaught handler so
                    // it is not lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<UserProveActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, UserProveActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserProveActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserProveActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch is tried in order through the support fragment, the platform fragment,
            // then an Activity context; a plain context falls back to startActivity, which ignores
            // requestCode.
            if (fragmentSupport!= null) {
                fragmentSupport .startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return (new PostActivityStarter(context));
        }

        public UserProveActivity_.IntentBuilder_ weburl(String weburl) {
            // This uses the same "weburl" key that injectExtras_ reads.
            return super.extra("weburl", weburl);
        }

    }

}
