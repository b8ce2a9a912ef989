/*
 * Proof screen that shows a server page in a WebView and lets the user save the visible part as a
 * PNG. Once the views are bound, initLocalView sets up the toolbar. If the weburl extra is
 * present, it enables JavaScript and a wide viewport, copies the first stored auth cookie into the
 * WebView cookie store for the server root, and loads the root followed by weburl. The save menu
 * item draws the WebView into a bitmap on the UI thread. captureWebView then writes the file in
 * the background, and captureSuccess reports the path back on the UI thread.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.utils.AuthInterceptor_;
import org.norlalio.volunteer.utils.SnackbarHelper;

/**
 * 证明页面：显示证明网页，菜单保存网页截图
 */
@EActivity(R.layout.activity_user_prove)
@OptionsMenu(R.menu.menu_prove)
public class UserProveActivity extends BaseActivity {
    /**
     * Assigned in initLocalView and then used by the back-navigation listener and the snackbar.
     */
    private Activity activity;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.webview)
    WebView webview;

    /**
     * Path appended to the server root. When it is null or empty, no page is loaded.
     */
    @Extra
    String weburl;

    @AfterViews
    void initLocalView() {
        activity = this;
        // The toolbar's own title is cleared because toolbar_title shows the heading.
        toolbar.setTitle("");
        toolbar_title.setText("证明");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        if (!TextUtils.isEmpty(weburl)) {
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webview.setWebViewClient(new WebViewClient());
            // Only the first cookie in the stored list is copied. It is set before loadUrl so the
            // first page request can carry it.
            if (AuthInterceptor_.getInstance_(activity).getCookie() != null) {
                CookieManager.getInstance().setCookie(ConstUrls.getRoot(), AuthInterceptor_.getInstance_(activity).getCookie().get(0));
            }
            webview.loadUrl(ConstUrls.getRoot() + weburl);
        }
    }

    @OptionsItem(R.id.action_save)
    void onMenuSaveClick() {
        // 截取网页当前显示内容
        Bitmap b = Bitmap.createBitmap(webview.getWidth(), webview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Drawing happens on the UI thread before the background hand-off. The bitmap covers only
        // the view's current width and height, so page content outside the visible area is not
        // captured.
        webview.draw(canvas);
        captureWebView(b);
    }

    /**
     * 保存截图 后台
     */
    @Background
    void captureWebView(Bitmap b) {
        try {
            // Files go under the external storage root in Volunteer/Prove, and mkdirs creates any
            // missing parent folders.
            File dir = new File(Environment.getExternalStorageDirectory() + "/Volunteer/Prove/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The millisecond timestamp in the name (prove<millis>.png) keeps saves made at
            // different moments from overwriting each other.
            File file = new File(dir, "prove" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Reached only after the stream is flushed and closed, so the reported path names a
            // complete file.
            captureSuccess(file.getAbsolutePath());
        } catch (IOException e) {
            // Any IOException, including failure to open the file, shows the failure message
            // instead of the success snackbar.
            connectionError("保存失败");
        }
    }

    /**
     * 保存截图结果 UI
     */
    @UiThread
    void captureSuccess(String image) {
        SnackbarHelper.showSanckbar(activity, "已保存到" + image, 0);
    }
}
