/*
 * Shows one volunteer activity loaded from the server and offers the actions the current user may
 * take on it. After the views are bound, the activity id is posted on a background thread. The
 * JSON reply is parsed on the UI thread into _activityinfo, and intndate fills the views and
 * reveals buttons by ownership, member status and audit flag. Join, exit and drop each post the
 * same id in the background and close the screen when the reply's error_code is "1". Other buttons
 * open invite, notice, member list, map, edit and QR sign-in screens, several of which read
 * _activityinfo and so expect a finished load.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.client.android.CaptureActivity;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_active_detailed)
@OptionsMenu(R.menu.menu_active_detailed)
public class ActiveDetailedActivity extends BaseActivity {

    /**
     * Request code for the map screen; it only has to differ from RESULT_SIGNIN.
     */
    private static final int REQUEST_MAP = 3;
    /**
     * Used as the request code for the QR scanner, not as a result code; onResultSignIn is bound
     * to it.
     */
    private static final int RESULT_SIGNIN = 1001;

    /**
     * Sent as activity_id in the load, join, exit and drop requests and passed to the invite and
     * notice screens.
     */
    @Extra
    String activeid;

    @Extra
    String activename;

    /**
     * Compared with "1" through a call on the field itself, so the caller must always supply this
     * extra.
     */
    @Extra
    String is_root;

    /**
     * Only emptiness matters: null or "" hides the member row in intndate.
     */
    @Extra
    String isshowuser;


    /**
     * Holds this screen for the anonymous listeners and intent builders.
     */
    private Activity activity;

    @RestService
    ActivityRestService restService;

    /**
     * Null until the first successful load.
     */
    ActivityInfo _activityinfo;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;
    //region
    @ViewById(R.id.img_selectimg)
    ImageView img_selectimg;
    @ViewById(R.id.txtactivity_name)
    TextView txtactivity_name;
    @ViewById(R.id.txtteam)
    TextView txtteam;
    @ViewById(R.id.txtbeg_time)
    TextView txtbeg_time;
    @ViewById(R.id.txtend_time)
    TextView txtend_time;
    @ViewById(R.id.txtactivity_address)
    TextView txtactivity_address;
    @ViewById(R.id.txthour_day)
    TextView txthour_day;
    @ViewById(R.id.activity_days)
    TextView activity_days;
    @ViewById(R.id.txtzm_beg_time)
    TextView txtzm_beg_time;
    @ViewById(R.id.txtzm_end_time)
    TextView txtzm_end_time;
    @ViewById(R.id.txt_teamuser)
    TextView txt_teamuser;
    @ViewById(R.id.txttrained_beg_time)
    TextView txttrained_beg_time;
    @ViewById(R.id.txttrained_addr)
    TextView txttrained_addr;
    @ViewById(R.id.txttrained_discripts)
    TextView txttrained_discripts;
    @ViewById(R.id.txtcontents)
    TextView txtcontents;
    @ViewById(R.id.txttrained_beg_time_name)
    TextView txttrained_beg_time_name;
    @ViewById(R.id.txttrained_addr_name)
    TextView txttrained_addr_name;
    @ViewById(R.id.txttrained_discripts_name)
    TextView txttrained_discripts_name;
    @ViewById(R.id.txtZyzbz)
    TextView txtZyzbz;

    @ViewById(R.id.btnexitactivity)
    Button btnexitactivity;

    @ViewById(R.id.btnsign)
    Button btnsign;
    @ViewById(R.id.btnaddactivity)
    Button btnaddactivity;
    @ViewById(R.id.btninviteactivity)
    Button btninviteactivity;
    @ViewById(R.id.btndropactivity)
    Button btndropactivity;
    @ViewById(R.id.btnnotice)
    Button btnnotice;

    @ViewById(R.id.lay_rained)
    LinearLayout lay_rained;

    @ViewById(R.id.lay_teamuser)
    LinearLayout lay_teamuser;

    @ViewById(R.id.img_teamuser)
    ImageView img_teamuser;

    @ViewById(R.id.txtisteam)
    TextView txtisteam;
    //endregion

    @AfterViews
    void initLocalView() {
        activity = this;
        // Done before the load request at the end of this method, so the REST client is handed to
        // the base class first.
        setNetService(restService, ConstUrls.TimeOut);
        // An empty toolbar title leaves only the custom toolbar_title text visible.
        toolbar.setTitle("");
        toolbar_title.setText("活动详细");
        // Registering the toolbar as the action bar is what lets the options menu appear on it.
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // Returns at once because the call runs on a background thread; the views stay at their
        // layout defaults until getActivityInfoResult runs.
        doGetActivityInfo(activeid);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only an is_root of "1" shows the drop button and the menu; returning false keeps Android
        // from displaying the menu at all.
        if (is_root.equals("1")) {
            btndropactivity.setVisibility(View.VISIBLE);
            return super.onCreateOptionsMenu(menu);
        } else {
            return false;
        }
    }

    @Background
    void doGetActivityInfo(String activityid) {
        try {
            // The request is a form body with a single activity_id entry.
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("activity_id", activityid);

            String result = restService.getActivityInfo(form);
            // The @UiThread method is posted to the main thread, so view updates happen there even
            // though this runs in the background.
            getActivityInfoResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void getActivityInfoResult(String result) {

        JSONObject boj = JSON.parseObject(result);
        // Reply protocol: "1" means success with the details as a JSON string under bus_json, "-1"
        // means the session has ended, and any other or missing code is a generic error.
        String error_code = boj.getString("error_code");

        if (error_code != null && error_code.equals("1")) {
            _activityinfo = JSON.parseObject(boj.getString("bus_json"), ActivityInfo.class);
            intndate();
        } else {
            if ("-1".equals(error_code)) {
                // Marks the user as logged out before showing the session error, so the base class
                // knows a new login is needed.
                setIsLogin(false);
                connectionError(R.string.net_session_error);
            } else {
                connectionError();
            }
        }
    }

    void intndate() {

        if (_activityinfo != null) {

            // A null or empty logo path uses the default drawable. Otherwise the path is appended
            // to ConstUrls.getRoot() with no separator added, and the image is scaled to an
            // image_size square, center-cropped, with the default logo as placeholder.
            if(!TextUtils.isEmpty(_activityinfo.getLogo_path())){
                Picasso.with(activity).load(ConstUrls.getRoot() + _activityinfo.getLogo_path())
                        .placeholder(R.drawable.vol_activity_normal_logo)
                        .resizeDimen(R.dimen.image_size, R.dimen.image_size)
                        .centerCrop()
                        .into(img_selectimg);

            }
            else{
                img_selectimg.setImageResource(R.drawable.vol_activity_normal_logo);
            }

            // The file id and image path are kept on the view under their own id keys for any code
            // that later reads the view.
            img_selectimg.setTag(R.id.image_id, _activityinfo.getFile_id());
            img_selectimg.setTag(R.id.image_url, _activityinfo.getImg_path());

            txtactivity_name.setText(_activityinfo.getActivity_name());

            // A value of "0" shows the publishing user's nickname and hides the team marker; any
            // other value shows the team name and the marker.
            if (_activityinfo.getIs_publish_by_team().equals("0")) {

                txtteam.setText(_activityinfo.getUser_nickname());
                txtisteam.setVisibility(View.GONE);
            } else {

                txtteam.setText(_activityinfo.getTeam_name());
                txtisteam.setVisibility(View.VISIBLE);
            }
            txtbeg_time.setText(_activityinfo.getBeg_time());
            txtend_time.setText(_activityinfo.getEnd_time());

            // The shown address is shortened with a limit of 28, while onShowMapClick still passes
            // the full address.
            txtactivity_address.setText(Util.getUtil().getSubString(_activityinfo.getActivity_address(), 28));
            txthour_day.setText(_activityinfo.getHour_day());
            activity_days.setText(_activityinfo.getActivity_days());
            txtzm_beg_time.setText(_activityinfo.getZm_beg_time());
            txtzm_end_time.setText(_activityinfo.getZm_end_time());
            // "%d" needs an integral value; String.format throws IllegalFormatConversionException
            // for any other type.
            txt_teamuser.setText(String.format("%d", _activityinfo.getAll_members()));

            // Only "1" fills the training fields; otherwise the three labels are disabled and the
            // values keep their layout text.
            if (_activityinfo.getNeed_trained().equals("1")) {
                txttrained_beg_time.setText(_activityinfo.getTrained_beg_time());
                txttrained_addr.setText(_activityinfo.getTrained_addr());
                txttrained_discripts.setText(_activityinfo.getTrained_discripts());
            } else {
                txttrained_beg_time_name.setEnabled(false);
                txttrained_addr_name.setEnabled(false);
                txttrained_discripts_name.setEnabled(false);
            }

            txtZyzbz.setText(_activityinfo.getZyzbz());
            txtcontents.setText(_activityinfo.getContents());

            // Buttons are only ever made visible here, never hidden. The owner always gets notice,
            // plus invite when the audit flag is "30" or "40". A non-owner with status "00" or
            // "03" gets join and with "01" nothing. With "02" the user always gets notice, plus
            // exit and sign unless the flag is "50", and invite under "30" or "40". For example,
            // status "02" with flag "50" shows only notice.
            if (_activityinfo.getIs_root().equals("1")) {
                if (_activityinfo.getAudit_flag().equals("30") ||
                        _activityinfo.getAudit_flag().equals("40")) {
                    btninviteactivity.setVisibility(View.VISIBLE);
                }
                btnnotice.setVisibility(View.VISIBLE);
            } else {
                if (_activityinfo.getMember_status().equals("00")) {
                    btnaddactivity.setVisibility(View.VISIBLE);
                } else if (_activityinfo.getMember_status().equals("01")) {
                } else if (_activityinfo.getMember_status().equals("02")) {
                    if (!_activityinfo.getAudit_flag().equals("50")) {
                        btnexitactivity.setVisibility(View.VISIBLE);
                        btnsign.setVisibility(View.VISIBLE);
                        if (_activityinfo.getAudit_flag().equals("30") ||
                                _activityinfo.getAudit_flag().equals("40")) {
                            btninviteactivity.setVisibility(View.VISIBLE);
                        }
                    }
                    btnnotice.setVisibility(View.VISIBLE);
                } else if (_activityinfo.getMember_status().equals("03")) {
                    btnaddactivity.setVisibility(View.VISIBLE);
                }
            }

            // The member row appears only when isshowuser is non-empty. The marker image follows
            // the same owner-or-"02" rule that lay_teamuser_OnClick uses to decide whether to open
            // the list.
            if (TextUtils.isEmpty(isshowuser)) {
                lay_teamuser.setVisibility(View.GONE);
            } else {
                lay_teamuser.setVisibility(View.VISIBLE);

                if (_activityinfo.getIs_root().equals("1")) {
                    img_teamuser.setVisibility(View.VISIBLE);
                } else {
                    // 审核状态为02的显示3角
                    if (_activityinfo.getMember_status().equals("02")) {
                        img_teamuser.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Click(R.id.btnaddactivity)
    void btnaddactivity_OnClick() {
        // Uses the activeid extra, not the id inside _activityinfo.
        addActivity(activeid);
    }

    @Click(R.id.btninviteactivity)
    void btninviteactivity_OnClick() {
        ActiveInviteActivity_.intent(activity).activeid(activeid).start();
    }

    @Click(R.id.lay_teamuser)
    void lay_teamuser_OnClick() {
        // Owners and members with status "02" open the member list with the same four extras; for
        // anyone else a tap does nothing.
        if (_activityinfo == null) {
            return;
        }
        if (_activityinfo.getIs_root().equals("1")) {
                ActiveUserListActivity_.intent(activity).
                        extra("activeid", _activityinfo.getActivity_id()).
                        extra("activename", _activityinfo.getActivity_name()).
                        extra("isRoot", _activityinfo.getIs_root()).
                        extra("audit_flag", _activityinfo.getAudit_flag()).start();
        } else {
            if (_activityinfo.getMember_status().equals("02")) {
                    ActiveUserListActivity_.intent(activity).
                            extra("activeid", _activityinfo.getActivity_id()).
                            extra("activename", _activityinfo.getActivity_name()).
                            extra("isRoot", _activityinfo.getIs_root()).
                            extra("audit_flag", _activityinfo.getAudit_flag()).start();
            }
        }
    }

    @Click(R.id.btnnotice)
    void btnnotice_OnClick() {
        ActiveNoticeActivity_.intent(activity).activeid(activeid).start();
    }

    @Background
    void addActivity(String activeid) {
        try {
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("activity_id", activeid);
            // Status "03" sends if_again as "1", every other status as "0"; this reads
            // _activityinfo from the background thread.
            if (_activityinfo.getMember_status().equals("03")) {
                form.add("if_again", "1");
            } else {
                form.add("if_again", "0");
            }

            // The reply goes to the UI thread for handling, as in the load path.
            String result = restService.addActivity(form);
            addActivityResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void addActivityResult(String result) {

        JSONObject boj = JSON.parseObject(result);
        String error_code = boj.getString("error_code");
        // Success closes the screen without reloading; the caller's screen shows whatever it had
        // before.
        if (error_code != null && error_code.equals("1")) {
            activity.finish();
        } else {
            if ("-1".equals(error_code)) {
                String error_msg = boj.getString("error_msg");
                connectionError(R.string.net_session_error);
            } else {
                connectionError();
            }
        }
    }

    @Click(R.id.btnsign)
    void btnsign_OnClick() {

        // Starts the ZXing scanner with its SCAN action, limited to QR codes; SHOW_OVER_BUTTON is
        // an extra for that scanner.
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        intent.putExtra("SHOW_OVER_BUTTON", false);
        startActivityForResult(intent, RESULT_SIGNIN);
    }

    @OnActivityResult(RESULT_SIGNIN)
    void onResultSignIn(int resultCode, Intent data) {

        // Only RESULT_OK is handled, so a cancelled scan does nothing.
        if (resultCode == RESULT_OK) {
            // The scanned text is forwarded unchanged as activity_id and is never compared with
            // activeid.
            String contents = data.getStringExtra("SCAN_RESULT");

            // 跳过去 User签到界面，实现签到
            UserSignActivity_.intent(activity).extra("activity_id", contents).start();

        }
    }

    @Click(R.id.btnexitactivity)
    void btnexitactivity_OnClick() {
        // Exiting needs confirmation: exitActivity runs only when the snackbar's action is tapped,
        // and letting the snackbar time out does nothing.
        SnackbarHelper.showSanckbar(activity,
                R.string.active_detailed_exit_title,
                Snackbar.LENGTH_LONG,
                R.string.active_apply,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitActivity(activeid);
                    }
                });
    }

    @Background
    void exitActivity(String activeid) {
        try {
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("activity_id", activeid);

            // The reply follows the same error_code protocol as the load request.
            String result = restService.exitActivity(form);
            exitActivityResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void exitActivityResult(String result) {

        JSONObject boj = JSON.parseObject(result);
        String error_code = boj.getString("error_code");
        // Success closes the screen, the same outcome as a successful join.
        if (error_code != null && error_code.equals("1")) {
            activity.finish();
        } else {
            if ("-1".equals(error_code)) {
                String error_msg = boj.getString("error_msg");
                connectionError(R.string.net_session_error);
            } else {
                connectionError();
            }
        }
    }

    @Click(R.id.btndropactivity)
    void btndropactivity_OnClick() {
        // Unlike exit, the drop request is sent at once with no confirmation step.
        dropActivity(activeid);
    }

    @Background
    void dropActivity(String activeid) {
        try {
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("activity_id", activeid);

            String result = restService.dropActivity(form);
            dropActivityResult(result);
        } catch (RestClientException e) {
            connectionError();
        }
    }

    @UiThread
    void dropActivityResult(String result) {

        JSONObject boj = JSON.parseObject(result);
        String error_code = boj.getString("error_code");
        // Same error_code handling as exitActivityResult.
        if (error_code != null && error_code.equals("1")) {
            activity.finish();
        } else {
            if ("-1".equals(error_code)) {
                String error_msg = boj.getString("error_msg");
                connectionError(R.string.net_session_error);
            } else {
                connectionError();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_settings && _activityinfo != null) {
            // Opens the edit screen with the loaded details and closes this one, so leaving the
            // editor does not return here.
            ActiveCreateActivity_.intent(activity).
                    _activityinfov(_activityinfo).
                    start();
            activity.finish();
        }

        // The superclass call runs for every item, including the one handled above.
        return super.onOptionsItemSelected(item);

    }

    @Click(R.id.txtactivity_address)
    void onShowMapClick() {
        // Passes the stored coordinates and the full address, sets the map type to MAP_ONLY, and
        // starts it under the REQUEST_MAP request code.
        if (_activityinfo == null) {
            return;
        }
        MapActivity_.intent(activity).extra("lat",_activityinfo.getLat()).extra("lng",_activityinfo.getLng())
                .extra("maptype", MapActivity.MapType.MAP_ONLY)
                .address(_activityinfo.getActivity_address()).startForResult(REQUEST_MAP);
    }
}
