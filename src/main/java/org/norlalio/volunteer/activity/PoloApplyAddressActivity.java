/*
 * Collects a recipient's name, phone, region, street address and clothing size and submits them
 * for the stored user. Pressing submit runs validateInput on the main thread and, only if every
 * field is filled, starts updatePoloAddressInfo in the background. That sends the fields and
 * passes the response to updatePoloAddressInfoResult, which closes the form on success. Tapping
 * the region or size field opens a picker built by AddressInitTask or OptionInitTask.
 */
package org.norlalio.volunteer.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.AddressInitTask;
import org.norlalio.volunteer.view.OptionInitTask;

@EActivity(R.layout.activity_polo_apply_address)
public class PoloApplyAddressActivity extends BaseActivity {
    private BaseActivity activity;

    @RestService
    UserRestService restService;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    @ViewById
    EditText et_name;
    @ViewById
    EditText et_phone;
    @ViewById
    EditText et_address;
    @ViewById
    TextView et_area;
    @ViewById
    TextView et_size;

    @AfterViews
    void initView(){
        activity=this;
        setNetService(restService, ConstUrls.TimeOut);

        toolbar.setTitle("");
        toolbar_title.setText("收货信息");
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

    @Click(R.id.btn_submit)
    void onBtnSubmitClick(View v){
        // Validation reads the views on the main thread before the background send, so nothing is
        // sent while any field is empty.
        if(validateInput())
            updatePoloAddressInfo();
    }

    @Background
    void updatePoloAddressInfo(){
        try{

            String user_id= LocalStore.getString(activity,"user_id","");
            MultiValueMap<String, Object> params=new LinkedMultiValueMap<>();
            params.add("user_id",user_id);
            params.add("person_name",et_name.getText().toString());
            params.add("phone_number",et_phone.getText().toString());
            // The region text and the street text are joined with no separator into one address
            // value. For example, region "A B" and street "12 Road" give "A B12 Road".
            params.add("address",et_area.getText().toString()+et_address.getText().toString());
            params.add("clothing_size",et_size.getText().toString());
            String result=restService.updatePoloAddressInfo(params);
            updatePoloAddressInfoResult(result);
        }catch (RestClientException e){
            connectionError();
        }
    }

    @UiThread
    void updatePoloAddressInfoResult(String result){
        JSONObject jsonObject=JSON.parseObject(result);
        String error_code=jsonObject.getString("error_code");
        // There are three outcomes. "1" shows a toast and closes the form, and "-1" reports a
        // session error. Any other code, including a missing one, shows the server's error_msg in
        // a snackbar.
        if(error_code!=null&&error_code.equals("1")){
            Toast.makeText(getApplication(),"收获信息提交成功！",Toast.LENGTH_LONG).show();
            finish();
        }
        else if("-1".equals(error_code))
            connectionError(R.string.net_session_error);
        else{
            String error_msg=jsonObject.getString("error_msg");
            SnackbarHelper.showSanckbar(activity,error_msg, 0);
        }
    }

    @Click(R.id.et_area)
    void onEtAreaClick(View v){
        AddressInitTask mTask;
        if(TextUtils.isEmpty(et_area.getText()))
            mTask = new AddressInitTask(activity,v);
        else
            mTask = new AddressInitTask(activity, v);

        // With no region chosen yet, the picker opens on fixed default province, city and county
        // names. Otherwise it starts from the three names read from et_area's view tags.
        if (TextUtils.isEmpty(et_area.getText()))
            mTask.execute("辽宁", "沈阳", "铁西");
        else
            mTask.execute(Util.getUtil().getViewTag(et_area, R.id.province_name),
                    Util.getUtil().getViewTag(et_area, R.id.city_name),
                    Util.getUtil().getViewTag(et_area, R.id.county_name));
    }

    @Click(R.id.et_size)
    void onEtSizeClick(View v){
        // Size options are read from local storage under this key, and an empty string is used
        // when nothing is stored.
        String size_array= LocalStore.getString(activity,"clothin_size","");
        OptionInitTask mTask=new OptionInitTask(activity,v);
        mTask.setError("没有可选的尺码！").setTitleText("请选择尺码");
        mTask.execute("",size_array);

    }

    //校验参数
    public boolean validateInput() {
        // Checks the fields in screen order and reports only the first empty one through
        // connectionError. It returns true only when all five fields are non-empty.
        if(TextUtils.isEmpty(et_name.getText()))
            connectionError("请填写收货人姓名");
        else if(TextUtils.isEmpty(et_phone.getText()))
            connectionError("请填写收货人手机号码");
        else if(TextUtils.isEmpty(et_area.getText()))
            connectionError("请选择所在地");
        else if(TextUtils.isEmpty(et_address.getText()))
            connectionError("请填写详细地址");
        else if(TextUtils.isEmpty(et_size.getText()))
            connectionError("请选择尺码");
        else
            return true;

        // Reached only after one of the messages above has been reported.
        return false;
    }
}
