/*
 * Startup screen that shows the app version, asks the user to turn on location if both GPS and
 * network location are off, then runs load(). load() fires up to four background requests
 * (auto-login with stored credentials, version check, activity-type lists and the start-page
 * advert) and starts the location service. Each @Background method passes its raw response to a
 * @UiThread handler. The login, version and list handlers set loginmark, versionmark and listmark
 * and call pageload(), which leaves for the main or advert screen only once all three are true.
 * The advert result only stores its show flag and starts an image download, so it never holds up
 * navigation.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvabex.shenyang.rjshop.service.DownloadService_;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.service.LocationService_;
import org.norlalio.volunteer.utils.DownloadUtil;
import org.norlalio.volunteer.utils.FileHelper;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.view.CommonDialog;

@EActivity(R.layout.activity_user_start)
public class UserStartActivity extends BaseActivity {

    /**
     * Holds this activity, assigned first in initLocalView; it is the Context for dialog
     * listeners, result handlers and navigation.
     */
    private Activity activity;
    @RestService
    UserRestService restService;

    @ViewById(R.id.txtversion)
    TextView txtversion;

    /**
     * Each flag is set only by its own request path, and pageload() needs all three to be true.
     * Nothing resets them, so after a later load() a flag that is already true stays true.
     */
    boolean loginmark = false;
    boolean versionmark = false;
    boolean listmark = false;


    @AfterViews
    void initLocalView() {
        // Must be assigned before isOPen(activity) and the handlers that run after load().
        activity = this;
        //隐藏状态栏
        hideStatusBar(true);

        //设定 restService 及超时时间
        setNetService(restService, ConstUrls.TimeOut);

        // 版本号
        String version = BaseApplication.getInstance().getVersionName();
        txtversion.setText(version);

        // When location is off, load() waits for the dialog. The negative button loads at once.
        // The positive button opens location settings, and when the user comes back, onRestart()
        // runs load().
        if (!isOPen(activity)) {
            CommonDialog commonDialog = CommonDialog.getInstance(5, "提示",
                    "请开启您手机的定位功能！");
            commonDialog
                    .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            openGPS(activity);
                        }
                    });
            commonDialog
                    .setNegativeBtnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            load();
                        }
                    });
            commonDialog.show(getFragmentManager(), "location_open");

        } else {
            load();
        }
    }

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @return true 表示开启
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置（AGPS）
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Returns false only when both providers are disabled.
        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * 强制帮用户打开GPS
     */
    public void openGPS(final Context context) {
        Intent GPSIntent = new Intent();
        // Sends a broadcast aimed at the system Settings widget provider component, with the
        // ALTERNATIVE category and a custom data URI. A CanceledException is only printed.
        GPSIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        // Every return to this screen repeats the whole startup: all requests, the service start
        // and the advert fetch.
        load();
        super.onRestart();
    }

    // 启动额外service服务
    private void pagestartServices() {
        Intent locationIntent = new Intent(activity, LocationService_.class);
        startService(locationIntent);
    }

    void load() {
        String loginname = LocalStore.getString(
                BaseApplication.getInstance(), "login_name", "");
        String password = LocalStore.getString(
                BaseApplication.getInstance(), "password", "");
        // A missing login name or password counts as login done, so no network call is made for
        // it.
        if (TextUtils.isEmpty(loginname) || TextUtils.isEmpty(password)) {
            // 没有本地账号信息，无需登录
            loginmark = true;
        } else {
            // 重新登录
            doLogin(loginname, password);
        }
        // 版本检测
        checkVersion();
        // 加载 活动类型列表
        getActivityTypeList();
        // 启动service
        pagestartServices();

        // 获取广告页通告
        getStartPage();
    }

    /**
     * 执行登陆 后台
     */
    @Background
    void doLogin(String username, String password) {
        try {
            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
            formData.add("loginname", username);
            formData.add("password", password);
            // On a RestClientException, loginmark stays false, so this run never reaches
            // pageload() navigation.
            String result = restService.login(formData);
            loginResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * 登陆结果处理 UI
     */
    @UiThread
    void loginResult(String result) {
        JSONObject jsonResult = JSON.parseObject(result);
        String resultflag = jsonResult
                .getString("resultflag");
        // Only resultflag "1" marks the user as logged in. loginmark is set either way, so a
        // rejected login still lets startup continue.
        if (resultflag != null && resultflag.equals("1")) {
            setIsLogin(true);
        }
        loginmark = true;
        pageload();
    }

    /**
     * 检测版本 后台
     */
    @Background
    void checkVersion() {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            // version_type is always sent as "1".
            params.add("version_type", "1");// 客户端类型，固定为1
            String json = restService.checkVersion(params);
            checkVersionResult(json);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * 检测版本结果 UI
     */
    @UiThread
    void checkVersionResult(String json) {
        JSONObject resultJson = JSON.parseObject(json);
        String error_code = resultJson
                .getString("error_code");
        // Any error_code other than "1" is a failure. "-1" shows the session error message and
        // anything else the generic one. versionmark stays false, so startup stops here.
        if (error_code == null || !error_code.equals("1")) {
            if ("-1".equals(error_code)) {
                String error_msg = resultJson
                        .getString("error_msg");
                connectionError(R.string.net_session_error);
            } else {
                connectionError();
            }
            return;
        }
        JSONObject dateJson = JSON.parseObject(resultJson
                .getString("bus_json"));
        String version = BaseApplication.getInstance().getVersionName();
        // This is an exact string comparison with the installed version name, so any difference,
        // higher or lower, shows the update dialog. For example, installed "1.2" against server
        // "1.3" shows the dialog.
        if (version.equals(dateJson
                .getString("version_num"))) {
            versionmark = true;
            pageload();
        } else {
            showUpdateDialog(
                    dateJson.getString("version_num"),
                    dateJson.getString("download_path"));
            return;
        }

    }

    /**
     * 更新版本确认框
     */
    private void showUpdateDialog(final String latestVersion, final String url) {

        final CommonDialog commonDialog = CommonDialog.getInstance(5, "提示", "确定更新到版本:"
                + latestVersion);
        commonDialog
                .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The download URL is the root plus the server's relative path, and the
                        // title is the app name followed by the version. versionmark is set right
                        // after the download is handed off, not when it finishes, so navigation
                        // can go ahead during the download.
                        DownloadUtil downloadUtil = DownloadUtil.getInstance();
                        // 下载应用
                        downloadUtil.download(
                                activity,
                                ConstUrls.getRoot()+url,
                                "志愿辽宁" + latestVersion);

                        versionmark = true;
                        pageload();
                    }
                });
        commonDialog
                .setNegativeBtnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Declining exits the app, so the update cannot be skipped.
                        arg0.dismiss();
                        BaseApplication.getInstance()
                                .exitActivity();
                    }
                });
        commonDialog.show(getFragmentManager(), "update_version");
    }


    /**
     * 取得活动类型 后台
     */
    @Background
    void getActivityTypeList() {
        try {
            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
            // Sends an empty form.
            String result = restService.getActivityTypeList(formData);
            getActivityTypeListResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * 取得活动类型 UI
     */
    @UiThread
    void getActivityTypeListResult(String result) {
        JSONObject resultJson = JSON.parseObject(result);
        String error_code = resultJson
                .getString("error_code");
        // On success, each list is cached as a raw JSON string under a fixed key in LocalStore.
        if (error_code != null && error_code.equals("1")) {
            JSONObject dataJson = JSON.parseObject(resultJson
                    .getString("bus_json"));

            LocalStore.SaveString(activity, "activity_type_list",
                    dataJson.getString("activity_type_list"));
            LocalStore.SaveString(activity, "TEAM_PROPERTY_LIST",
                    dataJson.getString("team_property_list"));
            LocalStore.SaveString(activity, "cn_nation_list",
                    dataJson.getString("cn_nation_list"));
            LocalStore.SaveString(activity, "political_status_list",
                    dataJson.getString("political_status_list"));
            LocalStore.SaveString(activity, "social_identity_list",
                    dataJson.getString("social_identity_list"));
            LocalStore.SaveString(activity, "educational_status_list",
                    dataJson.getString("educational_status_list"));

            //app使用帮助url地址(服务器)
            LocalStore.SaveString(activity, "app_use_manual_url",
                    dataJson.getString("app_use_manual_url"));


            /**
             * 判断是否需要重新获取省市区数据
             */

            String currentSpAreaVersion = LocalStore.getString(activity,
                    "zyz_area_version", "");
            // Area data is fetched again when the stored version differs from the server's or the
            // area file is missing. On first launch the stored value defaults to "", so it differs
            // and the data is fetched.
            if (!currentSpAreaVersion.equals(dataJson.getString("zyz_area_version"))
                    || !FileHelper.hasArea()) {
                getArea(dataJson.getString("zyz_area_version"));
            }
        } else {
            if ("-1".equals(error_code)) {
                String error_msg = resultJson
                        .getString("error_msg");
                if (error_msg == null || "".equals(error_msg)) {
                    error_msg = getResources().getString(
                            R.string.login_error6);
                }
                SnackbarHelper.showSanckbar(activity, error_msg, 0);
            } else {
                connectionError();
            }
        }
        // listmark is set on both success and failure, so a failed list request does not block
        // navigation, unlike a failed version check.
        listmark = true;
        pageload();
    }


    /**
     * 获得省市区
     */
    @Background
    void getArea(String zyz_area_version) {
        try {
            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
            String result = restService.getArea(formData);
            areaResult(result, zyz_area_version);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    void areaResult(final String result,
                    final String zyz_area_version) {
        LocalStore.SaveString(activity, "zyz_area_version",
                zyz_area_version);
        JSONObject resultJson = JSON.parseObject(result);
        String error_code = resultJson.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
           FileHelper.writeArea(resultJson.getString("bus_json"));
        }
    }


    // 转向主页面
    void pageload() {
        if (loginmark && versionmark && listmark) {
            // is_show_advert comes from an earlier getStartPageResult, or from this run's if it
            // has already arrived; it defaults to "0", which goes to the main screen.
            if (LocalStore.getString(activity,
                    "is_show_advert", "0").equals("0")) {
                // finish() takes this screen out of the back stack.
                MainActivity_.intent(activity).start();
                activity.finish();
            } else {
                UserAdvertActivity_.intent(activity).start();
                activity.finish();
            }
        }
    }


    /**
     * 获取开屏广告 后台
     */
    @Background
    void getStartPage() {
        try {
            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
            String result = restService.getStartPage(formData);
            getStartPageResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * 获取开屏广告结果 UI
     */
    @UiThread
    void getStartPageResult(String result) {
        JSONObject resultJson = JSON.parseObject(result);
        String error_code = resultJson
                .getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            JSONObject dataJson = JSON.parseObject(resultJson
                    .getString("bus_json"));
            // 保存是否有显示广告记录
            LocalStore.SaveString(activity, "is_show_advert",
                    dataJson.getString("is_show"));

            // The server's relative image path is appended to the root URL. The image is saved
            // under a fixed file name in the external storage folder below.
            String fromUrl = ConstUrls.getRoot()
                    + dataJson.getString("url");
            String toUrl = Environment.getExternalStorageDirectory()
                    + "/Volunteer/AdvertImg/";

            //如果不存在 创建文件夹
            File file = new File(toUrl);
            // mkdirs() also creates missing parent folders, and its result is not checked.
            if (!file.exists()) {
                file.mkdirs();
            }

            DownloadService_.intent(activity).doDownload(fromUrl,
                    toUrl + "advertimg2.png")
                    .start();


        } else {
            if ("-1".equals(error_code)) {
                String error_msg = resultJson
                        .getString("error_msg");
                if (error_msg == null || "".equals(error_msg)) {
                    error_msg = getResources().getString(
                            R.string.login_error6);
                }
                SnackbarHelper.showSanckbar(activity, error_msg, 0);
            } else {
                connectionError();
            }
        }
    }


    // 屏蔽返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app and is consumed. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // 立即退出应用
            BaseApplication.getInstance()
                    .exitActivity();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
