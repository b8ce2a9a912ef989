/*
 * Shows an AMap map of points for a city, switchable between two point types by the activity/team
 * tabs. The fragment is the map's LocationSource: activate starts an AMap location client whose
 * fixes arrive in onLocationChanged. There the accuracy circle and position marker are drawn, and
 * the first fix picks the city through reloadmap. reloadmap and reloadTap call getData, which
 * queries the REST service in the background and hands the JSON to getPointsResult on the UI
 * thread; typeload then draws the markers. JumpMap centers the camera on the city, using a
 * district search whose first result is cached per city id. The area picker feeds a new city into
 * reloadmap.
 */
package org.norlalio.volunteer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.jsonbean.PointInfo;
import org.norlalio.volunteer.net.rest.UserRestService;
import org.norlalio.volunteer.utils.SensorEventHelper;
import org.norlalio.volunteer.utils.Util;
import org.norlalio.volunteer.view.AddressInitTask;
import org.norlalio.volunteer.view.CheckableLinearLayout;

/**
 * 地图模块
 */
@EFragment(R.layout.fragment_map)
public class MapFragment extends BaseFragment implements LocationSource, AMapLocationListener,
        AMap.OnMarkerClickListener, DistrictSearch.OnDistrictSearchListener {
    /**
     * Kept from onCreateView because the map view is created later in initView, after views are
     * injected, and needs this bundle.
     */
    Bundle savedInstanceState = null;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    private Fragment fragment;

    /**
     * Stays true until the first location callback picks a city; while true, tab changes only
     * restyle the tabs and load no points.
     */
    private boolean isFirst = true;//执行一次定位

    @RestService
    UserRestService restService;

    @ViewById(R.id.map)
    MapView mapView;

    @ViewById(R.id.ll_activity)
    CheckableLinearLayout ll_activity;
    @ViewById(R.id.ll_team)
    CheckableLinearLayout ll_team;
    @ViewById(R.id.tv_activity)
    TextView tv_activity;
    @ViewById(R.id.tv_team)
    TextView tv_team;

    @ViewById(R.id.sp_area)
    TextView sp_area;//选择区域


    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private double Lat;
    private double Lng;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationChangedListener mListener;
    /**
     * Zoom level from the server response; 0 means none was received, and typeload then leaves the
     * zoom alone.
     */
    private float level;//当前缩放级别

    //是否已经获取到城市区划
    private boolean isInit = false;
    //子区域数组
    private Map<String, DistrictItem> subDistrictMap = new HashMap<String, DistrictItem>();

    //点类型：01表示活动点;02表示组织点;
    private String _point_type = "01";

    //当前市
    private String _recity_id = "210100";
    private String _recity_name = "沈阳市";

    private Marker mLocMarker;// 定位图标标记
    private SensorEventHelper mSensorHelper;
    public static final String LOCATION_MARKER_FLAG = "当前位置";
    private Circle mCircle;
    private GeocodeSearch geocoderSearch; // 地理编码查询
    private boolean mFirstFix = false;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * toggleView runs here while isFirst is still true, so it only styles the activity tab as
     * selected. mapView.onCreate must precede initMap, because getMap is used there.
     */
    @AfterViews
    void initView() {
        fragment = this;

        toolbar.setTitle("");
        toolbar_title.setText("地图");
        m_Activity.setSupportActionBar(toolbar);

        setNetService(restService, ConstUrls.TimeOut);//设置网络访问时间

        toggleView(ll_activity, ll_team);

        mapView.onCreate(savedInstanceState);
        initMap();
    }


    /**
     * Enabling the location layer with this fragment as LocationSource makes the map call
     * activate, which starts location updates. A reused map is cleared first so old markers and
     * circles do not remain.
     */
    private void initMap() {

        if (aMap == null) {
            aMap = mapView.getMap();
        } else {
            aMap.clear();
            aMap = mapView.getMap();//初始化地图控制器对象
        }

        mUiSettings = aMap.getUiSettings();

        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        mUiSettings.setTiltGesturesEnabled(false);//倾斜地势
        mUiSettings.setScaleControlsEnabled(false);//比例尺
        mUiSettings.setZoomControlsEnabled(false);//缩放按钮

        initMapListener();
    }

    /**
     * 初始化AMap对象,监听地图
     */
    private void initMapListener() {
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
    }

    /**
     * 类型标签
     * <p/>
     * point_type:01活动点，02组织点
     */
    void typeload(List<PointInfo> list) {
        aMap.clear();
        mFirstFix = false;

        for (int i = 0; i < list.size(); i++) {
            final PointInfo pointInfo = list.get(i);

            if (!checkIsAvaliable(Util.instance.getStringToDouble(pointInfo.getLat()), Util.instance.getStringToDouble(pointInfo.getLng())))
                continue;

            LatLng latLng = new LatLng(Double.parseDouble(pointInfo.getLat()), Double.parseDouble(pointInfo.getLng()));

            //点标记设置可拖动
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.title(_point_type.equals("01") ? pointInfo.getActivity_name() : pointInfo.getTeam_name());
            markerOption.draggable(true);//设置Marker可拖动
            aMap.addMarker(markerOption);
            if (level > 0)
                aMap.moveCamera(CameraUpdateFactory.zoomTo(level));//缩放（1 - 20）
        }
    }

    @Click(value = {R.id.ll_activity, R.id.ll_team})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_activity:
                toggleView(ll_activity, ll_team);
                break;
            case R.id.ll_team:
                toggleView(ll_team, ll_activity);
                break;
        }
    }

    /**
     * 更改shape样式使用
     *
     * @param llCheck 选中的布局
     * @param llUnChec 取消选中的布局
     */
    private void toggleView(CheckableLinearLayout llCheck, CheckableLinearLayout llUnChec) {
        llCheck.setChecked(true);
        ((TextView) llCheck.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_selected_text));

        llUnChec.setChecked(false);
        ((TextView) llUnChec.getChildAt(0)).setTextColor(getResources().getColor(R.color.team_tab_unselected_text));

        bindfragment(llCheck);
    }

    //刷新Fragment下面Tap
    private void bindfragment(CheckableLinearLayout id) {
        if (!isFirst) {
            if (id.getId() == R.id.ll_activity) {
                reloadTap("01");
            } else if (id.getId() == R.id.ll_team) {
                reloadTap("02");

                m_Activity.commitFragment();
            }
        }
    }

    /**
     * Reselecting the activity tab on every resume reloads type "01" points once the first fix has
     * happened; mapView.onResume keeps the map view in step with the fragment lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        toggleView(ll_activity, ll_team);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }
/********************************************定位信息操作*********************************************************************/

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {// 定位发生改变

            LatLng latLng = null;
            //提取当前经纬度
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());


                if (!mFirstFix) {//首次定位成功
                    mFirstFix = true;
                    //获取定位精度
                    addCircle(latLng, amapLocation.getAccuracy());
                    addMarker(latLng);
                    if (mSensorHelper != null) {
                        mSensorHelper.setCurrentMarker(mLocMarker);
                    }
                } else {
                    mCircle.setCenter(latLng);
                    mCircle.setRadius(amapLocation.getAccuracy());
                    mLocMarker.setPosition(latLng);
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);

                latLng = new LatLng(41.796040, 123.433216);
            }


            if (isFirst) {//是否是第一次,控制第一次执行
                Lat = latLng.latitude;
                Lng = latLng.longitude;

                isFirst = false;

                //重新赋坐标值
                String adCode = amapLocation.getAdCode();
                reloadmap(adCode != null && adCode.length() >= 4 ? adCode.substring(0, 4) + "00" : "", amapLocation.getCity());
                sp_area.setText(amapLocation.getProvince() + amapLocation.getCity());//赋值
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(m_Activity);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);

            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Sends the city id and point type current at run time. A RestClientException reports a
     * generic connection error; parsing and drawing happen later on the UI thread.
     */
    @Background
    void getData() {
        try {
            String result = null;
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("city_id", _recity_id);
            map.add("point_type", _point_type);

            result = restService.getPointsByCity(map);

            getPointsResult(result);
        } catch (JSONException je) {
            je.printStackTrace();
        } catch (RestClientException e) {
            connectionError();
        }
    }

    /**
     * A response with error_code "1" holds a bus_json string that is parsed again to reach
     * point_list; its level field is optional. Code "-1" marks the user logged out and shows the
     * session error, and any other code shows a generic error. A parse failure only prints the
     * stack trace and returns, which leaves the map unchanged.
     */
    @UiThread
    void getPointsResult(String result) {
        JSONObject jsonObj;
        try {
            jsonObj = JSON.parseObject(result);
        } catch (JSONException je) {
            je.printStackTrace();
            return;
        }
        if (jsonObj == null) {
            connectionError();
            return;
        }


        String error_code = jsonObj.getString("error_code");
        if (error_code != null && error_code.equals("1")) {
            List<PointInfo> resultlists;
            try {
                JSONObject BusJSON = JSON.parseObject(jsonObj.getString("bus_json"));

                if (!TextUtils.isEmpty(jsonObj.getString("level")))
                    level = Util.getUtil().getStringToInt(jsonObj.getString("level"));

                resultlists = JSON.parseArray(BusJSON.getString("point_list"), PointInfo.class);
            } catch (JSONException je) {
                je.printStackTrace();
                return;
            }

            typeload(resultlists);
        } else if ("-1".equals(error_code)) {
            m_Activity.setIsLogin(false);
            connectionError(R.string.net_session_error);
        } else {
            connectionError();
        }
    }

    //是否为第一次加载，用户改变区县的改变地图重新加载标志
    private void reloadmap(String recity_id, String recity_name) {
        if (!TextUtils.isEmpty(recity_id) && !recity_id.substring(2).equals("21")) {
            _recity_id = recity_id;
            _recity_name = recity_name;
        } else {
            initJump();
        }

        getData();
        JumpMap();
    }

    //刷新地图加载点
    private void reloadTap(String tapID) {
        _point_type = TextUtils.isEmpty(tapID) ? "01" : tapID;
        getData();
    }

    private void JumpMap() {
        // On the first visit to a city, an asynchronous district search runs. The callback caches
        // the first result by the current city id and calls this again to move the camera.
        if (subDistrictMap.get(_recity_id) == null) {// 解析成功更新数组，如果当前区划已存在就直接设置
            //进行行政区划查询
            DistrictSearch search = new DistrictSearch(m_Activity);
            DistrictSearchQuery query = new DistrictSearchQuery();
            query.setKeywords(_recity_name);//传入关键字
            query.setShowBoundary(true);//是否返回边界值点
            search.setQuery(query);
            search.setOnDistrictSearchListener(this);//绑定监听器
            search.searchDistrictAnsy();//开始搜索
            isInit = false;
        } else {
            // The cached district center is reused, and the zoom is fixed at 16 here; a later
            // typeload with a server level can change that zoom again.
            DistrictItem centerlatlng = subDistrictMap.get(_recity_id);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(centerlatlng.getCenter().getLatitude(), centerlatlng.getCenter().getLongitude())));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

    /**
     * Resets the city id, the name used for district search and the area label together, so they
     * stay consistent.
     */
    private void initJump() {
        _recity_id = "210100";
        _recity_name = "沈阳市";
        sp_area.setText("辽宁省沈阳市");
    }

    /**
     * The picker starts from the province and city tags stored on sp_area. The picked view carries
     * city_id and city_name tags, which go straight into reloadmap.
     */
    @Click(R.id.sp_area)
    void sp_area_OnClick(View v) {
        AddressInitTask task = new AddressInitTask(m_Activity, v, true);
        task.setOnPostPickListener(new AddressInitTask.OnPostPickListener() {
            @Override
            public void onPostPicked(View v) {
                reloadmap(v.getTag(R.id.city_id).toString(), v.getTag(R.id.city_name).toString());
            }
        });

        task.setClear(true).execute(Util.getUtil().getViewTag(sp_area, R.id.province_name), Util.getUtil().getViewTag(sp_area, R.id.city_name));
    }

    /**
     * 行政区划查询结果回调
     * <p/>
     * result 返回回来的结果
     */
    @Override
    public void onDistrictSearched(DistrictResult result) {
        if (result == null || result.getAMapException().getErrorCode() != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        List<DistrictItem> list = result.getDistrict();

        // 获取子级区域
        if (!isInit) {
            isInit = true;
            subDistrictMap.put(_recity_id, list.get(0));

            JumpMap();
        }
    }

    /**
     * Returning false does not consume the click, leaving the map's default marker behavior in
     * place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    /**
     * The radius is the location accuracy from the fix, so the circle shows the uncertainty around
     * the position; onLocationChanged later updates its center and radius.
     */
    private void addCircle(LatLng latlng, double radius) {
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(FILL_COLOR);
        options.strokeColor(STROKE_COLOR);
        options.center(latlng);
        options.radius(radius);
        mCircle = aMap.addCircle(options);

    }

    /**
     * Alpha 180 of 255 makes the outline about 71% opaque; the fill's alpha of 10 is about 4%, so
     * the map stays visible under the circle.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * Anchor (0.5, 0.5) centers the icon on the position. The marker is stored in mLocMarker so
     * later fixes can move it and the sensor helper can use it.
     */
    private void addMarker(LatLng latlng) {
        BitmapDescriptor des = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        options.draggable(false);
        mLocMarker = aMap.addMarker(options);
        mLocMarker.setTitle(LOCATION_MARKER_FLAG);
    }

    /**
     * 判断所需要的坐标是否可用
     *
     * @param latitude 纬度
     * @param longitude 经度
     * @return 坐标是否可用
     */
    private boolean checkIsAvaliable(double latitude, double longitude) {

        new CoordinateConverter(m_Activity);
        return CoordinateConverter.isAMapDataAvailable(latitude, longitude);
    }
}
