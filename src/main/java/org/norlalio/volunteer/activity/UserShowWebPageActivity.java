/*
 * Shows a web page inside a WebView under a toolbar whose title and address come from intent
 * extras. When type is 0 the address is treated as a path under ConstUrls.getRoot(), otherwise it
 * is loaded as given. Location requests from the page go through a two-button dialog, and link
 * clicks are split by scheme: http and https stay in the view, tel, mailto and geo go to the
 * system, and every other scheme is dropped.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;

@EActivity(R.layout.activity_user_show_web_page)
public class UserShowWebPageActivity extends BaseActivity {
    /**
     * Held so the anonymous listeners below can finish this screen and build dialogs on it.
     */
    private Activity activity;
    @ViewById(R.id.webview)
    WebView webview;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @Extra
    String weburl;
    @Extra
    String toolbarTitle;
    /**
     * Default 0 means a launch without this extra loads weburl relative to the server root.
     */
    @Extra
    int type = 0;

    @AfterViews
    void initLocalView() {
        activity = this;
        // Blanking the built-in title leaves the custom toolbar_title view as the only visible
        // title.
        toolbar.setTitle("");
        toolbar_title.setText(toolbarTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        // With a null or empty weburl the WebView is left unconfigured and blank while the back
        // button still works.
        if (!TextUtils.isEmpty(weburl)) {

            WebSettings webSettings = webview.getSettings();
            // Together with the overview mode below, the page is laid out on a wide viewport and
            // zoomed out to fit the screen width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            // Every load goes to the network, so pages always reflect current server content.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //缓存数据
            webSettings.setDomStorageEnabled(true);
            //启动音频自动播放
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            // Example: type 0 and weburl "a/page.html" load getRoot() followed directly by
            // "a/page.html"; no separator is added, so weburl must be written to join the root as
            // is.
            if (type == 0) {
                webview.loadUrl(ConstUrls.getRoot() + weburl);
            } else {
                webview.loadUrl(weburl);
            }

            // The title and progress overrides only delegate; the geolocation override adds the
            // prompt.
            webview.setWebChromeClient(new WebChromeClient() {

                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                    // The dialog cannot be cancelled, so the callback runs once, from OK (allow)
                    // or Cancel (deny); the last argument false means the choice is not kept for
                    // later requests.
                    new AlertDialog.Builder(activity)
                            .setTitle(origin)
                            .setMessage("是否允许该网页获取您的位置信息？")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, true, false);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .show();
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

            });
            webview.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The prefix test matches both http and https; loading here and returning true
                    // keeps navigation inside this WebView.
                    if (Uri.parse(url).getScheme().startsWith("http")) {
                        view.loadUrl(url);
                        return true;
                    } else if (Uri.parse(url).getScheme().startsWith("tel") || Uri.parse(url).getScheme().startsWith("mailto") || Uri.parse(url).getScheme().startsWith("geo")) {
                        // Handed to whichever app handles the URI, for example a dialer for a tel
                        // link.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // Any other scheme also returns true, so the navigation is swallowed and the
                    // page does not change.
                    return true;
                }
            });

        }


    }
}
