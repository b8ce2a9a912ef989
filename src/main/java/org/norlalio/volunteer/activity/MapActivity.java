/*
 * Shows an AMap map, centred on the device location, where the caller either views a supplied
 * point (MAP_ONLY) or picks a point by tapping and gets its coordinates and address back. initView
 * binds the toolbar, starts the MapView with the saved bundle and calls initMap, which makes this
 * activity the map's location source. The map then calls activate, which starts a location client.
 * The first fix, or a fixed fallback on error, centres and zooms the camera and runs typeload. In
 * picking mode, onMapClick moves a single marker and starts an asynchronous reverse geocode whose
 * callback fills addressName and the marker title; the menu item returns these via setResult.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.Locale;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.ActivityRestService;

/**
 * 显示地图、获取地址
 */
@EActivity(R.layout.activity_map)
@OptionsMenu(R.menu.menu_map)
public class MapActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener,
        LocationSource, AMapLocationListener,
        AMap.OnMapClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener {

    /**
     * Injected by AndroidAnnotations only once the layout is set, which is why mapView.onCreate
     * runs in initView and not in onCreate.
     */
    @ViewById(R.id.map)
    MapView mapView;

    /**
     * Null until initMap runs; every map call elsewhere depends on initView having run first.
     */
    private AMap aMap;
    private Activity activity;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Parsed with Double.parseDouble in typeload only when both lat and lng are non-empty, so they
     * must be decimal strings when given.
     */
    @Extra
    String lat = "";
    @Extra
    String lng = "";
    @Extra
    String address = "";
    /**
     * The default picking mode keeps map taps and the confirm menu active; MAP_ONLY turns both
     * off.
     */
    @Extra
    MapType maptype = MapType.MAP_ADDMARKE;

    Marker defaultPoint = null;
    /**
     * The one user-placed marker, created on the first tap and moved on later taps; its position
     * is what onGetLocationClick returns.
     */
    Marker nowPoint = null;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private UiSettings mUiSettings;
    private GeocodeSearch geocoderSearch;
    private Animation centerMarker;
    /**
     * Lets only the first location callback move the camera and call typeload; later fixes just
     * update the location dot.
     */
    private boolean isFirst = true;

    public enum MapType {
        MAP_ONLY, MAP_ADDMARKE
    }

    @RestService
    ActivityRestService restService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because the views are not yet injected here; initView hands it to mapView.onCreate.
        this.savedInstanceState = savedInstanceState;
    }

    Bundle savedInstanceState = null;

    @AfterViews
    void initView() {
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText("地图");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);

        setNetService(restService, ConstUrls.TimeOut);
        // Must run before initMap so that mapView.getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        centerMarker = AnimationUtils.loadAnimation(this, R.anim.center_map_bounds);
        initMap();
    }

    /**
     * The first call creates the map handle and the geocoder; a repeat call clears all overlays,
     * including markers, before reconfiguring.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } else {
            aMap.clear();
            aMap = mapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // Enabling the location layer with this activity as location source is what makes the map
        // call activate.
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        initMapListener();
    }

    private void initMapListener() {
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        // In MAP_ONLY, typeload later removes this click listener so taps place no marker.
        aMap.setOnMapClickListener(this);//设置点击地图事件监听器
    }

    /**
     * Runs once, after the camera is centred on the device position, so in MAP_ONLY the supplied
     * point's moveCamera overrides that centre and the marker is in view; picking mode needs
     * nothing here.
     */
    void typeload() {
        switch (maptype) {
            case MAP_ONLY:
                aMap.setOnMapClickListener(null);//取消点击地图事件监听器
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(latLng);
                    markerOption.title("详细地址：").snippet(address);
                    markerOption.draggable(true);
                    aMap.addMarker(markerOption);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the confirm menu hidden in MAP_ONLY, so no result can be sent from
        // a view-only map.
        switch (maptype) {
            case MAP_ONLY:
                return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client before the map is destroyed; with mListener
        // cleared, late fixes fail the guard in onLocationChanged.
        deactivate();
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null mListener means deactivate already ran, so the fix is dropped.
        if (mListener != null && amapLocation != null) {
            LatLng latlng;
            // Error code 0 marks a successful fix; only then is it forwarded to draw the location
            // dot.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                // On failure the camera still gets a fixed coordinate, so the first-callback setup
                // of zoom and typeload still happens.
                latlng = new LatLng(41.79604, 123.433216);

            }
            if (isFirst) {
                isFirst = false;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
                // Zoom 16 is applied after the centre change, as a separate camera update.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
                typeload();
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is created only once; a repeat activate just replaces the listener until
        // deactivate clears the client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(activity);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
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
        // Reset so a later activate builds a fresh client instead of reusing a destroyed one.
        mlocationClient = null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both adapter methods leaves the map's default info window, which
        // shows the marker title and snippet.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Anchor 0.5, 0.5 centres the icon on the tapped point; reusing nowPoint keeps at most one
        // picked marker.
        if (nowPoint == null)
            nowPoint = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_position3))).position(latLng));
        else nowPoint.setPosition(latLng);
        nowPoint.setTitle("");
        // Cleared so an old address is neither shown nor returned while the new lookup is pending;
        // if it fails, the address stays null.
        addressName = null;
        getAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // False leaves the click to the map's default handling, such as showing the info window.
        return false;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // 200 is the query radius around the point and "autonavi" the coordinate system of the
        // point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        // Asynchronous: the answer arrives later in onRegeocodeSearched, not as a return value.
        geocoderSearch.getFromLocationAsyn(query);
    }

    String addressName;

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only a successful lookup with a formatted address updates the title; other outcomes
        // leave addressName null, as set in onMapClick.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The suffix marks the address as near the tapped point, not exact.
                addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                setPointTitle(addressName);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                addressName = address.getFormatAddress() + "附近";
                setPointTitle(addressName);
            }
        }
    }

    void setPointTitle(String addressName) {
        // Before the first tap there is no marker, so the lookup result is kept only in
        // addressName.
        if (nowPoint != null) {
            nowPoint.setTitle(addressName);
            nowPoint.showInfoWindow();
        }
    }

    @OptionsItem(R.id.getor_go)
    void onGetLocationClick() {
        Intent data = new Intent();
        // Without a tapped marker, all three extras are empty strings, so callers detect "nothing
        // picked" by an empty lat.
        if (nowPoint != null) {
            // %f gives six decimals with a dot separator, e.g. 30.5 becomes "30.500000".
            data.putExtra("lat", String.format(Locale.US, "%f", nowPoint.getPosition().latitude));
            data.putExtra("lng", String.format(Locale.US, "%f", nowPoint.getPosition().longitude));
            // May be null if reverse geocoding failed or has not answered yet.
            data.putExtra("address", addressName);
        } else {
            data.putExtra("lat", "");
            data.putExtra("lng", "");
            data.putExtra("address", "");
        }
        // RESULT_OK is sent in both branches; only the extras tell a pick from no pick.
        setResult(RESULT_OK, data);
        finish();
    }
}
