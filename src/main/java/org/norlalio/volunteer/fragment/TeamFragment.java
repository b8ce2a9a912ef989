/*
 * Shows a paged list of volunteer teams under two tabs: the user's own teams, and other teams
 * filtered by name, area and service type. A pull-to-refresh view drives loading: its refresh and
 * load-more callbacks call getData on a background thread, which posts the filters and paging to
 * the team REST service. ActiveListResult then parses the reply on the UI thread and hands the
 * rows to showActiveList, which replaces or appends to the shared datas list behind the adapter.
 * The num field carries the next page number across refresh, load-more and picker callbacks, and
 * switching tabs disables both tabs until a reply is handled.
 */
package org.norlalio.volunteer.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.TeamApplyActivity_;
import org.norlalio.volunteer.activity.TeamCreateActivity_;
import org.norlalio.volunteer.activity.TeamDetailedActivity_;
import org.norlalio.volunteer.activity.TeamDynamicApprovalActivity_;
import org.norlalio.volunteer.activity.TeamUserActivity_;
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.adapter.ViewHolder;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.PointInfo;
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.TeamRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.AddressInitTask;
import org.norlalio.volunteer.view.CheckableLinearLayout;
import org.norlalio.volunteer.view.CustomerFooter;
import org.norlalio.volunteer.view.OptionInitTask;

@EFragment(R.layout.fragment_team)
@OptionsMenu(R.menu.menu_team_approval)
public class TeamFragment extends BaseFragment {
	/**
	 * Request codes passed through getData to ActiveListResult and showActiveList; they decide
	 * whether rows replace or extend the list and which spinner is stopped.
	 */
	private final static int WHAT_DID_LOAD_DATA = 0;
	private final static int WHAT_DID_REFRESH = 1;
	private final static int WHAT_DID_MORE = 2;

	private String type = "1";
	/**
	 * "1" selects the own-teams tab and "0" the other-teams tab; it decides whether search filters
	 * are sent and whether a row's member link is shown.
	 */
	private String isMyTeam = "1";

	@RestService
	TeamRestService restService;

	// 顶部
	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;

	@ViewById(R.id.pull_down_view)
	ListView mPullDownView;
	private ListView listView;

	@ViewById
	CheckableLinearLayout ll_mine_task;

	@ViewById
	CheckableLinearLayout ll_other_task;

	@ViewById(R.id.xrv_edit)
	XRefreshView xrv_edit;

	/**
	 * Next page number to request. A refresh requests page 1 and leaves num at 2, and each
	 * successful load-more adds one. A failed load-more leaves num unchanged, so the next attempt
	 * asks for the same page again.
	 */
	private int num = 0;

	/**
	 * Backing list shared by the adapter and the item-click handler; the click handler indexes it
	 * by row position, so it must only change together with notifyDataSetChanged.
	 */
	private List<TeamInfo> datas = new ArrayList<TeamInfo>();
	private CommonAdapter<TeamInfo> adapter;
	private Fragment fragment;

	@ViewById
	LinearLayout ll_other;

	@ViewById
	EditText et_search;

	@ViewById(R.id.img_search)
	ImageView img_search;

	@ViewById
	TextView sp_area;

	@ViewById
	TextView sp_helptype;

	/**
	 * Clears the rows before switching, so the old tab's teams are not shown while the new tab
	 * loads. The own-teams tab resets the area filter to the device location and clears the name
	 * and type filters, while the other-teams tab keeps whatever filters are set.
	 */
	private OnClickListener taskListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			datas.clear();
			adapter.notifyDataSetChanged();
			switch (view.getId()) {
			case R.id.ll_mine_task:
				toggleView(ll_mine_task, ll_other_task);
				ll_other.setVisibility(View.GONE);
				et_search.setText("");
				if (!TextUtils.isEmpty(m_Activity.getApp().getPointInfo().getAdcode())) {
					PointInfo mPointInfo = m_Activity.getApp().getPointInfo();
					sp_area.setText(mPointInfo.getCity());
					// Province and city ids come from prefixes of the adcode: "330106" gives
					// "330000" and "330100". The county id stays empty, so the area filter covers
					// the whole city.
					sp_area.setTag(R.id.province_id, mPointInfo.getAdcode().substring(0, 2) + "0000");
					sp_area.setTag(R.id.province_name, mPointInfo.getProvince());
					sp_area.setTag(R.id.city_id, mPointInfo.getAdcode().substring(0, 4) + "00");
					sp_area.setTag(R.id.city_name, mPointInfo.getCity());
					sp_area.setTag(R.id.county_id, "");
					sp_area.setTag(R.id.county_name, mPointInfo.getDistrict());
				} else {
					sp_area.setText("");
					sp_area.setTag(R.id.province_id, "");
					sp_area.setTag(R.id.province_name, "");
					sp_area.setTag(R.id.city_id, "");
					sp_area.setTag(R.id.city_name, "");
					sp_area.setTag(R.id.county_id, "");
					sp_area.setTag(R.id.county_name, "");
				}
				sp_helptype.setText("");
				sp_helptype.setTag("");
				isMyTeam = "1";
				// Starts the pull view's refresh, which reaches onRefresh below and reloads page 1
				// for the new tab.
				xrv_edit.startRefresh();
				break;
			case R.id.ll_other_task:
				toggleView(ll_other_task, ll_mine_task);
				ll_other.setVisibility(View.VISIBLE);
				isMyTeam = "0";
				xrv_edit.startRefresh();
				break;
			}
		}
	};

	/**
	 * Checks and colours one tab and unchecks the other, then disables both tabs, so no second
	 * load can start while one is pending. ActiveListResult or showActiveList enables them again
	 * once the reply is handled.
	 */
	private void toggleView(CheckableLinearLayout selectedView, CheckableLinearLayout unselectedView) {

		selectedView.setChecked(true);
		((TextView) selectedView.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_selected_text));
		unselectedView.setChecked(false);
		((TextView) (unselectedView).getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_unselected_text));
		selectedView.setEnabled(false);
		unselectedView.setEnabled(false);

	}

	/**
	 * The search button reloads from page 1; getData reads the current text of the name field when
	 * it builds the request.
	 */
	@Click(R.id.img_search)
	void img_search_OnClick(View v) {
		xrv_edit.startRefresh();
	}

	/**
	 * Runs once the annotated views are bound. It sets up the toolbar, the tabs, the default area,
	 * the adapter and the refresh listener, which then loads the first page.
	 */
	@AfterViews
	void initLocalView() {
		fragment = this;
		// 标题栏设置
		toolbar.setTitle("");
		toolbar_title.setText("团队");
		m_Activity.setSupportActionBar(toolbar);
		this.setNetService(restService, ConstUrls.TimeOut);

		// The own-teams tab is selected at start, matching the initial isMyTeam value of "1".
		toggleView(ll_mine_task, ll_other_task);

		ll_mine_task.setOnClickListener(taskListener);
		ll_other_task.setOnClickListener(taskListener);

		if (!TextUtils.isEmpty(m_Activity.getApp().getPointInfo().getAdcode())) {
			PointInfo mPointInfo = m_Activity.getApp().getPointInfo();
			sp_area.setText(mPointInfo.getCity());
			sp_area.setTag(R.id.province_id, mPointInfo.getAdcode().substring(0, 2) + "0000");
			sp_area.setTag(R.id.province_name, mPointInfo.getProvince());
			sp_area.setTag(R.id.city_id, mPointInfo.getAdcode().substring(0, 4) + "00");
			sp_area.setTag(R.id.city_name, mPointInfo.getCity());
			sp_area.setTag(R.id.county_id, "");
			sp_area.setTag(R.id.county_name, mPointInfo.getDistrict());
		}

		adapter = new CommonAdapter<TeamInfo>(m_Activity, datas, R.layout.view_item_team) {
			@Override
			public void convert(ViewHolder helper, TeamInfo item) {
				// Rows are recycled, so every branch below sets its view state explicitly.
				helper.setText(R.id.tv_team_name, Util.getUtil().getSubString(item.getTeam_name(), 24));

				// 消除复用问题
				RatingBar rb_level_num = (RatingBar) helper.getView(R.id.rb_level_num);

				// An empty level resets the rating to 0, so a recycled row never keeps the
				// previous team's stars.
				if (!TextUtils.isEmpty(item.getLevel_num())) {
					rb_level_num.setRating(Util.getUtil().getStringToInt(item.getLevel_num()));
				} else {
					rb_level_num.setRating(0);
				}

				helper.setText(R.id.tv_all_members, item.getAll_members());
				helper.setText(R.id.tv_wait_approves, item.getWait_approves());

				// 已认证
				ImageView iv_team_status = (ImageView) helper.getView(R.id.iv_team_status);
				// The certified badge shows only for the exact value "1". INVISIBLE rather than
				// GONE keeps the row layout stable.
				if (!TextUtils.isEmpty(item.getIsmzj_registered()) && item.getIsmzj_registered().equals("1")) {
					iv_team_status.setVisibility(View.VISIBLE);
				} else {
					iv_team_status.setVisibility(View.INVISIBLE);
				}

				// 团队管理员
				ImageView admin_image = (ImageView) helper.getView(R.id.imgadmin);
				// The admin icon shows when the user is either the root or a gly of the team.
				if (!TextUtils.isEmpty(item.getIs_root()) && item.getIs_root().equals("1")) {
					admin_image.setVisibility(View.VISIBLE);
				} else if (!TextUtils.isEmpty(item.getIs_gly()) && item.getIs_gly().equals("1")) {
					admin_image.setVisibility(View.VISIBLE);
				} else {
					admin_image.setVisibility(View.INVISIBLE);
				}

				ImageView iv_activity_logo = (ImageView) helper.getView(R.id.iv_activity_logo);
				if (!TextUtils.isEmpty(item.getImg_path())) {
					
					// The image path is relative and is joined to the server root. It is resized
					// to a square using the width dimension for both sides, then centre-cropped.
					Picasso.with(m_Activity)
							.load(ConstUrls.getRoot() + item.getImg_path())
							.placeholder(R.drawable.vol_team_img)
							
							.resizeDimen(R.dimen.vol_litem_logo_width, R.dimen.vol_litem_logo_width).centerCrop()
							.into(iv_activity_logo);
				} else {
					iv_activity_logo.setImageResource(R.drawable.vol_team_img);
				}

				LinearLayout lay_user = (LinearLayout) helper.getView(R.id.lay_user);
				// The members link appears for team admins, and for every row on the own-teams
				// tab. The team values are stored as tags on the view because the shared click
				// listener reads them back from the view that was clicked.
				if ("1".equals(item.getIs_root()) || "1".equals(item.getIs_gly()) || isMyTeam.equals("1")) {
					lay_user.setTag(R.id.id, item.getTeam_id());
					lay_user.setTag(R.id.name, item.getTeam_name());
					lay_user.setTag(R.id.is_root, item.getIs_root());
					lay_user.setTag(R.id.is_gly, item.getIs_gly());
					lay_user.setTag(R.id.number, item.getAll_members());
					lay_user.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							TeamUserActivity_.intent(m_Activity).extra("teamid", v.getTag(R.id.id).toString())
									.extra("teamname", v.getTag(R.id.name).toString())
									.extra("is_root", v.getTag(R.id.is_root).toString())
									.extra("is_gly", v.getTag(R.id.is_gly).toString())
									.extra("members", v.getTag(R.id.number).toString()).start();
						}
					});
					lay_user.setVisibility(View.VISIBLE);
				} else {
					lay_user.setVisibility(View.GONE);
				}

				LinearLayout lay_message = (LinearLayout) helper.getView(R.id.lay_message);
				// The pending-applications link appears only for admins whose team has more than
				// zero waiting approvals; the wait count is passed on as "members".
				if (("1".equals(item.getIs_root()) || "1".equals(item.getIs_gly())) && Util.getUtil().getStringToInt(item.getWait_approves()) > 0) {
					lay_message.setTag(R.id.id, item.getTeam_id());
					lay_message.setTag(R.id.name, item.getTeam_name());
					lay_message.setTag(R.id.is_root, item.getIs_root());
					lay_message.setTag(R.id.is_gly, item.getIs_gly());
					lay_message.setTag(R.id.number, item.getWait_approves());
					lay_message.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							TeamApplyActivity_.intent(m_Activity).extra("teamid", v.getTag(R.id.id).toString())
									.extra("teamname", v.getTag(R.id.name).toString())
									.extra("is_root", v.getTag(R.id.is_root).toString())
									.extra("is_gly", v.getTag(R.id.is_gly).toString())
									.extra("members", v.getTag(R.id.number).toString()).start();
						}
					});
					lay_message.setVisibility(View.VISIBLE);
				} else {
					lay_message.setVisibility(View.GONE);
				}

			}
		};

		mPullDownView.setAdapter(adapter);
		mPullDownView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the team details for the row at this position, read from datas.
				TeamDetailedActivity_.intent(m_Activity).extra("teamid", datas.get(position).getTeam_id()).extra("is_root", datas.get(position).getIs_root()).start();
			}
		});

		// Auto refresh loads the first page without a pull. Auto load-more asks for the next page
		// when the list reaches its end.
		xrv_edit.setAutoRefresh(true);
		xrv_edit.setPullLoadEnable(true);
		xrv_edit.setPinnedTime(100);
		xrv_edit.setAutoLoadMore(true);
		xrv_edit.setCustomFooterView(new CustomerFooter(m_Activity));

		xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				// Because getData runs in the background it returns at once, so num is already 2
				// before the reply arrives, whether or not the request succeeds.
				num = 1;
				getData(type, String.format("%d", num), WHAT_DID_REFRESH);
				num++;
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// Requests page num; num only advances in showActiveList after a successful reply.
				getData(type, String.format("%d", num), WHAT_DID_MORE);
			}

		});
	}

	/**
	 * Builds the form parts for the team list call. The search filters are sent only on the
	 * other-teams tab, and pages are fixed at 10 rows.
	 */
	@Background
	void getData(String type, String page_num, int what) {
		try {
			MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
			if (!isMyTeam.equals("1")) {
				parts.add("search_team_name", et_search.getText().toString());
				parts.add("search_team_city", Util.getUtil().getViewTag(sp_area, R.id.city_id));
				parts.add("search_team_county", Util.getUtil().getViewTag(sp_area, R.id.county_id));
				parts.add("search_service_type", Util.getUtil().getViewTag(sp_helptype));
			}

			parts.add("isMyTeam", isMyTeam);
			parts.add("page_num", page_num);
			parts.add("page_size", "10");

			String result = restService.teamList(parts);

			ActiveListResult(result, what);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			ActiveListResult(null, what);
		}
	}

	@UiThread
	void ActiveListResult(String result, int what) {
		// A reply that arrives when no view is bound is dropped.
		if (xrv_edit == null) {
			return;
		}
		// The parsed reply may be null, which leaves error_code null and falls through to the
		// generic error branch.
		JSONObject resultJSON = Util.getUtil().parseReply(result);

		String error_code = resultJSON == null ? null : resultJSON.getString("error_code");

		// "1" means success, and bus_json holds the team array. "-1" marks the session as ended
		// and logs the user out locally. Any other code shows a connection error.
		if (error_code != null && error_code.equals("1")) {
			List<TeamInfo> teamList = JSON.parseArray(resultJSON.getString("bus_json"), TeamInfo.class);
			showActiveList(what, teamList);
		} else if ("-1".equals(error_code)) {
			m_Activity.setIsLogin(false);
			connectionError(R.string.net_session_error);
		} else {
			connectionError();
		}
		// On any failure, this stops whichever spinner matches the request and enables the tabs
		// again; on success showActiveList does the same.
		if (!"1".equals(error_code)) {
			if (what == WHAT_DID_MORE) {
				xrv_edit.stopLoadMore();
			} else {
				xrv_edit.stopRefresh();
			}
			ll_mine_task.setEnabled(true);
			ll_other_task.setEnabled(true);
		}
	}

	@UiThread
	void showActiveList(int what, List<TeamInfo> teamList) {
		if (xrv_edit == null) {
			return;
		}
		// A load and a refresh both replace the list, while a load-more appends to it. A null list
		// adds no rows but still stops the spinner and enables the tabs again.
		switch (what) {
		// An initial load and a refresh both replace the list.
		case WHAT_DID_LOAD_DATA:
			datas.clear();
			if (teamList != null) {
				datas.addAll(teamList);
			}
			adapter.notifyDataSetChanged();
			xrv_edit.stopRefresh();

			ll_mine_task.setEnabled(true);
			ll_other_task.setEnabled(true);
			break;
		case WHAT_DID_REFRESH:
			datas.clear();
			if (teamList != null) {
				datas.addAll(teamList);
			}
			adapter.notifyDataSetChanged();
			xrv_edit.stopRefresh();

			ll_mine_task.setEnabled(true);
			ll_other_task.setEnabled(true);
			break;
		// A load-more appends rows. num advances here even when teamList is null, so a reply that
		// succeeds but is empty still moves on to the following page.
		case WHAT_DID_MORE:
			if (teamList != null) {
				datas.addAll(teamList);
				adapter.notifyDataSetChanged();
			}
			num++;
			xrv_edit.stopLoadMore();
			ll_mine_task.setEnabled(true);
			ll_other_task.setEnabled(true);
			break;
		}
	}

	/**
	 * Reapplies the current tab's state and reloads page 1 every time the fragment resumes. As a
	 * result, the list is fresh again after the user returns from the detail, member or approval
	 * screens.
	 */
	@Override
	public void onResume() {
		if (ll_mine_task.isChecked()) {
			toggleView(ll_mine_task, ll_other_task);
			ll_other.setVisibility(View.GONE);

		} else {
			toggleView(ll_other_task, ll_mine_task);
			ll_other.setVisibility(View.VISIBLE);
		}

		xrv_edit.startRefresh();
		super.onResume();
	}

	/**
	 * Opens the area picker seeded with the current province, city and county names, then writes
	 * the chosen area back into sp_area's tags.
	 */
	@Click(R.id.sp_area)
	void sp_area_OnClick(View v) {
		AddressInitTask mTask = new AddressInitTask(m_Activity, v);
		mTask.setOnPostPickListener(new AddressInitTask.OnPostPickListener() {
			@Override
			public void onPostPicked(View view) {
				// With no county picked, the area falls back to the device location's city, or to
				// an empty filter when no location is known. With a county picked, the label shows
				// the county name.
				if (TextUtils.isEmpty(view.getTag(R.id.county_name).toString())) {
					if (!TextUtils.isEmpty(m_Activity.getApp().getPointInfo().getAdcode())) {
						PointInfo mPointInfo = m_Activity.getApp().getPointInfo();
						view.setTag(R.id.province_id, mPointInfo.getAdcode().substring(0, 2) + "0000");
						view.setTag(R.id.province_name, mPointInfo.getProvince());
						view.setTag(R.id.city_id, mPointInfo.getAdcode().substring(0, 4) + "00");
						view.setTag(R.id.city_name, mPointInfo.getCity());
						view.setTag(R.id.county_id, "");
						view.setTag(R.id.county_name, mPointInfo.getDistrict());
						((TextView) view).setText(view.getTag(R.id.city_name).toString());
					} else {
						sp_area.setText("");
						sp_area.setTag(R.id.province_id, "");
						sp_area.setTag(R.id.province_name, "");
						sp_area.setTag(R.id.city_id, "");
						sp_area.setTag(R.id.city_name, "");
						sp_area.setTag(R.id.county_id, "");
						sp_area.setTag(R.id.county_name, "");
					}
				} else {
					((TextView) view).setText(view.getTag(R.id.county_name).toString());
				}
				
				// Reloads page 1 directly rather than through the pull view, using the same num
				// handling as onRefresh.
				num = 1;
				getData(type, String.format("%d", num), WHAT_DID_REFRESH);
				num++;

			}
		});
		mTask.setClear(true).execute(new String[] { Util.getUtil().getViewTag(sp_area, R.id.province_name), Util.getUtil().getViewTag(sp_area, R.id.city_name),
				Util.getUtil().getViewTag(sp_area, R.id.county_name) });
	}

	@Click(R.id.sp_helptype)
	void sp_type_derection_OnClick(View v) {
		// Service-type options come from the list cached under "activity_type_list", with an empty
		// default if nothing has been stored.
		String str = LocalStore.getString(m_Activity, "activity_type_list", "");

		OptionInitTask mTask = new OptionInitTask(m_Activity, v);
		mTask.setOnPostPickListener(new OptionInitTask.OnPostPickListener() {
			@Override
			public void onPostPicked(View view) {
				// After a type is picked, the list reloads from page 1 with the new filter.
				num = 1;
				getData(type, String.format("%d", num), WHAT_DID_REFRESH);
				num++;
			}
		});
		mTask.setClear(true).setTitleText("请选择服务方向").execute(new String[] { "", str });

	};

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The approval menu entry is shown only when the stored isApprovalGly flag is true; it
		// defaults to false.
		boolean isApprovalGly = LocalStore.getBoolean(m_Activity, "isApprovalGly", false);
		MenuItem item = menu.findItem(R.id.team_approval);
		item.setVisible(isApprovalGly);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// This item opens team creation, and team_approval opens the approval screen.
		case R.id.taem_settings:
			TeamCreateActivity_.intent(m_Activity).start();
			break;
		case R.id.team_approval:
			TeamDynamicApprovalActivity_.intent(m_Activity).start();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
