/*
 * Extends UserShowWebPageActivity with extra injection, view binding and a launch builder.
 * onCreate makes its notifier current, registers itself and copies the weburl, toolbarTitle and
 * type extras into fields, runs the parent onCreate, restores the earlier notifier and sets the
 * layout. Setting the layout fires onViewChanged, which binds the toolbar, title and WebView and
 * then runs initLocalView, so the page loads with the injected values. IntentBuilder_ writes the
 * same three extras under the key constants that injectExtras_ reads back.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;

public final class UserShowWebPageActivity_
    extends UserShowWebPageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key names shared by the builder and injectExtras_; renaming one side makes the other stop
     * finding the value.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String TOOLBAR_TITLE_EXTRA = "toolbarTitle";
    public final static String WEBURL_EXTRA = "weburl";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ attaches to it; the earlier
        // notifier is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are copied before the layout is set, so initLocalView, reached from
        // onViewChanged, already sees weburl, toolbarTitle and type.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_user_show_web_page);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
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

    public static UserShowWebPageActivity_ .IntentBuilder_ intent(Context context) {
        return new UserShowWebPageActivity_ .IntentBuilder_(context);
    }

    public static UserShowWebPageActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new UserShowWebPageActivity_ .IntentBuilder_(fragment);
    }

    public static UserShowWebPageActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserShowWebPageActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        webview = ((WebView) hasViews.internalFindViewById(R.id.webview));
        // Runs after the WebView is bound; each later setContentView call would rebind and run the
        // setup, and the page load, again.
        initLocalView();
    }

    private void injectExtras_() {
        // With no extras at all the fields keep their defaults: null weburl, null title and type
        // 0.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked separately, so a missing extra leaves its field unchanged rather
            // than overwriting it.
            if (extras_.containsKey(WEBURL_EXTRA)) {
                weburl = extras_.getString(WEBURL_EXTRA);
            }
            if (extras_.containsKey(TOOLBAR_TITLE_EXTRA)) {
                toolbarTitle = extras_.getString(TOOLBAR_TITLE_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                // If the value under this key is not an int, Bundle returns 0, which selects
                // root-relative loading.
                type = extras_.getInt(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes the three fields; nothing here reruns initLocalView, so the page
        // already shown stays as it is.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserShowWebPageActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserShowWebPageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserShowWebPageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserShowWebPageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Typed setters chain on the builder, for example
         * intent(context).weburl("a/page.html").type(0) before starting.
         */
        public UserShowWebPageActivity_ .IntentBuilder_ weburl(String weburl) {
            return ((UserShowWebPageActivity_ .IntentBuilder_) super.extra(WEBURL_EXTRA, weburl));
        }

        public UserShowWebPageActivity_ .IntentBuilder_ toolbarTitle(String toolbarTitle) {
            return ((UserShowWebPageActivity_ .IntentBuilder_) super.extra(TOOLBAR_TITLE_EXTRA, toolbarTitle));
        }

        /**
         * Pass 0 or omit it for a path under the server root; any other value makes weburl load as
         * a full address.
         */
        public UserShowWebPageActivity_ .IntentBuilder_ type(int type) {
            return ((UserShowWebPageActivity_ .IntentBuilder_) super.extra(TYPE_EXTRA, type));
        }

    }

}
