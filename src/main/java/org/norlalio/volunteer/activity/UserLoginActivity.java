/*
 * Logs a user in, either with a name and password checked by the app's REST service or by starting
 * QQ or WeChat authorization. On the password path, attemptLogin reads the fields and doLogin
 * posts them on a background thread. loginResult then runs on the UI thread, saves the credentials
 * and triggers doSystemInfo, whose result systemInfoResult stores in LocalStore before clearing
 * old activities and reopening MainActivity. QQ uses a Tencent instance and a listener built in
 * initQQData, with results delivered through onActivityResult. WeChat sends an auth request, and
 * getToken_User chains an access-token request into a user-info request.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;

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
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.http.AsyncHttp;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_user_login)
public class UserLoginActivity extends BaseActivity {
	/**
	 * Injected REST client; initLocalView applies the timeout to it with setNetService before any
	 * login request can be made.
	 */
	@RestService
	UserRestService restService;
	@ViewById(R.id.btnregister)
	TextView btnregister;
	@ViewById(R.id.btnforgetpass)
	TextView btnforgetpass;
	@ViewById(R.id.txtname)
	EditText txtname;
	@ViewById(R.id.txtpass)
	EditText txtpass;

	@ViewById(R.id.btnqqlogin)
	ImageView btnqqlogin;
	/**
	 * Set to this in initLocalView and used as the context in listeners and callbacks, so it is
	 * null until views are bound.
	 */
	private Activity activity;
	private Tencent mTencent;
	
	/**
	 * Assigned "all" in initQQData and passed as the requested scope to every QQ login call.
	 */
	private String scope;
	@Click(R.id.btnqqlogin)
	void btnqqlogin_OnClick(View v)
	{
		// The tapped view is disabled before the authorization request starts.
		v.setEnabled(false);
		login();
	}
	/**
	 * 手动登陆qq接口
	 */
	private void login() {
		// With a still-valid QQ session no request is sent; otherwise the outcome arrives through
		// onActivityResult and loginListener.
		if (!mTencent.isSessionValid()) {
			mTencent.login(activity, scope, loginListener);
		}
	}
	
	@Click(R.id.btnweixinlogin)
	void btnweixinlogin_OnClick(View v)
	{
		v.setEnabled(false);
		WXLogin();
	}

	private String weixinCode;
	private void WXLogin() {
		// The static API handle is created and registered again on every tap, replacing any
		// earlier instance.
		WXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		WXapi.registerApp("YOUR_WECHAT_APP_ID");

		// 发送授权请求
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo";
		WXapi.sendReq(req);
	}

	private void WXinit() {
		// The action must match the one broadcast by the WeChat callback side; registration here
		// is paired with unregisterReceiver in WXDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.weixin.dynamicreceiver");
		registerReceiver(dynamicReceiver, intentFilter); // 动态设置广播
	}
	/**
	 * Static and public, so the same API handle is reachable without an instance of this activity.
	 */
	public static IWXAPI WXapi;
	private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			//微信发送过来的消息
			if (intent.getAction().equals("com.weixin.dynamicreceiver")) {
				// The type defaults to 0 when absent, and a null or empty title ends handling
				// early.
				int showmsg_type = intent.getIntExtra("showmsg_type", 0);
				String showmsg_title = intent.getStringExtra("showmsg_title");
				if(TextUtils.isEmpty(showmsg_title)) return;
			}
		
		}
	};
	/**
	 * Other type values are ignored; the code is stored and then exchanged for an access token.
	 */
	protected void getToken_User(int type,String code) {
		//1：微信
		if(type == 1)
		{
			weixinCode = code;
			WXGetAccessToken(getCodeRequest(weixinCode));
		}
	}
	/**
	 * Builds the token URL by replacing every APPID, SECRET and CODE token with URL-encoded
	 * values, e.g. code "a b" becomes "a+b" in the query.
	 */
	public static String getCodeRequest(String code) {
		String result = GetCodeRequest;
		result = result.replace("APPID", urlEnodeUTF8("YOUR_WECHAT_APP_ID"));
		result = result.replace("SECRET", urlEnodeUTF8("YOUR_WECHAT_APP_SECRET"));
		result = result.replace("CODE", urlEnodeUTF8(code));

		return result;
	}
	/**
	 * Template whose uppercase tokens getCodeRequest replaces.
	 */
	public static String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
	/**
	 * Same substitution scheme as getCodeRequest, applied to ACCESS_TOKEN and OPENID in the
	 * user-info template.
	 */
	public static String getUserInfo(String access_token, String openid) {
		String result = GetUserInfo;
		result = result.replace("ACCESS_TOKEN", urlEnodeUTF8(access_token));
		result = result.replace("OPENID", urlEnodeUTF8(openid));

		return result;
	}
	public static String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
	/**
	 * Returns the UTF-8 form-encoded string, e.g. "a&b" gives "a%26b"; any exception, including
	 * one for a null input, is caught and the input is returned unchanged.
	 */
	public static String urlEnodeUTF8(String str) {
		String result = str;
		try {
			result = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//微信授权
    private void WXGetAccessToken(String url) {
    	// The token URL is posted with no body parameters; success chains straight into the
    	// user-info request, while failure shows a toast and dismisses the progress dialog.
    	AsyncHttp.post(url, null, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, org.json.JSONObject errorResponse) {
				Util.getUtil().showToast(activity,"网络连接超时");
				Util.getUtil().dismissCustomProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				// optString yields an empty string for a missing key, so a reply without a token
				// still produces a user-info URL, just with empty values.
				String url = getUserInfo(response.optString("access_token"), response.optString("openid"));
				WXGetUserInfo(url);
			}
		});      
    }
    //获取微信用户信息
    private void WXGetUserInfo(String url) 
    {
    	// Second step of the WeChat chain, with the same failure handling as the token request.
    	AsyncHttp.post(url, null, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, org.json.JSONObject errorResponse) {
				Util.getUtil().showToast(activity,"网络连接超时");
				Util.getUtil().dismissCustomProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject data) {
				String openid = data.optString("openid");
				String nickname = data.optString("nickname");
				String headimgurl = data.optString("headimgurl");
				
			}
		});   	
       
    }

	private UserInfo userInfo;
	private IUiListener userInfoListener;
	/**
	 * Created in initQQData; shared by login() and by onActivityResult, so both must run after
	 * initQQData.
	 */
	private IUiListener loginListener;

	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;
	@ViewById(R.id.btnlogin)
	Button btnlogin;
	/**
	 * Runs once views are bound. The service timeout is set first, activity is assigned before any
	 * listener can use it, and mTencent exists before any QQ tap reaches login().
	 */
	@AfterViews
	void initLocalView() {
		setNetService(restService, ConstUrls.TimeOut);
		activity = this;
		toolbar.setTitle("");
		toolbar_title.setText("登录");
		setSupportActionBar(toolbar);
		// Navigation opens MainActivity and finishes this screen, rather than returning to
		// whatever screen came before.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				MainActivity_.intent(activity).start();
				activity.finish();
			}
		});
		toolbar.setNavigationIcon(R.drawable.vol_back);
		initQQData();
		WXinit();
	}

	private void initQQData() {
		String appId = "YOUR_QQ_APP_ID";
		// Uses the application context so the Tencent instance does not hold on to this activity.
		mTencent = Tencent.createInstance(appId, activity.getApplicationContext());

		scope = "all";
		loginListener = new IUiListener() {
			@Override
			public void onError(UiError e) {

				System.out.println("有数据返回..");
			}

			@Override
			public void onComplete(Object response) {
				System.out.println("有数据返回..");
				// A null response is ignored without any message to the user.
				if (null == response) {
					return;
				}
				try {
					JSONObject jsonResponse = JSON.parseObject(response.toString());
					int ret = jsonResponse.getIntValue("ret");
					System.out.println("json=" + jsonResponse);
					// Only ret 0 is treated as success; the openid and token are then stored on
					// mTencent for later session checks.
					if (ret == 0) {
						SnackbarHelper.showSanckbar(activity, "登录成功", 0);
						String openID = jsonResponse.getString("openid");
						String accessToken = jsonResponse.getString("access_token");
						String expires = jsonResponse.getString("expires_in");
						mTencent.setOpenId(openID);
						mTencent.setAccessToken(accessToken, expires);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onCancel() {
				System.out.println("有数据返回..");
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11101: QQ login request code
		if (requestCode == 11101 && resultCode == Activity.RESULT_OK) {
			// Forwarded only on RESULT_OK; super.onActivityResult still runs for every request
			// code.
			Tencent.handleResultData(data, loginListener);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Click(R.id.btnlogin)
	void onLoginClick() {
		attemptLogin();
	}

	@Click(R.id.btnregister)
	void onRegisterClick() {
		UserRegisterActivity_.intent(activity).start();
	}

	@Click(R.id.btnforgetpass)
	void onForgetPassClick() {
		UserForgetPassActivity_.intent(activity).start();
	}

	private void attemptLogin() {
		hideKeyboard();

		// No emptiness check is done here; the server reply decides, and loginResult shows its
		// message.
		String loginname = txtname.getText().toString();
		String password = txtpass.getText().toString();
		doLogin(loginname, password);
	}

	/**
	 * The subclass runs this on a background thread. A RestClientException is reported through
	 * connectionError, while any other throwable goes to the default uncaught-exception handler.
	 */
	@Background
	void doLogin(String loginname, String password) {
		try {
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
			map.add("loginname", loginname);
			map.add("password", password);

			String jsonData = restService.login(map);
			loginResult(jsonData);
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void loginResult(String jsonData) {
		// Success means resultflag "1". Otherwise error_msg is shown, falling back to the
		// login_error5 string when it is null or empty.
		JSONObject jb = JSON.parseObject(jsonData);
		String resultflag = jb.getString("resultflag");
		if (resultflag != null && resultflag.equals("1")) {
			setIsLogin(true);
			// The fields are read again on the UI thread rather than passed in from doLogin.
			String loginname = txtname.getText().toString();
			String password = txtpass.getText().toString();
			LocalStore.SaveString(activity, "login_name", loginname);
			LocalStore.SaveString(activity, "password", password);
			// Login finishes only after systemInfoResult stores the session data and switches
			// screens.
			doSystemInfo();
		} else {
			String error_msg = jb.getString("error_msg");
			if (error_msg == null || "".equals(error_msg)) {
				error_msg = getResources().getString(R.string.login_error5);
			}
			SnackbarHelper.showSanckbar(activity, error_msg, 0);
		}
	}

	@Background
	void doSystemInfo() {
		try {
			LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<>();

			// Posts an empty parameter map.
			String jsonData = restService.getSystemInfo(map);
			systemInfoResult(jsonData);
		} catch (RestClientException e) {
			connectionError();
		}
	}

	@UiThread
	void systemInfoResult(String jsonData) {
		JSONObject jb = JSON.parseObject(jsonData);
		// error_code "1" continues. "-1" shows error_msg or login_error6. Any other value,
		// including a missing one, is reported as a connection error; for example, "0" calls
		// connectionError.
		String busJsons = jb.getString("bus_json");
		String error_code = jb.getString("error_code");
		if (error_code == null || !error_code.equals("1")) {
			if ("-1".equals(error_code)) {
				String error_msg = jb.getString("error_msg");
				if (error_msg == null || "".equals(error_msg)) {
					error_msg = getResources().getString(R.string.login_error6);
				}
				SnackbarHelper.showSanckbar(activity, error_msg, 0);
			} else {
				connectionError();
			}
			return;
		}
		// bus_json holds a JSON document as a string, so it is parsed a second time here.
		JSONObject jsn = JSON.parseObject(busJsons);
		int no_read_msg_cnt = jsn.getIntValue("no_read_msg_cnt");
		String activity_type_list = jsn.getString("activity_type_list");
		String team_property_list = jsn.getString("team_property_list");
		String member_id = jsn.getString("member_id");
		String user_id = jsn.getString("user_id");
		String sequence_num = jsn.getString("sequence_num");
		String read_msg_time = jsn.getString("read_msg_time");
		String clothin_size = jsn.getString("clothin_size");
		String pj_type_list = jsn.getString("pj_type_list");

		LocalStore.saveInt(activity, "no_read_msg_cnt", no_read_msg_cnt);
		LocalStore.SaveString(activity, "activity_type_list", activity_type_list);
		// The key is uppercase, unlike the rest, and readers must use exactly this spelling.
		LocalStore.SaveString(activity, "TEAM_PROPERTY_LIST", team_property_list);
		LocalStore.SaveString(activity, "member_id", member_id);
		LocalStore.SaveString(activity, "user_id", user_id);
		LocalStore.SaveString(activity, "sequence_num", sequence_num);
		LocalStore.SaveString(activity, "read_msg_time", read_msg_time);
		LocalStore.SaveString(activity, "clothin_size", clothin_size);
		LocalStore.SaveString(activity, "pj_type_list", pj_type_list);

		// 註銷所有歷史activity，並重新進入mainactivity
		BaseApplication.getInstance().exitActivity();
		Intent i = new Intent(activity, MainActivity_.class);
		startActivity(i);
		activity.finish();
	}

	/**
	 * Overridden again in the subclass to post onto the UI thread, so background methods can call
	 * it directly.
	 */
	@Override
	@UiThread
	void connectionError() {
		SnackbarHelper.showSanckbar(activity, R.string.net_server_error, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down opens MainActivity and consumes the event instead of closing to the
		// previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			MainActivity_.intent(activity).start();
			activity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in WXinit before the base class tears down.
		WXDestroy();
		super.onDestroy();
	}

	private void WXDestroy() {
		if (dynamicReceiver != null)
			unregisterReceiver(dynamicReceiver);
	}

	private static final int LOGIN_WHAT_INIT = 1;

}
