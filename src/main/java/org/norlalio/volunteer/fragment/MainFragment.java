/*
 * Home-screen fragment that shows a toolbar, an auto-playing image banner and a summary of the
 * user's volunteer figures, with click targets that open other activities. Each onResume fetches
 * the banner list, and when the activity reports a login it also fetches the summary and the
 * approval flag. Each request runs in a @Background method through restService and hands the raw
 * JSON string to a @UiThread handler. The banner and summary handlers treat error_code "1" as
 * success, "-1" as a lost login (they clear the activity's login flag), and any other value as a
 * connection error. Every banner image carries its item JSON as its view tag, and the click
 * listener set in initView reads it back to choose a destination.
 */
package org.norlalio.volunteer.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveAddActivity_;
import org.norlalio.volunteer.activity.ActiveCreateActivity_;
import org.norlalio.volunteer.activity.ActiveMyActivity_;
import org.norlalio.volunteer.activity.CardApplyListActivity_;
import org.norlalio.volunteer.activity.HomeRankingActivity_;
import org.norlalio.volunteer.activity.MainActivity;
import org.norlalio.volunteer.activity.PoloApplyActivity_;
import org.norlalio.volunteer.activity.UserCredibilityActivity_;
import org.norlalio.volunteer.activity.UserInfoEditActivity_;
import org.norlalio.volunteer.activity.UserShowWebPageActivity_;
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.imageindicator.AutoPlayManager;
import org.norlalio.volunteer.view.imageindicator.ImageIndicatorView;

@EFragment(R.layout.fragment_main)
@OptionsMenu(R.menu.menu_main)
public class MainFragment extends BaseFragment {

    /**
     * REST client for the three requests; initView applies ConstUrls.TimeOut to it through
     * setNetService before onResume can start any request.
     */
    @RestService
    UserRestService restService;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;

    /**
     * Also the source of the credit value that laycredit_OnClick passes on, so it holds whatever
     * text TopInfoResult last wrote.
     */
    @ViewById(R.id.txtcredit)
    TextView txtcredit;
    @ViewById(R.id.txtzy_hour)
    TextView txtzy_hour;

    @ViewById(R.id.txtactivity_time)
    TextView txtactivity_time;

    @ViewById(R.id.txtactivity_days)
    TextView txtactivity_days;

    @ViewById(R.id.txtactivity_name)
    TextView txtactivity_name;

    @ViewById(R.id.txtis_over)
    TextView txtis_over;
    @ViewById(R.id.txtactivity_zy_hour)
    TextView txtactivity_zy_hour;

	@ViewById(R.id.layactivity_zy_hour)
	LinearLayout layactivity_zy_hour;


	@ViewById(R.id.tv_user_edit)
	TextView tv_user_edit;
	@ViewById(R.id.tv_user_manual)
	TextView tv_user_manual;
    /**
     * Banner view; it is emptied and refilled whenever RollImgListResult receives a non-empty
     * list.
     */
    @ViewById(R.id.indicate_view)
    ImageIndicatorView autoImageIndicatorView;


	@ViewById(R.id.lay_ranking)
	LinearLayout lay_ranking;

	@ViewById(R.id.layrollimglist)
	LinearLayout layrollimglist;
	@ViewById(R.id.lay_mall)
	LinearLayout lay_mall;

	@ViewById(R.id.txtcreateactive)
	TextView txtcreateactive;
	@ViewById(R.id.txtaddactive)
	TextView txtaddactive;

	/**
	 * Runs after the views are bound: it sets the timeout, installs the toolbar as the activity's
	 * action bar with the title moved to toolbar_title, and adds the banner listeners.
	 */
	@AfterViews
	void initView() {
        setNetService(restService, ConstUrls.TimeOut);
        toolbar.setTitle("");
		toolbar_title.setText("志愿辽宁");
        m_Activity.setSupportActionBar(toolbar);
        autoImageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
            @Override
            public void onPosition(int i, int i1) {

            }
        });

        autoImageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // The tag is the item JSON stored in RollImgListResult, and its state picks the
                // action: null, "0" or "1" does nothing, "2" opens a web page with content as the
                // URL, "3" switches the host MainActivity to tab 3 with content, and "4" opens the
                // card list. For example, the tag {"state":"4"} opens CardApplyListActivity.
                JSONObject imgjson = JSON.parseObject(view.getTag().toString());
                if (imgjson.getString("state") != null && !imgjson.getString("state").equals("0")) {
                    if (imgjson.getString("state").equals("1")) {
                    } else if (imgjson.getString("state").equals("2")) {
                        UserShowWebPageActivity_.intent(m_Activity).weburl(imgjson.getString("content")).type(1).toolbarTitle("志愿者福利").start();

                    } else if (imgjson.getString("state").equals("3")) {
                        //查看活动详情
                        ((MainActivity)m_Activity). setActiveTabView(3, imgjson.getString("content"));
                    } else if (imgjson.getString("state").equals("4")) {
                        //查看卡券
                        CardApplyListActivity_.intent(m_Activity).start();
                    }
                }
            }
        });
        BaseApplication app = BaseApplication.getInstance();
        LocalStore.getString(app, "login_name", "");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
            // Each handled item starts its activity, then leaves the switch and returns the
            // parent's result.
            case R.id.nav_setting:
                {
                    ActiveCreateActivity_.intent(m_Activity).start();
                    break;
                }
            case R.id.nav_logout:
                {
                    ActiveAddActivity_.intent(m_Activity).start();
                    break;
                }
            default:
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Back closes the host activity outright, and returning true reports the press as handled.
	 */
	@Override
	public boolean onBackPressed() {
		m_Activity.finish();
		return true;
	}

    @Override
    public void onResume() {
        super.onResume();
		// Runs on every resume, so the data is refreshed after returning from any activity started
		// here; the summary needs a login, but the banner is fetched either way.
		if(m_Activity.isLogin())
        	getTopInfo();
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
    /**
     * Fills the banner from three bundled posters and auto-plays it for five rounds at 3000 ms
     * intervals.
     */
    private void initImageView() {
        Integer[] resArray = new Integer[]{R.drawable.poster1, R.drawable.poster2, R.drawable.poster3};
        autoImageIndicatorView.setupLayoutByDrawable(resArray);
        autoImageIndicatorView.show();
        AutoPlayManager advHelper = new AutoPlayManager(autoImageIndicatorView);
        advHelper.setBroadcastEnable(true);
        advHelper.setBroadCastTimes(5);// 广播次数
        advHelper.setBroadcastTimeIntevel(3 * 1000, 3 * 1000);
        advHelper.loop();
    }


    @Click(R.id.lay_ranking)
    void onRankingClick() {
        HomeRankingActivity_
                .intent(m_Activity).start();
    }


    @Click(R.id.lay_active)
    void lay_active_OnClick() {
        ActiveMyActivity_.intent(m_Activity).start();

    }
    @Click(R.id.laycredit)
    void laycredit_OnClick() {
        UserCredibilityActivity_
                .intent(m_Activity)
                ._credit(txtcredit.getText().toString()).start();
    }

    @Click(R.id.tv_user_edit)
    void onTvUserEditClick(View view) {
        // Opens the edit screen with an empty bus_json and editflag 1.
        UserInfoEditActivity_.intent(m_Activity)
                .extra("bus_json", "")
                .extra("editflag", 1)
                .start();
    }

    @Click(R.id.tv_user_manual)
    void onTvUserManualClick(View view) {
        BaseApplication app = BaseApplication.getInstance();
        // The manual URL comes from LocalStore with an empty-string default, so this works only if
        // some earlier step has stored it.
        String neturl = LocalStore.getString(app, "app_use_manual_url", "");

        UserShowWebPageActivity_.intent(m_Activity).weburl(neturl).toolbarTitle("使用手册").start();
    }

	@Click(R.id.lay_mall)
	void lay_product_categories_OnClick(){
		PoloApplyActivity_.intent(m_Activity).start();
	}

    private void getRollImgList() {
        // The keyboard is hidden before the request so it does not cover the banner area as it
        // refreshes.
        hideKeyboard();
        doGetRollImgList();
    }

    /**
     * Only RestClientException is turned into connectionError; any other exception leaves this
     * method.
     */
    @Background
    void doGetRollImgList() {
        try {

            // The request is sent with an empty parameter map.
            LinkedMultiValueMap<String, Object> para = new LinkedMultiValueMap<String, Object>();
            String result = restService.getAdPics(para);
            RollImgListResult(result);

        } catch (RestClientException e) {
            connectionError();
            return;
        }
    }

    @UiThread
    void RollImgListResult(String responseResult) {
        // The response must be JSON with error_code and, on success, a bus_json array of items
        // holding ad_pic_url.
        JSONObject jsonResult = JSON.parseObject(responseResult);
        String error_code = jsonResult.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            JSONArray imgjsonarray = jsonResult.getJSONArray("bus_json");
            if (imgjsonarray.size() > 0) {
                // Old items are removed first, so a repeated resume replaces the banner instead of
                // appending to it.
                autoImageIndicatorView.removeViewItemAll(m_Activity);
                DisplayMetrics dm = new DisplayMetrics();
                m_Activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                // Keeps the images at a 1440:700 width-to-height ratio using integer arithmetic,
                // e.g. a 1080 px wide screen gives 1080*700/1440 = 525 px.
                int imgHeight = screenWidth * 700 / 1440;
                for (int i = 0; i < imgjsonarray.size(); i++) {
                    JSONObject imgjson = imgjsonarray.getJSONObject(i);
                    ImageView imageView = new ImageView(getContext());
                    // ad_pic_url is treated as relative and appended to ConstUrls.getRoot();
                    // Picasso loads the image resized to screen width by imgHeight.
                    Picasso.with(m_Activity)
                            .load(ConstUrls.getRoot() + imgjson.getString("ad_pic_url"))
                            .resize(screenWidth, imgHeight)
                            .into(imageView);
                    // The whole item JSON is kept as the tag so that the click listener in
                    // initView can read state and content back.
                    imageView.setTag(imgjson.toJSONString());
                    autoImageIndicatorView.addViewItem(imageView);
                }
                autoImageIndicatorView.show();
                // A new AutoPlayManager is made for each refresh, playing ten rounds at 3000 ms
                // intervals.
                AutoPlayManager advHelper = new AutoPlayManager(autoImageIndicatorView);
                advHelper.setBroadcastEnable(true);
                advHelper.setBroadCastTimes(10);// 广播次数
                advHelper.setBroadcastTimeIntevel(3 * 1000, 3 * 1000);
                advHelper.loop();
                layrollimglist.setVisibility(View.VISIBLE);
                // The banner container's layout params are set to the same width and height as the
                // images.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layrollimglist.getLayoutParams();
                params.width = screenWidth;
                params.height = imgHeight;

            } else {
                // An empty list hides the banner container completely instead of showing a blank
                // strip.
                layrollimglist.setVisibility(View.GONE);
            }
        } else {
            // "-1" clears the login flag, so later resumes skip the summary requests until the
            // activity is marked logged in again.
            if ("-1".equals(error_code)) {
                m_Activity.setIsLogin(false);
            } else {
                connectionError();
            }
        }
    }

    private void getTopInfo() {
        hideKeyboard();
        // Both requests start independently and can finish in any order, since each posts its own
        // result handler.
        doGetTopInfo();
        doGetIsApprovalGly();
    }

    @Background
    void doGetIsApprovalGly() {
        try {

            LinkedMultiValueMap<String, Object> para = new LinkedMultiValueMap<String, Object>();
            String result=restService.isApprovalGly(para);
            IsApprovalGlyResult(result);

        } catch (RestClientException e) {
            connectionError();
            return;
        }
    }

    @UiThread
    void IsApprovalGlyResult(String responseResult) {
        JSONObject jsonResult = JSON.parseObject(responseResult);
        String error_code = jsonResult.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            JSONObject bus_json = JSON.parseObject(jsonResult.getString("bus_json"));
            // Stores true only when isGly is "1", otherwise false; a response without error_code
            // "1" leaves the stored isApprovalGly value unchanged.
            LocalStore.saveBoolean(m_Activity,"isApprovalGly",bus_json.getString("isGly").equals("1")?true:false);
        }
    }

    @Background
    void doGetTopInfo() {
        try {

            LinkedMultiValueMap<String, Object> para = new LinkedMultiValueMap<String, Object>();
            String result=restService.getTopInfo(para);
            TopInfoResult(result);

        } catch (RestClientException e) {
            connectionError();
            return;
        }
    }

    @UiThread
    void TopInfoResult(String responseResult) {
        JSONObject jsonResult = JSON.parseObject(responseResult);
        String error_code = jsonResult.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            JSONObject bus_json = JSON.parseObject(jsonResult.getString("bus_json"));
			// Numeric fields are passed through string2IntegerString before they are displayed.
			txtzy_hour.setText(Util.instance.string2IntegerString(bus_json.getString("zy_hour")));
            txtactivity_time.setText(Util.instance.string2IntegerString(bus_json.getString("activity_time")));
            txtactivity_days.setText(Util.instance.string2IntegerString(bus_json.getString("activity_days")));
            txtcredit.setText(Util.instance.string2IntegerString(bus_json.getString("credit")));

            // The activity name is cut to 24 with getSubString so that it fits the summary row.
            txtactivity_name.setText(Util.getUtil().getSubString(bus_json.getString("activity_name"), 24));
            String is_over = bus_json.getString("is_over");
            // A label is shown only for "0" or "1"; any other or empty value hides the label with
            // INVISIBLE, which keeps its space in the layout.
            if (!TextUtils.isEmpty(is_over) && (is_over.equals("0")||is_over.equals("1"))) {
                switch (is_over)
                {
                    case "0":
                        txtis_over.setText("进行中");
                        break;
                    case "1":
                        txtis_over.setText("活动完成");
                        break;
                }
                txtis_over.setVisibility(View.VISIBLE);

            } else {
                txtis_over.setVisibility(View.INVISIBLE);
            }
            String activity_zy_hour = bus_json.getString("activity_zy_hour");
            // A missing or empty activity_zy_hour hides the whole row with GONE, so no empty hours
            // field is shown.
            if (!TextUtils.isEmpty(activity_zy_hour)) {
                txtactivity_zy_hour.setText(activity_zy_hour);
                layactivity_zy_hour.setVisibility(View.VISIBLE);
            } else {
                layactivity_zy_hour.setVisibility(View.GONE);
            }
        } else {
            if ("-1".equals(error_code)) {
                m_Activity.setIsLogin(false);
            } else {
                connectionError();
            }
        }
    }
}
