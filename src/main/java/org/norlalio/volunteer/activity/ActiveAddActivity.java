/*
 * Shows a searchable, paged list of volunteer activities and lets the user filter it by area,
 * activity type and organizer. initLocalView pre-fills the area from the app's stored location,
 * builds the list adapter over the shared datas list and hooks up the pull-to-refresh view, whose
 * refresh and load-more callbacks call getData with the page counter num. getData builds the
 * search form on a background thread, ActiveListResult parses the reply on the UI thread, and
 * showActiveList either replaces or extends datas and stops the matching refresh indicator. Every
 * filter change or search tap restarts at page 1 and leaves num pointing at the next page.
 */
package org.norlalio.volunteer.activity;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.adapter.ViewHolder;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.jsonbean.PointInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.AddressInitTask;
import org.norlalio.volunteer.view.CheckableLinearLayout;
import org.norlalio.volunteer.view.CustomerFooter;
import org.norlalio.volunteer.view.OptionInitTask;

@EActivity(R.layout.activity_active_add)
@OptionsMenu(R.menu.menu_active_add)
public class ActiveAddActivity extends BaseActivity {

    /**
     * Request kinds passed from getData through to showActiveList; they decide whether results
     * replace or extend datas and which refresh indicator is stopped.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    /**
     * Holds this instance so the anonymous listeners can reach finish, getApp and a context for
     * Picasso.
     */
    private BaseActivity activity;

    @ViewById
    LinearLayout ll_other;
    @ViewById(R.id.pull_down_view)
    ListView mPullDownView;
    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;
    @ViewById
    EditText et_search;
    @ViewById(R.id.img_search)
    ImageView img_search;
    @ViewById
    TextView sp_area;
    @ViewById
    TextView sp_type_derection;
    @ViewById
    TextView sp_org_derection;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    private CommonAdapter<ActivityInfo> adapter;
    /**
     * Page number for the next load-more. A fresh search sets it to 1, sends page 1 and leaves it
     * at 2, and each load-more sends it and then increments it, so pages are asked for as 1, 2, 3
     * in order.
     */
    private int num =0;

    /**
     * Backing list shared by the adapter and the item click handler, so a tapped position indexes
     * straight into it; only showActiveList changes its contents.
     */
    private List<ActivityInfo> datas = new ArrayList<ActivityInfo>();
    private ListView listView;
    private String type = "1";

    @RestService
    ActivityRestService restService;

    @AfterViews
    void initLocalView() {
        activity = this;
        // Hands the REST client and the timeout constant to the base activity before any request
        // can be made.
        setNetService(restService, ConstUrls.TimeOut);
        //加载toolbar
        toolbar.setTitle("");
        toolbar_title.setText("活动");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        }); // 设置导航图标的监听事件
        toolbar.setNavigationIcon(R.drawable.vol_back);
        // Pre-fills the area filter only when a location code is known; the tags set here are what
        // getData later sends as city and county ids.
        if (!TextUtils.isEmpty(activity.getApp().getPointInfo().getAdcode())) {
            PointInfo pointInfo = activity.getApp().getPointInfo();
            sp_area.setText(pointInfo.getCity());
            // Province and city ids come from the location code by keeping its first two or four
            // digits and padding with zeros: 330106 gives 330000 and 330100. The county id stays
            // empty, so the search covers the whole city even though the district name is kept.
            sp_area.setTag(R.id.province_id, pointInfo.getAdcode().substring(0, 2) + "0000");
            sp_area.setTag(R.id.province_name, pointInfo.getProvince());
            sp_area.setTag(R.id.city_id, pointInfo.getAdcode().substring(0, 4) + "00");
            sp_area.setTag(R.id.city_name, pointInfo.getCity());
            sp_area.setTag(R.id.county_id, "");
            sp_area.setTag(R.id.county_name, pointInfo.getDistrict());
        }

        adapter = new CommonAdapter<ActivityInfo>(this, datas, R.layout.view_item_active_add) {
            @Override
            public void convert(ViewHolder holder, ActivityInfo item) {
                // The name is shortened by getSubString with a limit of 24 so it fits the row.
                holder.setText(R.id.tv_team_name, Util.getUtil().getSubString(item.getActivity_name(), 24));
                holder.setText(R.id.tv_beg_time, item.getBeg_time());
                holder.setText(R.id.tv_end_time, item.getEnd_time());
                TextView tv_activity_type = ((TextView) holder.getView(R.id.tv_activity_type));
                // The type badge shows only when the item has a type, and its color string must be
                // one Color.parseColor accepts, such as #RRGGBB, or that call throws.
                if (!TextUtils.isEmpty(item.getActivity_type())) {
                    tv_activity_type.setVisibility(View.VISIBLE);
                    tv_activity_type.setText(item.getActivity_type_name());
                    tv_activity_type.setBackgroundColor(Color.parseColor(item.getActivity_type_color()));
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the row.
                    tv_activity_type.setVisibility(View.INVISIBLE);
                }
                ImageView iv_team_logo = ((ImageView) holder.getView(R.id.iv_activity_logo));
                // Logo paths are joined to the server root. The default logo is the placeholder
                // while loading and is set directly when there is no path, which also replaces any
                // image left in a recycled row.
                if (!TextUtils.isEmpty(item.getLogo_path())) {
                    Picasso.with(activity).load(ConstUrls.getRoot() + item.getLogo_path()).placeholder(R.drawable.vol_activity_normal_logo)
                            .resizeDimen(R.dimen.vol_litem_logo_width, R.dimen.vol_litem_logo_width).centerCrop().into(iv_team_logo);
                } else {
                    iv_team_logo.setImageResource(R.drawable.vol_activity_normal_logo);
                }
            }
        };

        mPullDownView.setAdapter(adapter);
        mPullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the detail screen for the tapped item, passing its id and name.
                ActivityInfo activityInfo = datas.get(position);
                ActiveDetailedActivity_.intent(activity)
                        .extra("activeid",activityInfo.getActivity_id())
                        .extra("activename",activityInfo.getActivity_name())
                        .extra("is_root","0")
                        .isshowuser("01")
                        .start();
            }
        });

        // Turns on automatic refresh and load-more; onRefresh and onLoadMore below are the only
        // ways these gestures ask for data.
        xrv_edit.setAutoRefresh(true);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        xrv_edit.setCustomFooterView(new CustomerFooter(this));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging: page 1 is requested and num moves on to 2 for the next
                // load-more.
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                num = num + 1;
            }

            @Override
            public void onLoadMore(final boolean isSilence) {
                // Asks for page num and advances it at once, before the reply arrives, so the next
                // load-more asks for the following page.
                getData(type, String.format("%d", num), WHAT_DID_MORE);
                num = num + 1;
            }
        });

    }

    private void toggleView(CheckableLinearLayout selected, CheckableLinearLayout unSelected) {
        selected.setChecked(true);
        unSelected.setChecked(false);
    }

    /**
     * Runs off the UI thread so the network call does not block the screen, and reads the filter
     * views' current text and tags into the form. With a page size of 10, page n holds items
     * 10(n-1)+1 to 10n; for example, page 3 holds items 21 to 30.
     */
    @Background
    void getData(String type_p, String num_p, int msgtype) {
        try {
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
            form.add("search_activity_name", et_search.getText().toString());
            form.add("search_activity_city", Util.getUtil().getViewTag(sp_area, R.id.city_id));
            form.add("search_activity_county", Util.getUtil().getViewTag(sp_area, R.id.county_id));
            form.add("search_activity_type", Util.getUtil().getViewTag(sp_type_derection));
            form.add("search_is_publish_by_team", Util.getUtil().getViewTag(sp_org_derection));
            form.add("audit_flag", "30,40,50");
            form.add("is_my_activity", "0");
            form.add("page_num", num_p);
            form.add("page_size", "10");
            // The raw reply goes to ActiveListResult on the UI thread. A RestClientException, such
            // as a timeout or a refused connection, goes to connectionError instead, and the list
            // is not updated.
            ActiveListResult(restService.getActivityList(form), msgtype);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RestClientException e) {
            connectionError();
            stopLoading(msgtype);
        }
    }

    /**
     * error_code 1 means the list is in bus_json. -1 marks the session as logged out and shows the
     * session error. Any other code, including a missing one, shows the generic connection error.
     */
    @UiThread
    void ActiveListResult(String res, int MsgType) {
        JSONObject resultstr = Util.getUtil().parseReply(res);
        String error_code = resultstr != null ? resultstr.getString("error_code") : null;
        if (error_code != null && error_code.equals("1")) {
            // bus_json is itself a JSON array string, which is parsed into ActivityInfo beans.
            List<ActivityInfo> messageList = JSON.parseArray(resultstr.getString("bus_json"), ActivityInfo.class);
            showActiveList(MsgType, messageList);
        } else if ("-1".equals(error_code)) {
            setIsLogin(false);
            connectionError(R.string.net_session_error);
            stopLoading(MsgType);
        } else {
            connectionError();
            stopLoading(MsgType);
        }
    }

    private void stopLoading(final int what) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (what == WHAT_DID_MORE) {
                    num--;
                    xrv_edit.stopLoadMore();
                } else {
                    xrv_edit.stopRefresh();
                }
            }
        });
    }

    /**
     * Refresh and initial load clear datas first, while load-more appends. Items are added only when
     * mShowList is non-null. Each case stops its own indicator, so the
     * spinner ends even when a page comes back empty.
     */
    @UiThread
    void showActiveList(int what, List<ActivityInfo> mShowList) {
        switch (what) {
            case WHAT_DID_REFRESH:
                datas.clear();
                if (mShowList != null) {
                    datas.addAll(mShowList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if (mShowList != null) {
                    datas.addAll(mShowList);
                    adapter.notifyDataSetChanged();
                }
                xrv_edit.stopLoadMore();
                break;
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (mShowList != null) {
                    datas.addAll(mShowList);
                }
                adapter.notifyDataSetChanged();
                xrv_edit.stopRefresh();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Starting a refresh here reloads from page 1 every time the screen comes to the
        // foreground, including the first time.
        xrv_edit.startRefresh();
        super.onResume();
    }

    /**
     * Opens the area picker, seeded with the current province, city and county names from the
     * view's tags.
     */
    @Click({R.id.sp_area})
    void sp_area_OnClick(View v) {
        AddressInitTask task = new AddressInitTask(activity, v);
        task.setOnPostPickListener(new AddressInitTask.OnPostPickListener() {
            @Override
            public void onPostPicked(View v) {
                // If the picked county is empty, the area falls back to the stored location;
                // without one, every area tag is cleared so the search covers all areas.
                String countyText = v.getTag(R.id.county_name).toString();
                if (TextUtils.isEmpty(countyText)) {
                    if (!TextUtils.isEmpty(activity.getApp().getPointInfo().getAdcode())) {
                        PointInfo pointInfo = activity.getApp().getPointInfo();
                        v.setTag(R.id.province_id, pointInfo.getAdcode().substring(0, 2) + "0000");
                        v.setTag(R.id.province_name, pointInfo.getProvince());
                        v.setTag(R.id.city_id, pointInfo.getAdcode().substring(0, 4) + "00");
                        v.setTag(R.id.city_name, pointInfo.getCity());
                        v.setTag(R.id.county_id, "");
                        v.setTag(R.id.county_name, pointInfo.getDistrict());
                        ((TextView) v).setText(v.getTag(R.id.city_name).toString());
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
                    ((TextView) v).setText(v.getTag(R.id.county_name).toString());
                }
                // Any new area choice restarts paging at page 1.
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                num = num + 1;
            }
        });
        task.setClear(true).execute(
                Util.getUtil().getViewTag(sp_area, R.id.province_name),
                Util.getUtil().getViewTag(sp_area, R.id.city_name),
                Util.getUtil().getViewTag(sp_area, R.id.county_name));
    }

    @Click({R.id.sp_type_derection})
    void sp_type_derection_OnClick(View v) {
        // Type options come from a JSON string cached under activity_type_list; when nothing is
        // stored, the picker gets an empty string.
        String typeJsonString = LocalStore.getString(activity, "activity_type_list", "");
        OptionInitTask task = new OptionInitTask(activity, v);
        task.setOnPostPickListener(new OptionInitTask.OnPostPickListener() {
            @Override
            public void onPostPicked(View v) {
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                num = num + 1;
            }
        });
        task.setClear(true).setTitleText("请选择活动类型").execute("", typeJsonString);
    }

    @Click({R.id.sp_org_derection})
    void sp_org_derection_OnClick(View v) {
        // Organizer options are read from organizer.json through Util.readText.
        String orgJsonString = Util.getUtil().readText(activity, "organizer.json");
        OptionInitTask task = new OptionInitTask(activity, v);
        task.setOnPostPickListener(new OptionInitTask.OnPostPickListener() {
            @Override
            public void onPostPicked(View v) {
                num = 1;
                getData(type, String.format("%d", num), WHAT_DID_REFRESH);
                num = num + 1;
            }
        });
        task.setClear(true).setTitleText("请选择组织者").execute("", orgJsonString);
    }

    @Click({R.id.img_search})
    void img_search_OnClick(View v) {
        // The search button applies the typed name by reloading from page 1.
        num = 1;
        getData(type, String.format("%d", num), WHAT_DID_REFRESH);
        num = num + 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            ActiveCreateActivity_.intent(activity).start();
            activity.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
