/*
 * Shows the details of one project type in a WebView with two tabs and a submit button. Once the
 * views are bound, initView sets up the toolbar, marks the first tab as checked, configures the
 * WebView and calls getProjectInfo. getProjectInfo posts the type code on a worker thread and
 * hands the raw reply to projectInfoResult on the UI thread. When error_code is "1",
 * projectInfoResult stores projectInfo and loads its contents page. The tab clicks and the submit
 * button all read projectInfo, so until it arrives they only change the tab look or do nothing.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.ProjectInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.view.CheckableLinearLayout;

@EActivity(R.layout.activity_project_detail)
public class ProjectDetailActivity extends BaseActivity {
    /**
     * Kept so the anonymous toolbar listener and the apply-screen launch can refer to this
     * Activity.
     */
    private Activity activity;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Shown as the toolbar text and passed on unchanged to the apply screen.
     */
    @Extra
    String title;
    /**
     * Sent to the server as pj_type and also passed on to the apply screen.
     */
    @Extra
    String type;

    @ViewById(R.id.ll_comment)
    CheckableLinearLayout ll_comment;

    @ViewById(R.id.ll_note)
    CheckableLinearLayout ll_note;

    @ViewById(R.id.webview)
    WebView webview;

    @RestService
    UserRestService userRestService;

    /**
     * Stays null until a reply with error_code "1" is parsed; every click handler checks it before
     * using the URLs.
     */
    ProjectInfo projectInfo = null;


    @AfterViews
    void initView() {
        activity = this;
        // Runs before getProjectInfo below, so the service already has ConstUrls.TimeOut applied
        // when the first request is made.
        setNetService(userRestService, ConstUrls.TimeOut);

        // The built-in title is emptied because the text is shown in toolbar_title instead.
        toolbar.setTitle("");
        toolbar_title.setText(title);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // The comment tab starts selected, which matches the contents URL that projectInfoResult
        // loads first.
        toggleView(ll_comment,ll_note);

        // The WebView settings are applied before any URL can be loaded into it.
        setWebView();
        getProjectInfo();
    }

    @Background
    void getProjectInfo() {
        try {
            // The form body carries a single key, pj_type, holding the type extra.
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("pj_type", type);
            // The call blocks this worker thread; only the raw response string crosses over to the
            // UI-thread method.
            projectInfoResult(userRestService.getProjectInfo(map));
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void projectInfoResult(String result) {
        // The expected envelope looks like {"error_code":"1","bus_json":...}; bus_json is read
        // back as text and parsed a second time into ProjectInfo.
        JSONObject project = JSON.parseObject(result);
        String errorCode = project.getString("error_code");
        // The null check comes first so that a missing error_code falls through to connectionError
        // and does not throw.
        if (errorCode != null && errorCode.equals("1")) {
            projectInfo = JSON.parseObject(project.getString("bus_json"), ProjectInfo.class);
            // The server gives relative paths, so they are prefixed with the root; for example,
            // root plus "/p/1.html" gives the full page address.
            webview.loadUrl(ConstUrls.getRoot() + projectInfo.getPj_contents_url());
        } else {
            connectionError();
        }
    }

    void setWebView(){
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // The cache is skipped, so each tab switch fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // enableSlowWholeDocumentDraw exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.enableSlowWholeDocumentDraw();

        }
        // Both overrides only call super, so the page title and progress change nothing in the UI.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            /**
             * 处理页面加载进度
             */
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        // Links open inside this WebView instead of another app; returning true tells the WebView
        // that the load has already been handled.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * This selects the comment tab and reloads the contents page; before projectInfo exists it
     * only changes the tab colours.
     */
    @Click(R.id.ll_comment)
    void onLlCommentClick(View view){
        toggleView(ll_comment,ll_note);
        if(projectInfo!=null){
            webview.loadUrl(ConstUrls.getRoot()+projectInfo.getPj_contents_url());
        }
    }

    /**
     * This selects the note tab and loads the attentions page, again only when projectInfo has
     * arrived.
     */
    @Click(R.id.ll_note)
    void onLlNoteClick(View view){
        toggleView(ll_note,ll_comment);
        if(projectInfo!=null){
            webview.loadUrl(ConstUrls.getRoot()+projectInfo.getPj_attentions_url());
        }
    }

    /**
     * Taps are ignored until project info has loaded; the apply screen gets the same type and
     * title extras.
     */
    @Click(R.id.btn_submit)
    void onBtnSubmitClick(View view){
        if(projectInfo!=null){
            ProjectApplyActivity_.intent(activity).type(type).title(title).start();
        }
    }

    /**
     * The first layout becomes checked and the second unchecked; each layout's first child has to
     * be a TextView, or the casts throw ClassCastException.
     */
    private void toggleView(CheckableLinearLayout clLayout1, CheckableLinearLayout clLayout2){
        clLayout1.setChecked(true);
        ((TextView)clLayout1.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_selected_text));
        clLayout2.setChecked(false);
        ((TextView)clLayout2.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_unselected_text));
    }


}
