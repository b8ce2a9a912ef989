/*
 * Shows a paged feed of activity posts filtered by the area held in the sp_area tags, with like,
 * share, delete and full-image actions per post. initView binds the list adapter and the
 * pull-to-refresh listeners and starts the first load when logged in. getData fetches one page of
 * five off the main thread and passes it to showDynamicInfoList, which replaces, prepends or
 * appends to datas depending on the request kind. numMax and numMin are updated as rows are bound
 * and give the sequence numbers used to ask for newer or older pages. Like and delete calls report
 * back through resultSetLike and resultDeleteDynamic, which change datas in place and redraw the
 * list.
 */
package org.norlalio.volunteer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.FullImageActivity_;
import org.norlalio.volunteer.activity.MainActivity;
import org.norlalio.volunteer.activity.ShareInfo;
import org.norlalio.volunteer.activity.ShareSelectActivity;
import org.norlalio.volunteer.adapter.CommonAdapter;
import org.norlalio.volunteer.adapter.DynamicImageAdapter;
import org.norlalio.volunteer.adapter.ViewHolder;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.DynamicImageInfo;
import org.norlalio.volunteer.net.jsonbean.DynamicInfo;
import org.norlalio.volunteer.net.jsonbean.PointInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService;
import org.norlalio.volunteer.utils.ImageUtil;
import org.norlalio.volunteer.utils.SnackbarHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.AddressInitTask;
import org.norlalio.volunteer.view.CustomerFooter;

@EFragment(R.layout.fragment_dynamic_active)
public class DynamicActiveFragment extends BaseFragment {

    /**
     * Request kinds passed through getData to showDynamicInfoList: full reload replaces the list,
     * refresh prepends newer posts, more appends older posts.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    @RestService
    ActivityRestService restService;

    /**
     * Holds this fragment itself, set at the start of initView.
     */
    private Fragment fragment;
    @ViewById(R.id.lv_list) ListView lv_list;
    @ViewById(R.id.xrv_list) XRefreshView xrv_list;

    @ViewById
    TextView sp_area;

    private CommonAdapter<DynamicInfo> adapter;
    /**
     * Highest and lowest sequence_num seen among bound rows; refresh asks for posts above numMax
     * and load-more for posts below numMin. Every full reload first sets them to -1 and
     * Integer.MAX_VALUE so the first bound rows replace both.
     */
    private int numMax = 0;
    private int numMin = 0;
    /**
     * Passed to every getData call; always "1" in this code.
     */
    private String type = "1";
    /**
     * Post id taken once from MainActivity in initView and sent with each request until the next
     * pull-to-refresh clears it.
     */
    private String activity_show_id = "";

    private List<DynamicInfo> datas = new ArrayList<DynamicInfo>();

    @AfterViews
    void initView(){
        fragment = this;
        setNetService(restService, ConstUrls.TimeOut);

        //当前定位城市
        if(!TextUtils.isEmpty(m_Activity.getApp().getPointInfo().getAdcode())){
            PointInfo pointInfo = m_Activity.getApp().getPointInfo();

            sp_area.setText(pointInfo.getCity());
            // Province and city ids are built from the adcode's leading digits, e.g. an adcode
            // "123456" gives province "120000" and city "123400". The county id stays empty, so
            // the feed filters by city only.
            sp_area.setTag(R.id.province_id, pointInfo.getAdcode().substring(0, 2) + "0000");
            sp_area.setTag(R.id.province_name, pointInfo.getProvince());
            sp_area.setTag(R.id.city_id, pointInfo.getAdcode().substring(0, 4) + "00");
            sp_area.setTag(R.id.city_name, pointInfo.getCity());
            sp_area.setTag(R.id.county_id, "");
            sp_area.setTag(R.id.county_name, pointInfo.getDistrict());
        }
        adapter = new CommonAdapter<DynamicInfo>(m_Activity,
                datas,
                R.layout.view_item_dynamic_actitvity) {
            @Override
            public void convert(ViewHolder holder, final DynamicInfo item) {
                // The bounds are updated here as rows are drawn, so they follow only the rows the
                // ListView has actually bound, not every item in datas.
                if(numMax < item.getSequence_num()){
                    numMax = item.getSequence_num();
                }
                if(numMin > item.getSequence_num()){
                    numMin = item.getSequence_num();
                }

                final TextView tv_delete_dynamic = (TextView) holder.getView(R.id.tv_delete_dynamic);
                // The delete button is shown only when is_root is "1"; otherwise it is made
                // INVISIBLE, so it still takes up its space in the row.
                if(item.getIs_root()!= null && item.getIs_root().equals("1")){
                    //判断动态是否是自己发布
                    tv_delete_dynamic.setVisibility(View.VISIBLE);
                    tv_delete_dynamic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            deleteDynamic(item.getActivity_show_id());
                        }
                    });
                }else {
                    tv_delete_dynamic.setVisibility(View.INVISIBLE);
                }

                TextView tv_activity_type_name = (TextView) holder.getView(R.id.tv_activity_type_name);
                tv_activity_type_name.setText(item.getActivity_type_name());
                if(item.getActivity_type_color() != null){
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so the server must send a valid color string here.
                    tv_activity_type_name.setTextColor(Color.parseColor(item.getActivity_type_color()));
                }
                holder.setText(R.id.tv_activity_name, item.getActivity_name());
                holder.setText(R.id.tv_op_date, item.getOp_date());
                holder.setText(R.id.tv_comments, item.getComments());
                holder.setText(R.id.tv_all_zan, item.getAll_zan());
                //赞
                ImageView iv_like = (ImageView) holder.getView(R.id.iv_like);
                LinearLayout ll_like = (LinearLayout) holder.getView(R.id.ll_like);
                // The click sends the opposite of the current like state: a liked post sends "0",
                // an unliked one sends "1". The list is updated only when the server reply comes
                // back.
                if(item.getIs_zan().equals("1")){
                    iv_like.setImageResource(R.drawable.vol_like_do);
                    ll_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLike(item.getActivity_show_id(),"0");
                        }
                    });
                }else {
                    iv_like.setImageResource(R.drawable.vol_like_not);
                    ll_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLike(item.getActivity_show_id(),"1");
                        }
                    });
                }
                //分享
                LinearLayout ll_share = (LinearLayout) holder.getView(R.id.ll_share);
                ll_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share page link and thumbnail are built from ConstUrls.getRoot()
                        // plus the post id or logo path, then handed to ShareSelectActivity as the
                        // SHARE_INFO extra.
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setTitle(item.getActivity_name());
                        shareInfo.setDescription(item.getComments());
                        shareInfo.setWebpageUrl(
                                ConstUrls.getRoot() + "phone/activity_show/sharePage.do?activity_show_id="+item.getActivity_show_id()
                        );
                        shareInfo.setThumbUrl(ConstUrls.getRoot()+item.getLogo_path());
                        Intent intent = new Intent(m_Activity,ShareSelectActivity.class);
                        intent.putExtra("SHARE_INFO",shareInfo);
                        startActivity(intent);
                    }
                });

                RecyclerView recycleView = (RecyclerView) holder.getView(R.id.rv_images);
                int num;
                // Picks the number of grid columns from the image count: 1 gives one column, 2 and
                // 4 give two (so four images form a 2x2 grid), and every other count, including 0
                // and 3, gives three.
                switch (item.getFile_list().size()) {
                    case 1:
                        num = 1;
                        break;
                    case 2:
                        num = 2;
                        break;
                    case 4:
                        num = 2;
                        break;
                    default:
                        num = 3;
                        break;
                }
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(num,StaggeredGridLayoutManager.VERTICAL);
                recycleView.setLayoutManager(staggeredGridLayoutManager);
                // A new layout manager and image adapter are made on each bind, so a recycled row
                // never shows the images of the post it held before.
                DynamicImageAdapter<DynamicImageInfo>  dynamicImageAdapter = new DynamicImageAdapter<DynamicImageInfo>(m_Activity,
                        item.getFile_list(),
                        R.layout.view_item_dynamic_image) {
                    @Override
                    public void convert(DynamicImageAdapter<DynamicImageInfo>.DynamicImageHolder holder, final DynamicImageInfo dynamicImageInfo) {
                        // Entries with no small image path are left unbound.
                        if(dynamicImageInfo == null || dynamicImageInfo.getSmall_img_path() == null){
                            return;
                        }
                        int w = ImageUtil.dip2px(m_Activity,80);
                        int h = ImageUtil.dip2px(m_Activity,80);

                        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
                        // Each thumbnail is loaded at 80dp square, cropped to fill. Tapping it
                        // opens FullImageActivity_ with the large image URL.
                        iv_image.setTag(R.id.type, dynamicImageInfo.getBig_img_path());
                        Picasso.with(m_Activity).load(ConstUrls.getRoot()+dynamicImageInfo.getSmall_img_path())
                                .resize(w, h)
                                .centerCrop()
                                .into(iv_image);
                        iv_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FullImageActivity_.intent(m_Activity)
                                        .extra("image_url", ConstUrls.getRoot()+dynamicImageInfo.getBig_img_path())
                                        .extra("image_type", "url")
                                        .start();
                            }
                        });
                    }
                };
                recycleView.setAdapter(dynamicImageAdapter);
                dynamicImageAdapter.notifyDataSetChanged();
            }
        };
        lv_list.setAdapter(adapter);

        // Reads the post id pushed by MainActivity and clears it there, so it is applied to this
        // fragment only once.
        MainActivity activity = (MainActivity) m_Activity;
        activity_show_id = activity.getShow_activity_id();
        activity.setShow_activity_id("");

        xrv_list.setAutoRefresh(false);
        xrv_list.setPullLoadEnable(true);
        xrv_list.setPinnedTime(100);
        xrv_list.setAutoLoadMore(true);
        xrv_list.setCustomFooterView(new CustomerFooter(m_Activity));
        xrv_list.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // With no pinned post, refresh asks for posts newer than numMax ("1" means greater
                // than) and prepends them. With a pinned post, the id is cleared and the bounds
                // reset, then a full reload runs so the feed shows again without the pin.
                if(TextUtils.isEmpty(activity_show_id)){
                    getData(type,String.format("%d",numMax),WHAT_DID_REFRESH,"1");
                }else {
                    //清除指定的动态，重置序号后重新加载
                    activity_show_id = "";
                    numMax = -1;
                    numMin = Integer.MAX_VALUE;

                    getData(type,String.format("%d",Integer.MAX_VALUE),WHAT_DID_LOAD_DATA,"0");
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more asks for posts below the lowest sequence number bound so far ("0"
                // means not greater) and appends them.
                getData(type,String.format("%d",numMin),WHAT_DID_MORE,"0");
            }
        });
        // The first load runs only for a logged-in user. Integer.MAX_VALUE as the sequence number
        // with "0" asks for the newest page.
        if(m_Activity.isLogin()){
            numMax = -1;
            numMin = Integer.MAX_VALUE;
            getData(type,String.format("%d",Integer.MAX_VALUE),WHAT_DID_LOAD_DATA,"0");
        }
    }

    @Click(R.id.sp_area)
    void sp_area_OnClick(View v){
        // The picker opens preset to the current province, city and county names from the sp_area
        // tags.
        AddressInitTask task = new AddressInitTask(m_Activity, v);
        task.setOnPostPickListener(new AddressInitTask.OnPostPickListener() {
            @Override
            public void onPostPicked(View view) {
                // An empty county after picking falls back to the located city, or, with no
                // location, clears every tag so the next request has no area filter. A picked
                // county is shown as the label instead.
                if(TextUtils.isEmpty(view.getTag(R.id.county_name).toString())){
                    //没获取到区/县，使用定位的城市
                    if(!TextUtils.isEmpty(m_Activity.getApp().getPointInfo().getAdcode())){
                        PointInfo pointInfo = m_Activity.getApp().getPointInfo();

                        view.setTag(R.id.province_id, pointInfo.getAdcode().substring(0, 2) + "0000");
                        view.setTag(R.id.province_name, pointInfo.getProvince());
                        view.setTag(R.id.city_id, pointInfo.getAdcode().substring(0, 4) + "00");
                        view.setTag(R.id.city_name, pointInfo.getCity());
                        view.setTag(R.id.county_id, "");
                        view.setTag(R.id.county_name, pointInfo.getDistrict());

                        ((TextView)view).setText(view.getTag(R.id.city_name).toString());
                    }else {//连定位的城市都没有获取到，就查询所有的
                        sp_area.setText("");
                        sp_area.setTag(R.id.province_id, "");
                        sp_area.setTag(R.id.province_name, "");
                        sp_area.setTag(R.id.city_id, "");
                        sp_area.setTag(R.id.city_name, "");
                        sp_area.setTag(R.id.county_id, "");
                        sp_area.setTag(R.id.county_name, "");
                    }

                }else {
                    //点击之后有区了数据
                    ((TextView)view).setText(view.getTag(R.id.county_name).toString());
                }
                // Any change of area resets the sequence bounds and reloads the first page from
                // the top.
                numMax = -1;
                numMin = Integer.MAX_VALUE;
                getData(type,String.format("%d",Integer.MAX_VALUE),WHAT_DID_LOAD_DATA,"0");
            }
        });
        task.setClear(true)
                .execute(
                        Util.getUtil().getViewTag(sp_area, R.id.province_name),
                        Util.getUtil().getViewTag(sp_area, R.id.city_name),
                        Util.getUtil().getViewTag(sp_area, R.id.county_name));
    }

    @Background
    void getData(String type,String seg_num,final int what,String is_greater_than_first){
        try{
            MultiValueMap<String,Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("activity_city", Util.getUtil().getViewTag(sp_area, R.id.city_id));
            params.add("activity_county", Util.getUtil().getViewTag(sp_area, R.id.county_id));
            params.add("is_greater_than_first",is_greater_than_first);
            params.add("sequence_num",seg_num);
            params.add("page_size","5");
            params.add("activity_show_id",activity_show_id);
            String result = restService.getDynamicList(params);
            JSONObject jsonObject = JSON.parseObject(result);
            // The posts are read from the bus_json field of the reply. A JSON error or a network
            // error is reported through connectionError and passed on as an empty reply.
            List<DynamicInfo> infoList = JSON.parseArray(jsonObject.getString("bus_json"), DynamicInfo.class);

            showDynamicInfoList(what,infoList);
        }catch (JSONException e){
            e.printStackTrace();
            connectionError();
            showDynamicInfoList(what,null);
        }catch (RestClientException e){
            connectionError();
            showDynamicInfoList(what,null);
        }
    }

    @Background
    void setLike(String activity_show_id,String is_zan){
        try{
            MultiValueMap<String,Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("activity_show_id",activity_show_id);
            params.add("is_zan",is_zan);

            resultSetLike(restService.setDynamicLike(params),activity_show_id);
        }catch (JSONException e){
            e.printStackTrace();
        }catch (RestClientException e){
            connectionError();
        }
    }

    @Background
    void deleteDynamic(String activity_show_id){
        try{
            MultiValueMap<String,Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("activity_show_id",activity_show_id);
            resultDeleteDynamic(restService.deleteDynamic(params),activity_show_id);
        }catch (JSONException e){
            e.printStackTrace();
        }catch (RestClientException e){
            connectionError();
        }
    }

    @UiThread
    void resultDeleteDynamic(String result,String activity_show_id){
        JSONObject jsonObject = JSON.parseObject(result);
        String errorCode = jsonObject.getString("error_code");
        if(errorCode != null && errorCode.equals("1")){
            for(int i =0;i<datas.size();i++){
                if(datas.get(i).getActivity_show_id().equals(activity_show_id)){
                    datas.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }else {
            if("-1".equals(errorCode)){
                String msg = jsonObject.getString("error_msg");
                SnackbarHelper.showSanckbar(m_Activity,msg,0);
            }else {
                connectionError();
            }
        }
    }
    @UiThread
    void resultSetLike(String result,String activity_show_id){
        JSONObject jsonObject = JSON.parseObject(result);
        String errorCode = jsonObject.getString("error_code");
        if(errorCode != null && errorCode.equals("1")){
            for(DynamicInfo item :datas){
                if(item.getActivity_show_id().equals(activity_show_id)){
                    if(item.getIs_zan().equals("0")){
                        item.setIs_zan("1");
                    }else {
                        item.setIs_zan("0");
                    }
                    item.setAll_zan(jsonObject.getJSONObject("bus_json").getString("all_zan"));
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }else {
            if("-1".equals(errorCode)){
                String msg = jsonObject.getString("error_msg");
                SnackbarHelper.showSanckbar(m_Activity,msg,0);
            }else {
                connectionError();
            }
        }
    }
    @UiThread
    void showDynamicInfoList(int what,List<DynamicInfo> infoList){
        if(xrv_list == null){
            return;
        }
        switch (what){
            case WHAT_DID_LOAD_DATA:
                // A full reload clears the list even when infoList is null; in that case it
                // redraws the empty list.
                datas.clear();
                if(infoList != null){
                    datas.addAll(infoList);
                }
                adapter.notifyDataSetChanged();
                xrv_list.stopRefresh();
                break;
            case WHAT_DID_REFRESH:
                if(infoList != null){
                    // Prepends by adding the old items after the new page in infoList, then
                    // copying that list back into datas.
                    infoList.addAll(datas);
                    datas.clear();
                    datas.addAll(infoList);
                    adapter.notifyDataSetChanged();
                }
                // The refresh and load-more indicators are stopped even when no list came back.
                xrv_list.stopRefresh();
                break;
            case WHAT_DID_MORE:
                if(infoList != null){
                    datas.addAll(infoList);
                    adapter.notifyDataSetChanged();
                }
                xrv_list.stopLoadMore();
                break;
        }
    }
}
