/*
 * Runs a home screen that loads an advertisement carousel on each resume and, for a logged-in
 * user, an approval-admin flag and up to five local activities. Each network call runs on a
 * background thread through AndroidAnnotations and passes the raw JSON text to a UI-thread
 * handler. Those handlers read "error_code", where "1" means success and "-1" concerns the
 * session. Ad images keep their JSON in the view tag, so one click handler can route by its
 * "state" field. A location broadcast starts the activity query once a city code exists, and a QR
 * scan result is routed by its underscore-separated prefix.
 */
package org.norlalio.volunteer.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.gigamole.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;
import com.google.zxing.client.android.CaptureActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveAddActivity_;
import org.norlalio.volunteer.activity.ActiveCreateActivity_;
import org.norlalio.volunteer.activity.ActiveDetailedActivity_;
import org.norlalio.volunteer.activity.BenefitsListActivity_;
import org.norlalio.volunteer.activity.CardApplyListActivity_;
import org.norlalio.volunteer.activity.CardApplyListCMBActivity_;
import org.norlalio.volunteer.activity.HomeRankingActivity_;
import org.norlalio.volunteer.activity.MainActivity;
import org.norlalio.volunteer.activity.ProjectTypeListActivity_;
import org.norlalio.volunteer.activity.SqMsgActivity_;
import org.norlalio.volunteer.activity.TeamCreateActivity_;
import org.norlalio.volunteer.activity.TeamOrganizationListActivity_;
import org.norlalio.volunteer.activity.TeamShortCodeListActivity_;
import org.norlalio.volunteer.activity.UserEyeResultActivity_;
import org.norlalio.volunteer.activity.UserShowWebPageActivity_;
import org.norlalio.volunteer.activity.UserSignActivity_;
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.adapter.ViewHolder;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.jsonbean.PointInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.service.LocationService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.CompleteListView;

@EFragment(R.layout.fragment_main2)
@OptionsMenu(R.menu.menu_main)
public class Main2Fragment extends BaseFragment  {

	/**
	 * Request code given to startActivityForResult for the QR scanner and matched again by
	 * onResultSignIn.
	 */
	private static final int RESULT_SIGNIN = 1001;
	
	@RestService
	UserRestService restService;
	
	@RestService
	ActivityRestService activityRestService;
	
	@ViewById
	HorizontalInfiniteCycleViewPager hicv_view;
	
	@ViewById(R.id.layrollimglist)
	LinearLayout layrollimglist;
	
	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;
	
	@ViewById(R.id.clv_active)
	CompleteListView clv_active;
	
	@ViewById(R.id.txtcreateactive)
	TextView txtcreateactive;
	
	
	@ViewById(R.id.txtaddactive)
	TextView txtaddactive;
	
	
	/**
	 * Ads shown in the carousel, filled by RollImgListResult and read by position in the pager
	 * adapter.
	 */
	private List<JSONObject> hicvDatas = new ArrayList<JSONObject>();
	/**
	 * Created by startCount after a successful ad load and cancelled in onStop.
	 */
	Timer timer;
	TimerTask timerTask;
	PagerAdapter hicvAdapter;

	private CommonAdapter<ActivityInfo> adapter;
	/**
	 * Backing list for the activity adapter; the item click listener indexes it directly, so its
	 * order must match the rows shown.
	 */
	private List<ActivityInfo> datas = new ArrayList<ActivityInfo>();
	/**
	 * Registered in initView for LocationService.LOCATION_ACTION, and unregisters itself after the
	 * first broadcast that carries a city code.
	 */
	private LocationGpsBroadcastReceiver receiverGps;
	
	@ViewById(R.id.lay_card)
	LinearLayout lay_card;
	
	@ViewById(R.id.lay_mall)
	LinearLayout lay_mall;
	
	@ViewById(R.id.lay_project)
	LinearLayout lay_project;
	
	@ViewById(R.id.lay_ranking)
	LinearLayout lay_ranking;
	
	@ViewById(R.id.iv_ads)
	ImageView iv_ads;
	
	@AfterViews
	void initView() {
		// The REST clients get their timeout here, before onResume starts any background call that
		// uses them.
		setNetService(restService, ConstUrls.TimeOut);
		setNetService(activityRestService, ConstUrls.TimeOut);
		
		toolbar.setTitle("");
		toolbar_title.setText("志愿辽宁");
		m_Activity.setSupportActionBar(toolbar);

		// Page count follows hicvDatas, and each page is a new ImageView built in instantiateItem.
		hicvAdapter = new PagerAdapter(){
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the view it added, so the page key and the view are the
				// same object.
				return arg0.equals(arg1);
			}

			@Override
			public int getCount() {
				return hicvDatas.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView modPhoto = new ImageView(getContext());
				// The image URL is the server root plus the ad's "ad_pic_url", and the loaded
				// bitmap goes through the shadow transformation below.
				modPhoto.setAdjustViewBounds(true);
				
				//高斯模糊处理
				Picasso.with(m_Activity).load(ConstUrls.getRoot()+(hicvDatas.get(position).getString("ad_pic_url")))
				.transform(new Transformation() {
			     
					@Override
					public String key() {
						// Picasso uses this key to cache the transformed result separately from
						// the plain image.
						return "Shadow";
					} 
					
					@Override
					public Bitmap transform(Bitmap bitmap) {  
						// Builds a drop shadow: the source's alpha mask is blurred with radius 10
						// in mid grey and drawn first, then the original is drawn 5 pixels higher
						// over it.
						MaskFilter mask = new BlurMaskFilter(10, Blur.NORMAL);
						Paint paint = new Paint(); 
						paint.setAlpha(1); //模糊透明度
						paint.setColor(Color.rgb(127, 127, 127));
						paint.setMaskFilter(mask);   
						// extractAlpha writes into offset how far the blurred mask extends past
						// the source; drawing the original at the negated offset lines it up with
						// the shadow.
						int[] offset = {0,0};
						Bitmap originalBitmap = bitmap.extractAlpha(paint, offset);
						// Sized to the blurred mask, which can be larger than the source by the
						// spread of the blur.
						Bitmap blurBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Config.ARGB_8888);
						Canvas canvas = new Canvas(blurBitmap);
						canvas.drawBitmap(originalBitmap, 0f, 0f, paint);
						canvas.drawBitmap(bitmap, -offset[0], -offset[1]-5, null);
						// Picasso requires a transformation that returns a new bitmap to recycle
						// the input bitmap.
						bitmap.recycle();
						return blurBitmap;
					}  
					
				}).into(modPhoto);
				
				//把Json对象放置到Tag里面，方便动态设置点击事件
				modPhoto.setTag(hicvDatas.get(position).toJSONString());
				
				// Taps go through the same handler as the fixed ad image, which parses the tag set
				// just above.
				modPhoto.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onIvAdsClick(v);
					}
				});
				
				// ViewPager only displays views that the adapter itself attaches to the container.
				container.addView(modPhoto);
				return modPhoto;
			}
		};
		hicv_view.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
			
			@Override
			public void onPreTransform(View view, float position) {
			}

			@Override
			public void onPostTransform(View view, float position) {
				// Any page transform, including one from a user swipe, stops auto-scroll; the
				// timer from startCount starts it again.
				hicv_view.stopAutoScroll();
			}
		});


		//注册广播
		receiverGps = new LocationGpsBroadcastReceiver();
		// Location updates let the activity query run once a city code becomes known.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocationService.LOCATION_ACTION);
		m_Activity.registerReceiver(receiverGps, intentFilter);

		adapter = new CommonAdapter<ActivityInfo>(m_Activity,datas,R.layout.view_item_active_add) {
			@Override
			public void convert(ViewHolder helper, ActivityInfo item) {
					//活动名
					String name = item.getActivity_name();
					// The name is cut with Util.getSubString at a limit of 24 before display.
					helper.setText(R.id.tv_team_name, Util.getUtil().getSubString(name, 24));

					//开始、结束时间
					String condStart = item.getBeg_time();
					String condEnd = item.getEnd_time();
					helper.setText(R.id.tv_beg_time,condStart);
					helper.setText(R.id.tv_end_time,condEnd);
					TextView tv_mold = helper.getView(R.id.tv_activity_type);
					
					//活动类型、颜色
					if(!TextUtils.isEmpty(item.getActivity_type())){
						tv_mold.setVisibility(View.VISIBLE);
						tv_mold.setText(item.getActivity_type_name());
						// The type color must be a string that Color.parseColor accepts, such as
						// "#FF8800".
						tv_mold.setBackgroundColor(Color.parseColor(item.getActivity_type_color()));
					}else{
						// INVISIBLE keeps the label's space, so rows without a type keep the same
						// layout.
						tv_mold.setVisibility(View.INVISIBLE);
					}

					//logo图片
					ImageView iv_logo = helper.getView(R.id.iv_activity_logo);
					if (!TextUtils.isEmpty(item.getLogo_path())) {
						String logoUrl = ConstUrls.getRoot() + item.getLogo_path();
						// The remote logo is resized to a square of the vol_litem_logo_width
						// dimension and center-cropped, and the default logo shows while it loads.
						Picasso.with(m_Activity).load(logoUrl).placeholder(R.drawable.vol_activity_normal_logo)
								.resizeDimen(R.dimen.vol_litem_logo_width, R.dimen.vol_litem_logo_width).centerCrop().into(iv_logo);
					} else {
						// Setting the default image here also replaces any logo left behind on a
						// recycled row.
						iv_logo.setImageResource(R.drawable.vol_activity_normal_logo);
					}
				}
			};

		//给ListView设置adapter
		clv_active.setAdapter(adapter);

		clv_active.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen for the tapped activity with its id and name, marked as
				// non-root and showing contacts.
				ActivityInfo activityInfo = datas.get(position);
				ActiveDetailedActivity_.intent(m_Activity)
						.extra("activeid", activityInfo.getActivity_id())
						.extra("activename", activityInfo.getActivity_name())
						.extra("is_root", "0")
						.isshowuser("01")//显示联系人
						.start();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Both login-only requests run again on each resume, while the carousel loads whether or
		// not the user is logged in.
		if(m_Activity.isLogin()){
			getTopInfo();
			getActiveData();
		}

		getRollImgList();

	}
	@Click(R.id.lay_createactive)
	void onCreateActiveClick(){
		ActiveCreateActivity_.intent(this).start();
	}
	@Click(R.id.lay_addactive)
	void onAddActiveClick(){
		ActiveAddActivity_.intent(this).start();
	}
	
	
	@Click(R.id.lay_ranking)
	void onRankingClick(){
		HomeRankingActivity_.intent(m_Activity).start();
	}
	
	@Click(R.id.lay_mall)
	void lay_product_categories_OnClick(){
		BenefitsListActivity_.intent(m_Activity).start();
	}
	
	@Click(R.id.lay_card)
	void onLayCardClick(View view){
		CardApplyListActivity_.intent(m_Activity).start();
	}
	
	@Click(R.id.lay_zscard)
	void onLayZSCardClick(View view){
		CardApplyListActivity_.intent(m_Activity).start();
	}
	
	@Click(R.id.lay_addteam)
	void onLayAddTeamClick(View view){
		TeamCreateActivity_.intent(m_Activity).start();
	}
	
	@Click(R.id.lay_project)
	void onLayProjectClick(View view){
		ProjectTypeListActivity_.intent(m_Activity).start();
	}
	
	@Click(R.id.iv_ads)
	void onIvAdsClick(View view){
		// The tag is JSON text, set either for each carousel page or to the fixed {"state":"5"} in
		// RollImgListResult.
		JSONObject clickObj = JSON.parseObject(view.getTag().toString());
		//按广告的state跳转，0和1不跳转
		if(clickObj.getString("state")!=null&&!clickObj.getString("state").equals("0")){
			// Beyond the noted "0" and "1": "2" opens content as a web page, "3" switches the main
			// activity to tab 3 with content, "4" and "5" open the card and team-code lists, and
			// any other value does nothing.
			if(clickObj.getString("state").equals("1")){
			}else if(clickObj.getString("state").equals("2")){
				UserShowWebPageActivity_.intent(m_Activity)
				.weburl(clickObj.getString("content")).type(1).toolbarTitle("志愿者福利").start();
			}else if(clickObj.getString("state").equals("3")){
				((MainActivity)m_Activity).setActiveTabView(3,clickObj.getString("content"));
			}
			else if(clickObj.getString("state").equals("4")){
				CardApplyListCMBActivity_.intent(m_Activity).start();
			}else if(clickObj.getString("state").equals("5")){
				TeamShortCodeListActivity_.intent(m_Activity).start();
			}
			
		}
	}

	@Click(R.id.lay_search)
	void onLaySearchClick(View view){
		// Search opens only for a logged-in user; otherwise the tap is ignored.
		if (m_Activity.isLogin()) {
			TeamOrganizationListActivity_.intent(m_Activity).start();
		}
	}
	
	@Click(R.id.lay_signin)
	void onLaySigninClick(View view){
		// Opens the bundled ZXing capture screen limited to QR codes, and the result returns
		// through RESULT_SIGNIN.
		Intent intent = new Intent(m_Activity, CaptureActivity.class);
	     intent.setAction("com.google.zxing.client.android.SCAN");   
	     intent.putExtra("SCAN_FORMATS", "QR_CODE"); //只扫描QR二维码   
		 intent.putExtra("SHOW_OVER_BUTTON", false);
	     startActivityForResult(intent,RESULT_SIGNIN);
	}


	@OnActivityResult(RESULT_SIGNIN)
	void onResultSignIn(int result,Intent intent){
		// A cancelled scan or an empty result is ignored.
		if(result== Activity.RESULT_OK){
			String scanResult=intent.getStringExtra("SCAN_RESULT");
			if(!TextUtils.isEmpty(scanResult)) {
				//按扫描结果的前缀选择跳转页面
				String[] idInfo = scanResult.split("_");
				// For example, "03_123" splits into ["03","123"] and opens the message screen with
				// unit_id "123", while "01_x" and any unknown prefix pass the whole text to
				// sign-in as activity_id.
				if("01".equals(idInfo[0])){
					//活动签到
					UserSignActivity_.intent(m_Activity).extra("activity_id", scanResult).start();
				}else if("02".equals(idInfo[0])){
					UserEyeResultActivity_.intent(m_Activity).extra("scan_content",scanResult).start();
				}else if("03".equals(idInfo[0])){
					// A bare "03" has no unit id, so nothing opens.
					if(idInfo.length > 1){
						SqMsgActivity_.intent(m_Activity).extra("unit_id",idInfo[1]).start();
					}
				}else{
					UserSignActivity_.intent(m_Activity).extra("activity_id", scanResult).start();
				}
				
			}
		}
	}


	private void getRollImgList(){
		hideKeyboard();
		doGetRollImgList();
	}

	@Background
	void doGetRollImgList() {
		try {
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			String result = restService.getAdPics(request);
			RollImgListResult(result);
		} catch (RestClientException e) {
			connectionError();
		}
	}
	@UiThread
	void RollImgListResult(String result){
		// The fixed ad is reset on each reply with state "5", so tapping it opens the team
		// short-code list whatever the server returns.
		iv_ads.setImageResource(R.drawable.index_ad);
		iv_ads.setTag("{\"state\":\"5\"}");
		iv_ads.setVisibility(View.VISIBLE);
		
		JSONObject resultJson = JSON.parseObject(result);
		String code = resultJson.getString("error_code");
		if (code != null && code.equals("1")) {
			JSONArray busJson = resultJson.getJSONArray("bus_json");

			// The carousel needs at least two entries because the first is skipped; for example, 4
			// entries give 3 pages, and 0 or 1 entry hides the row.
			if(busJson.size()>1){
				JSONObject obj = busJson.getJSONObject(0);
				//第一条不进入轮播
				hicvDatas.clear();
				for (int i = 1; i < busJson.size(); i++)
				{
					JSONObject kvJson = busJson.getJSONObject(i);
					hicvDatas.add(kvJson);
				}
				layrollimglist.setVisibility(View.VISIBLE);
				
				// Setting the adapter again makes the pager read the refilled hicvDatas.
				hicv_view.setAdapter(hicvAdapter);
				startCount();
			}
			else { 
				layrollimglist.setVisibility(View.GONE);
			}
		} else if("-1".equals(code)){
			// Marks the session as logged out, so the next resume skips the login-only requests.
			m_Activity.setIsLogin(false);
		} else {
			connectionError();
		}
	}

	public void startCount(){
		timer = new Timer();
		timerTask = new TimerTask(){
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so the view call has to be posted to
				// the UI thread.
				m_Activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hicv_view.startAutoScroll(true);
					}
				});
			}
		};
		// The first restart comes 10000 ms after scheduling and then repeats every 10000 ms,
		// undoing stops made by page transforms.
		timer.schedule(timerTask, 10000,  10000);
	}

	
	@Override
	public void onStop() {
		super.onStop();
		// timer stays null until an ad reply with at least two entries has arrived.
		if (timer!=null){
			timer.cancel();
		}
	}

	/**
	 * 查询是否有审批管理员权限
	 */
	private void getTopInfo(){
		hideKeyboard();
		doGetIsApprovalGly();
	}

	@Background
	void doGetIsApprovalGly(){
		// Runs in the background; a transport failure goes to connectionError, and a reply goes to
		// IsApprovalGlyResult.
		try{
			MultiValueMap<String, Object> request = new LinkedMultiValueMap<>();
			String result = restService.isApprovalGly(request);
			IsApprovalGlyResult(result);
		}catch (RestClientException e){
			connectionError();
		}
	}

	@UiThread
	void IsApprovalGlyResult(String result){
		JSONObject resultJson = JSON.parseObject(result);
		String code = resultJson.getString("error_code");
		if(code!=null&&code.equals("1")){
			// Here bus_json is a single object stored as a string, so it is parsed a second time.
			String busJson = resultJson.getString("bus_json");
			JSONObject obj = JSON.parseObject(busJson);
			String isGly = obj.getString("isGly");
			// Stored as true only when isGly is exactly "1".
			LocalStore.saveBoolean(m_Activity, "isApprovalGly",isGly.equals("1")?true:false);
		}
	}



	@Background
	void getActiveData(){
		// Without a city code, nothing is requested; the location receiver calls this again once a
		// code arrives.
		try {
			//定位值
			if(TextUtils.isEmpty(m_Activity.getApp().getPointInfo().getAdcode()))
				return;
			PointInfo pointInfo = m_Activity.getApp().getPointInfo();

			MultiValueMap<String, Object> request = new LinkedMultiValueMap<String, Object>();
			//活动信息
			request.add("search_activity_name", "");
			// Keeps the first four digits of the area code and appends "00", so "210102" becomes
			// "210100"; substring needs at least four characters.
			request.add("search_activity_city",pointInfo.getAdcode().substring(0, 4) + "00");
			request.add("search_activity_county", "");
			request.add("search_activity_type", "");
			request.add("search_is_publish_by_team", "");
			// Requests the first page with up to 5 activities in these audit states, from all
			// publishers.
			request.add("audit_flag", "30,40,50");
			request.add("is_my_activity", "0");//0：查看全部活动
			//分页
			request.add("page_num", "1");
			request.add("page_size","5");
			String result = activityRestService.getActivityList(request);

			ActiveListResult(result,1);
		} catch (JSONException e) {
			// JSON errors are only logged, and the list keeps its previous contents.
			e.printStackTrace();
		} catch (RestClientException e){
			connectionError();
		}
	}

	@UiThread
	void ActiveListResult(String result,int type){
		JSONObject resultJson = JSON.parseObject(result);
		String code = resultJson.getString("error_code");

		if (code != null && code.equals("1")) {
			// Here bus_json is an array mapped straight onto ActivityInfo beans.
			List<ActivityInfo> arr = JSON.parseArray(resultJson.getString("bus_json"),ActivityInfo.class);
			showActiveList(type,arr);
		}else if("-1".equals(code)){
			// An expired session shows a specific message instead of the generic one.
			connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
	}

	void showActiveList(int page, List<ActivityInfo> arr){
		// The list is replaced rather than appended, so it only ever shows the latest first page.
		datas.clear();
		datas.addAll(arr);
		adapter.notifyDataSetChanged();

	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The two menu items open the create-activity and join-activity screens, and the super
		// call's result is returned in every case.
		switch (item.getItemId()) {
			case R.id.nav_setting:
				ActiveCreateActivity_.intent(m_Activity).start();
				break;
			case R.id.nav_logout:
				ActiveAddActivity_.intent(m_Activity).start();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onBackPressed() {
		// Back closes the host activity outright and returns true.
		m_Activity.finish();
		return true;
	}

	/**
	 * 位置变化的广播
	 */
	class LocationGpsBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before a city code exists are ignored, and the receiver stays
			// registered until one does.
			if(!TextUtils.isEmpty(m_Activity.getApp().getPointInfo().getAdcode())){
				getActiveData();
				// After this, later location changes no longer refresh the list here, but onResume
				// still reloads it.
				m_Activity.unregisterReceiver(receiverGps);//取消监听
			}
		}
	}
}
