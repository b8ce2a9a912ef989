/*
 * Registration screen that collects a mobile number, ID number and password and posts them to the
 * server. When its views are bound it sets up the toolbar and loads an image code over HTTP, and
 * the session cookie from that response goes to the shared auth interceptor. Sending an SMS code
 * posts the mobile number and the typed image code. On success the returned check_code is kept as
 * the tag of tv_verification_code, and validateInput later compares the typed code with it.
 * Network work runs in @Background methods, which hand the raw JSON to @UiThread methods. A Timer
 * counts down on the send button and shares count with the UI thread under the activity's monitor.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.net.rest.utils.AuthInterceptor_;
import org.norlalio.volunteer.utils.IdcardInfoExtractor;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.OptionInitTask;

@EActivity(R.layout.activity_user_register)
public class UserRegisterActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById(R.id.txtsex)
    TextView txtsex;
    @ViewById(R.id.txtloginname)
    EditText txtloginname;
    @ViewById(R.id.txtpassword)
    EditText txtpassword;
    @ViewById(R.id.txtpassword1)
    EditText txtpassword1;
    @ViewById(R.id.txtactual_name)
    EditText txtactual_name;
    @ViewById(R.id.txtmobile_num)
    EditText txtmobile_num;
    @ViewById(R.id.txtid_number)
    EditText txtid_number;
    @ViewById(R.id.txtemail)
    EditText txtemail;
    @ViewById
    EditText tv_img_verification_code;
    @ViewById(R.id.tv_verification_code)
    EditText tv_verification_code;


    @ViewById(R.id.btnSubmit)
    Button btnlogin;

    @ViewById
    ImageView iv_img_vcode;

    @ViewById(R.id.tv_political_status_name)
    TextView tv_political_status_name;

    @ViewById(R.id.btnSendVC)
    TextView btnSendVC;
    Timer timer;
    TimerTask timerTask;
    /**
     * The countdown value in seconds; countReadly sets it back to SMS_WAIT_TIME.
     */
    int count = ConstUrls.SMS_WAIT_TIME;
    @RestService
    UserRestService restService;
    /**
     * Refers to this activity inside anonymous listeners and timer callbacks.
     */
    private Activity activity;

    @AfterViews
    void initLocalView() {
        activity = this;
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("注册");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // The first image code is requested as soon as the views exist; tapping the image requests
        // a new one.
        getImageVcode();
    }


    @Click(R.id.btnSubmit)
    void onSubmitClick() {
        // The registration request is sent only when every check passes.
        if (validateInput()) {
            doRegister();
        }
    }

    @Click(R.id.iv_img_vcode)
    void onIvImgVcodeClick(View v) {
        getImageVcode();
    }

    @Background
    void getImageVcode() {
        HttpURLConnection connection = null;
        try {
            // The current time in the query makes each request URL different, so a cached image is
            // not shown again.
            URL url = new URL(ConstUrls.getRoot() + "code.do?t=" + System.currentTimeMillis());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(ConstUrls.TimeOut);
            // Any status other than 200 leaves the old image in place and shows no message.
            if (connection.getResponseCode() == 200) {
                // keep the session cookie so the image code can be checked later
                Map<String, List<String>> headerFields = connection.getHeaderFields();
                // headerFields.get returns null when the response sets no cookie, and that null is
                // passed on unchanged.
                AuthInterceptor_.getInstance_(activity).setCookie(headerFields.get("Set-Cookie"));
                InputStream inputStream = connection.getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode, which then clears the
                    // image view.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    showImageVcode(bitmap);
                } finally {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            // Every IOException, timeouts included, shows the same generic connection error.
            connectionError();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @UiThread
    void showImageVcode(Bitmap bm) {
        iv_img_vcode.setImageBitmap(bm);

    }

    @Background
    void doRegister() {
        try {
            MultiValueMap<String, Object> formParts = new LinkedMultiValueMap<>();
            // The mobile number is sent as both loginname and mobile_num; the name, email, sex and
            // political status fields are not sent.
            formParts.add("loginname", txtmobile_num.getText().toString());
            formParts.add("password", txtpassword.getText().toString());
            formParts.add("id_number", txtid_number.getText().toString());
            formParts.add("mobile_num", txtmobile_num.getText().toString());
            // This is a blocking call on the background thread, and its raw JSON string is passed
            // to the UI thread.
            String ret = restService.doRegister(formParts);
            doRegisterResult(ret);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void doRegisterResult(String result) {
        // An error_code of "1" closes the screen, "-1" shows the session error, and any other
        // value, including a missing one, shows the server's error_msg.
        JSONObject jsonObject = JSON.parseObject(result);
        String error_code = jsonObject.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            activity.finish();
        } else if ("-1".equals(error_code)) {
            connectionError(R.string.net_session_error);
        } else {
            String error_msg = jsonObject.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, error_msg, 0);
        }

    }

    public boolean validateInput() {
        // Each check runs only while yes is still true, so only the first failure is reported; for
        // example, an empty mobile number shows just that message.
        boolean yes = true;
        if (TextUtils.isEmpty(txtmobile_num.getText())) {
            connectionError(R.string.error_null_txtmobile_num);
            yes = false;
        }
        if (yes && TextUtils.isEmpty(txtid_number.getText())) {
            connectionError(R.string.error_null_txtid_number);
            yes = false;
        }
        IdcardInfoExtractor idcardUtil = new IdcardInfoExtractor();
        // The ID number must pass is18Idcard after it has passed the emptiness check.
        if (yes && !idcardUtil.is18Idcard(txtid_number.getText().toString())) {
            connectionError("身份证号有误");
            yes = false;
        }
        if (yes && TextUtils.isEmpty(txtpassword.getText())) {
            connectionError(R.string.error_null_txtpassword);
            yes = false;
        } else if (yes && TextUtils.isEmpty(txtpassword1.getText())) {
            connectionError(R.string.error_null_txtpassword1);
            yes = false;

        } else if (yes && !txtpassword.getText().toString().equals(txtpassword1.getText().toString())) {
            connectionError(R.string.error_e_txtpassword_txtpassword1);
            yes = false;
        }
        // cCode stays empty until resultGetVC has stored a check_code, so no non-empty typed code
        // can match before that.
        String cCode = "";
        if (tv_verification_code.getTag() != null) {
            cCode = tv_verification_code.getTag().toString();
        }
        if (yes && TextUtils.isEmpty(tv_verification_code.getText())) {
            connectionError(R.string.error_null_tv_verification_code);
            yes = false;
        } else if (yes && !tv_verification_code.getText().toString().equals(cCode)) {
            connectionError(R.string.error_null_tv_verification_code1);
            yes = false;
        }

        return yes;
    }

    @Click(R.id.txtsex)
    void txtsex_OnClick(View v) {
        // The sex options are the text that Util reads under the name "sex.json".
        String strdata = Util.getUtil().readText(activity, "sex.json");
        new OptionInitTask(activity, v).setTitleText("请选择性别").execute("", strdata);
    }

    @Click(R.id.tv_political_status_name)
    void tv_political_status_name_OnClick(View v) {
        // The political status options come from LocalStore under "political_status_list", with an
        // empty string when nothing is stored.
        String strdata = LocalStore.getString(activity, "political_status_list", "");
        new OptionInitTask(activity, v).setError("没有可选的政治面貌！").setTitleText("请选择政治面貌").execute("", strdata);
    }

    @Click(R.id.btnSendVC)
    void onClickBtnSendVC(View v) {
        hideKeyboard();
        // Both the mobile number and the image code must be filled in, and the countdown starts
        // before the server answers.
        if (TextUtils.isEmpty(txtmobile_num.getText().toString())) {
            SnackbarHelper.showSanckbar(activity, "请输入手机号码", 0);
        } else if (TextUtils.isEmpty(tv_img_verification_code.getText().toString())) {
            SnackbarHelper.showSanckbar(activity, "请输入系统校验码", 0);
        } else {
            startCount();
            getVC();
        }
    }

    @Background
    void getVC() {
        try {
            MultiValueMap<String, Object> formParts = new LinkedMultiValueMap<>();
            formParts.add("mobile_num", txtmobile_num.getText().toString());
            formParts.add("code", tv_img_verification_code.getText().toString());
            String ret = restService.getVerificationCode(formParts);
            resultGetVC(ret);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void resultGetVC(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        String error_code = jsonObject.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            // The mobile number and check code from the response are kept as view tags;
            // validateInput reads the check_code tag.
            txtmobile_num.setTag(jsonObject.getString("mobile_num"));
            tv_verification_code.setTag(jsonObject.getString("check_code"));
        } else if ("-1".equals(error_code)) {
            connectionError(R.string.net_session_error);
        } else {
            String error_msg = jsonObject.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, error_msg, 0);
            // A server error stops the countdown and enables the button again so the user can
            // retry at once.
            countReadly();
        }
    }

    public void startCount() {
        // Cancelling the old timer first makes sure only one countdown ticks at a time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                synchronized (UserRegisterActivity.this) {
                    // While count is above zero each tick disables the button and shows the
                    // seconds left; a tick that sees zero or less calls countReadly instead.
                    if (count > 0) {
                        UserRegisterActivity.this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                UserRegisterActivity.this.btnSendVC.setEnabled(false);
                                UserRegisterActivity.this.btnSendVC.setText(" "+count+ " 秒 ");
                            }
                        });
                    } else {
                        countReadly();
                    }
                    count--;
                }
            }
        };
        // The first tick runs at once, and later ticks follow every 1000 ms.
        timer.schedule(timerTask, 0, 1000); //period in milliseconds
    }


    void countReadly() {
        // The button reset and the count restore run on the main thread, but timer.cancel below
        // runs on the calling thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                UserRegisterActivity.this.btnSendVC.setEnabled(true);
                UserRegisterActivity.this.btnSendVC.setText("发送验证码");
                // When called from a tick, this block waits for the tick's lock to be released, so
                // the tick's count-- runs first and the reset to SMS_WAIT_TIME wins.
                synchronized (UserRegisterActivity.this) {
                    UserRegisterActivity.this.count = ConstUrls.SMS_WAIT_TIME;
                }
            }
        });
        // Cancelling stops further ticks, but a tick that is already running still finishes.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps ticks from touching the views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
