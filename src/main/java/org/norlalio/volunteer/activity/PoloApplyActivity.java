/*
 * Shows a claim screen whose apply button is enabled only when the server's check for the stored
 * user returns error_code "1". Each onResume starts doGetPoloCheckInfo on a background thread,
 * which passes the raw response to getPoloCheckInfoResult on the main thread. Pressing the button
 * opens the address form.
 */
package org.norlalio.volunteer.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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
import org.norlalio.volunteer.utils.LocalStore;

@EActivity(R.layout.activity_polo_apply)
public class PoloApplyActivity extends BaseUserActivity{
    /**
     * Set in initView and then used as the context for local storage, for starting the next screen
     * and for finishing.
     */
    private BaseActivity activity;

    @RestService
    UserRestService restService;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById
    Button btn_apply;

    @AfterViews
    void initView(){
        activity=this;
        // initView runs during onCreate, before the first onResume, so activity and the request
        // timeout are set before the first check is sent.
        setNetService(restService, ConstUrls.TimeOut);

        toolbar.setTitle("");
        toolbar_title.setText("志愿者福利申领");
        setSupportActionBar(toolbar);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

    }

    @Click(R.id.btn_apply)
    void onBtnApplyClick(View v){
        PoloApplyAddressActivity_.intent(activity).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doGetPoloCheckInfo();
    }

    @Background
    void doGetPoloCheckInfo(){
        try{

            // An empty user_id is sent when none has been stored.
            String user_id= LocalStore.getString(activity,"user_id","");
            MultiValueMap<String, Object> params=new LinkedMultiValueMap<>();
            params.add("user_id",user_id);

            String result=restService.getPoloCheckInfo(params);
            getPoloCheckInfoResult(result);
        }catch (RestClientException e){
            // Only RestClientException is handled here. Any other exception reaches the background
            // task's uncaught-exception handler.
            connectionError();
        }
    }

    @UiThread
    void getPoloCheckInfoResult(String result){
        JSONObject jsonObject=JSON.parseObject(result);
        String error_code=jsonObject.getString("error_code");
        // Any value other than exactly "1", including a missing field, disables the button. For
        // example "0" disables it and "1" enables it.
        if(error_code==null||!error_code.equals("1"))
            btn_apply.setEnabled(false);
        else
            btn_apply.setEnabled(true);
    }
}
