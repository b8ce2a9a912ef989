/*
 * Password-recovery screen: the user loads an image check code, requests an SMS verification code,
 * then submits a new password. Network work runs in @Background methods, and their JSON replies
 * come back through @UiThread handlers. The SMS reply stores the server's mobile number and check
 * code as tags on the input fields, and validateInput compares the typed values with those tags
 * before resetPassword may run. Between requests a Timer counts down on the send button, sharing
 * the count field with the UI thread under a lock on the activity, and onDestroy stops it.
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
import org.norlalio.volunteer.utils.SnackbarHelper;

@EActivity(R.layout.activity_user_forget_pass)
public class UserForgetPassActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;


    @ViewById(R.id.btnSubmit)
    Button btnlogin;

    @ViewById(R.id.txtpassword)
    EditText txtpassword;
    @ViewById(R.id.txtre_pessword)
    EditText txtre_pessword;
    @ViewById(R.id.txtid_number)
    EditText txtid_number;
    @ViewById(R.id.tv_verification_code)
    EditText tv_verification_code;
    @ViewById(R.id.txtmobile_num)
    EditText txtmobile_num;

    @ViewById(R.id.btnSendVC)
    TextView btnSendVC;

    @ViewById
    EditText tv_img_verification_code;

    @ViewById
    ImageView iv_img_vcode;


    @RestService
    UserRestService restService;
    /**
     * Set in initLocalView and used by callbacks on other threads as the host for snackbars,
     * finish and runOnUiThread.
     */
    private Activity activity;
    Timer timer;
    TimerTask timerTask;

    /**
     * Seconds left in the send-button countdown; the timer thread and the UI thread read and write
     * it under the activity's monitor.
     */
    int count = ConstUrls.SMS_WAIT_TIME;

    @AfterViews
    void initLocalView() {
        activity = this;

        // Hands restService and the shared timeout to BaseActivity before any request is made;
        // getImageVcode just below is the first one.
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
        toolbar_title.setText("找回密码");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        // The image code is fetched as soon as the screen opens, because an SMS code cannot be
        // requested without it.
        getImageVcode();

    }

    @Click(R.id.btnSubmit)
    void onSubmitClick() {
        hideKeyboard();
        if (this.validateInput()) {
            resetPassword();
        }
    }

    @Click(R.id.iv_img_vcode)
    void onIvImgVcodeClick(View view) {
        getImageVcode();
    }

    @Background
    void getImageVcode() {
        try {
            // The current time as a query parameter makes each request URL different from the
            // last, so a tap does not reuse an earlier URL.
            URL url = new URL(ConstUrls.getRoot() + "code.do?t=" + System.currentTimeMillis());

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(ConstUrls.TimeOut);

                // A non-200 status does nothing: no image is shown and no error is reported.
                if (urlConnection.getResponseCode() == 200) {
                    Map<String, List<String>> cookies = urlConnection.getHeaderFields();
                    // The Set-Cookie values of this response go to the shared AuthInterceptor_
                    // before the image body is read.
                    AuthInterceptor_.getInstance_(activity).setCookie(cookies.get("Set-Cookie"));
                    InputStream iconInputStream = urlConnection.getInputStream();
                    try {
                        // decodeStream returns null for data it cannot decode, and in that case
                        // the image view is cleared.
                        Bitmap bitmapIcon = BitmapFactory.decodeStream(iconInputStream);
                        showImageVcode(bitmapIcon);
                    } finally {
                        // Closing in finally blocks releases the stream and the connection even
                        // when decoding throws.
                        iconInputStream.close();
                    }
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            // Only IOException is reported here; other exceptions reach the background wrapper's
            // handler.
            connectionError();
        }
    }

    @UiThread
    void showImageVcode(final Bitmap image) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_img_vcode.setImageBitmap(image);
            }
        });

    }

    @Background
    void resetPassword() {
        try {
            // The form fields are read from the EditTexts on this background thread, right after
            // the submit handler has validated them.
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
            map.add("password", txtpassword.getText().toString());
            map.add("re_pessword", txtre_pessword.getText().toString());
            map.add("id_number", txtid_number.getText().toString());
            map.add("mobile_num", txtmobile_num.getText().toString());
            resetPasswordResult(restService.resetPassword(map));
        } catch (RestClientException e) {
            connectionError();
        }
    }


    @UiThread
    void resetPasswordResult(String json) {
        int error_code = 0;
        String error_msg = "";
        JSONObject jsonObject = JSON.parseObject(json);
        // error_code "1" closes the screen; "-1" shows the session error and stops; any other
        // value, a missing one included, shows the server's error_msg.
        error_msg = jsonObject.getString("error_code");
        if (error_msg != null && error_msg.equals("1")) {
            error_code = 1;
        } else if ("-1".equals(error_msg)) {
            connectionError(R.string.net_session_error);
            return;
        }

        if (error_code == 1) {
            activity.finish();
        } else {
            error_msg = jsonObject.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, error_msg, 0);
        }
    }


    public boolean validateInput() {
        // Despite its name, cancel stays true while the input is valid and turns false at the
        // first check that fails.
        boolean cancel = true;
        //手机号
        String phone = "";
        // The tag holds the mobile number echoed by the server in resultGetVC; it stays empty
        // until an SMS code has been requested successfully.
        if (txtmobile_num.getTag() != null) {
            phone = txtmobile_num.getTag().toString();
        }
        if (TextUtils.isEmpty(txtmobile_num.getText().toString())) {
            connectionError(R.string.error_null_txtmobile_num);
            cancel = false;
        } else if (TextUtils.isEmpty(phone)) {
            connectionError(R.string.error_null_txtmobile_num2);
            cancel = false;
        } else {
            // The typed number must equal the one the code was sent to, so editing the number
            // after requesting a code fails here.
            if (!txtmobile_num.getText().toString().equals(phone)) {
                connectionError(R.string.error_null_txtmobile_num1);
                cancel = false;
            }
        }
        //验证码
        String code = "";
        if (tv_verification_code.getTag() != null) {
            code = tv_verification_code.getTag().toString();
        }
        // The code checks run only if the phone checks passed, so at most one message is shown.
        // Example: tag 1234 and typed 1243 gives the second message; typed 1234 passes.
        if (cancel && TextUtils.isEmpty(tv_verification_code.getText())) {
            connectionError(R.string.error_null_tv_verification_code);
            cancel = false;
        } else if (cancel && !tv_verification_code.getText().toString().equals(code)) {
            connectionError(R.string.error_null_tv_verification_code1);
            cancel = false;
        }

        return cancel;
    }


    @Click(R.id.btnSendVC)
    void onClickBtnSendVC(View view) {
        hideKeyboard();

        // Both the phone number and the image check code must be filled in before the countdown
        // starts and the request is sent.
        if (TextUtils.isEmpty(txtmobile_num.getText().toString())) {
            SnackbarHelper.showSanckbar(activity, "请输入手机号码", 0);
        } else if (TextUtils.isEmpty(tv_img_verification_code.getText().toString())) {
            SnackbarHelper.showSanckbar(activity, "请输入系统校验码", 0);
        } else {
            // The countdown starts before the reply arrives; resultGetVC ends it early through
            // countReadly if the server refuses.
            startCount();
            getVC();
        }
    }

    @Background
    void getVC() {
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
            map.add("mobile_num", txtmobile_num.getText().toString());
            map.add("code", tv_img_verification_code.getText().toString());
            resultGetVC(restService.getVerificationCode(map));
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void resultGetVC(String json) {
        int error_code = 0;
        String error_msg = "";
        JSONObject jsonObject = JSON.parseObject(json);
        error_msg = jsonObject.getString("error_code");
        if (error_msg != null && error_msg.equals("1")) {
            error_code = 1;
        } else if ("-1".equals(error_msg)) {
            connectionError(R.string.net_session_error);
            return;
        }

        if (error_code == 1) {
            // Saves the server's number and code as tags; validateInput later compares the typed
            // values with them.
            String phone = jsonObject.getString("mobile_num");
            txtmobile_num.setTag(phone);
            String code = jsonObject.getString("check_code");
            tv_verification_code.setTag(code);
        } else {
            error_msg = jsonObject.getString("error_msg");
            SnackbarHelper.showSanckbar(activity, error_msg, 0);
            countReadly();
        }
    }


    public void startCount() {
        // Cancelling the earlier timer keeps a single countdown driving the button.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (UserForgetPassActivity.this) {
                    // A task replaced by a newer startCount exits without touching count or the
                    // button.
                    if (timerTask != this) {
                        return;
                    }
                    if (count > 0) {
                        // The value is copied because count is decremented below before the posted
                        // Runnable runs. Example with a wait of 3: the ticks show 3, 2 and 1, and
                        // the fourth tick, at 0, resets the button.
                        final int current = count;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnSendVC.setEnabled(false);
                                btnSendVC.setText(" " + current + " 秒 ");
                            }
                        });
                    } else {
                        // At zero the button is re-enabled and the timer cancelled; the decrement
                        // below still runs, but the reset posted to the UI thread puts count back
                        // to the full wait.
                        countReadly();
                    }
                    count--;
                }
            }
        };
        synchronized (this) {
            // Restores the full wait for the new run, under the same lock the task takes.
            count = ConstUrls.SMS_WAIT_TIME;
        }
        timer.schedule(timerTask, 0, 1000); // 立即开始，每1000毫秒触发一次
    }

    void countReadly() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSendVC.setEnabled(true);
                btnSendVC.setText("发送验证码");
                synchronized (UserForgetPassActivity.this) {
                    count = ConstUrls.SMS_WAIT_TIME;
                }
            }
        });
        // Cancels the current timer from whichever thread calls; the timer already exists here,
        // because startCount runs before any reply or tick can reach this method.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so that nothing is posted to the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


}
