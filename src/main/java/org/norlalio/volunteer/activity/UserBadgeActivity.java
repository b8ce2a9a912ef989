/*
 * Lists the signed-in user's badges in a grid. On view setup it configures the toolbar and
 * adapter, then fetches badges for the stored user_id on a background thread. The reply is parsed
 * on the main thread and fills the shared datas list. The adapter reads that same list, so each
 * change to it is followed by notifyDataSetChanged, and the grid's container is hidden whenever
 * the list is empty.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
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
import org.norlalio.volunteer.net.jsonbean.BadgesInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.LocalStore;
import org.norlalio.volunteer.utils.Util;

@EActivity(R.layout.activity_user_badge)
public class UserBadgeActivity extends BaseActivity {

    private Activity activity;

    @ViewById(R.id.toolbar)
    Toolbar          toolbar;
    @ViewById(R.id.toolbar_title)
    TextView         toolbar_title;
    @ViewById(R.id.gv_badge)
    GridView         gv_badge;
    @ViewById(R.id.lay_badge)
    LinearLayout     lay_badge;

    @RestService
    UserRestService restService;

    private CommonAdapter<BadgesInfo> adapter;
    /**
     * Backing list shared with the adapter; only showList changes it, and only on the main thread.
     */
    private List<BadgesInfo> datas = new ArrayList<>();

    /**
     * Modes for showList: load and refresh replace the list contents, while more appends to them.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH   = 1;
    private static final int WHAT_DID_MORE      = 2;

    @AfterViews
    void initView() {
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText("我的徽章");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        // The REST client gets its timeout here, before getData sends the first request.
        this.setNetService(restService, ConstUrls.TimeOut);

        adapter = new CommonAdapter<BadgesInfo>(this, datas, R.layout.view_item_badge) {
            @Override
            public void convert(ViewHolder holder, BadgesInfo itemsBean) {
                holder.setText(R.id.tv_activity_type_name, itemsBean.getActivity_type_name());
                RatingBar rb_level_num = (RatingBar) holder.getView(R.id.rb_level_num);
                // A null badge count shows zero stars; otherwise the string is converted to a
                // number for the rating.
                if (itemsBean.getMember_badges_num() != null) {
                    rb_level_num.setRating(Util.getUtil().getStringToInt(itemsBean.getMember_badges_num()));
                } else {
                    rb_level_num.setRating(0);
                }
                ImageView img_badges_path = (ImageView) holder.getView(R.id.img_badges_path);
                // The badge path is appended to ConstUrls.getRoot(); a null or empty path shows
                // the default logo instead of starting a load.
                if (!TextUtils.isEmpty(itemsBean.getBadges_path())) {
                    Picasso.with(activity).load(ConstUrls.getRoot() + itemsBean.getBadges_path()).placeholder(R.drawable.vol_activity_normal_logo).into(img_badges_path);
                } else {
                    img_badges_path.setImageResource(R.drawable.vol_activity_normal_logo);
                }
            }
        };

        gv_badge.setAdapter(adapter);

        // Falls back to an empty user id when none is stored; the request is still sent with that
        // value.
        getData(LocalStore.getString(activity, "user_id", ""), WHAT_DID_REFRESH);
    }

    @Background
    void getData(String usreid, int msgtype) {
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("user_id", usreid);
            String json = restService.getMyBadges(params);
            teamMemberListResult(json, msgtype);
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (RestClientException ex) {
            connectionError();
        }
    }

    @UiThread
    void teamMemberListResult(String json, int msgtype) {
        // An error_code of "1" means success, with bus_json holding an array of badge objects.
        // "-1" marks the user as logged out and shows the session error. Anything else, including
        // a missing code, shows the generic connection error.
        JSONObject resJson = JSON.parseObject(json);
        String error_code = resJson.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            String bus_json = resJson.getString("bus_json");
            List<BadgesInfo> bl_list = JSON.parseArray(bus_json, BadgesInfo.class);
            showList(msgtype, bl_list);
        } else if ("-1".equals(error_code)) {
            setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    @UiThread
    void showList(final int what, List<BadgesInfo> InfoList) {
        // Example: a refresh with a null list clears datas, so the grid empties and lay_badge is
        // hidden; a more with a null list changes nothing and skips the adapter notification.
        switch (what) {
            case WHAT_DID_LOAD_DATA:
                datas.clear();
                if (InfoList != null) {
                    datas.addAll(InfoList);
                }
                adapter.notifyDataSetChanged();
                break;
            case WHAT_DID_REFRESH:
                datas.clear();
                if (InfoList != null) {
                    datas.addAll(InfoList);
                }
                adapter.notifyDataSetChanged();
                break;
            case WHAT_DID_MORE:
                if (InfoList != null) {
                    datas.addAll(InfoList);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // Visibility follows the final list size in every mode, including an unknown what that
        // leaves the list untouched.
        if (datas.size() > 0) {
            lay_badge.setVisibility(View.VISIBLE);
        } else {
            lay_badge.setVisibility(View.GONE);
        }
    }

}
