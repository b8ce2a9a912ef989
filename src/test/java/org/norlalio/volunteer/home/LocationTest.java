package org.norlalio.volunteer.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.ActiveAddActivity_;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.TeamShortCodeListActivity_;
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.net.jsonbean.PointInfo;
import org.norlalio.volunteer.service.LocationService;
import org.norlalio.volunteer.service.LocationService_;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.PhoneGeocoder.class)
public class LocationTest extends HomeBase {

    /** The launcher starts LocationService_; its fixes reach BaseApplication's PointInfo through com.rj.action.location. */
    @Test
    public void locationServiceFeedsPointInfoTest() {
        standAt("network", 41.7889, 123.4195);
        storeAccount("13800000001", "123456");
        startLauncher();
        ServiceController<LocationService_> service = startedLocationService();
        try {
            PointInfo point = BaseApplication.getInstance().getPointInfo();
            waitUntil(() -> "沈阳市".equals(point.getCity()));
            assertEquals("41.7889", point.getLat());
            assertEquals("123.4195", point.getLng());
            assertEquals("辽宁省", point.getProvince());
            assertEquals("和平区", point.getDistrict());
            assertEquals("辽宁省沈阳市和平区南京北街", point.getAddress());
        } finally {
            service.destroy();
        }
    }

    /** The phone's GPS: GpsHelper reads the GPS provider, and the service broadcasts its fixes (com.rj.action.location.gps), new ones as real-time once. */
    @Test
    public void gpsHelperReadsTheGpsProviderTest() {
        standAt("gps", 38.9200, 121.6440);
        storeAccount("13800000001", "123456");
        startLauncher();
        ServiceController<LocationService_> service = startedLocationService();
        try {
            // the fix the GPS had before: sent, not as real-time
            waitUntil(() -> gpsBroadcasts().size() >= 1);
            assertGpsFix(gpsBroadcasts().get(0), "38.92", "121.644", false);
            // a new fix comes in: the next broadcast carries it as real-time, the one after not
            int before = gpsBroadcasts().size();
            standAt("gps", 38.9100, 121.6500);
            waitUntil(() -> gpsBroadcasts().size() >= before + 2);
            List<Intent> sent = gpsBroadcasts();
            assertGpsFix(sent.get(before), "38.91", "121.65", true);
            assertGpsFix(sent.get(before + 1), "38.91", "121.65", false);
        } finally {
            service.destroy();
        }
    }

    /** The located city fills the area filter of the activity search and the team phone list, which then list that city only. */
    @Test
    public void locatedCityFillsTheAreaFiltersTest() {
        MainActivity_ main = mainScreen("13800000001", "123456");
        main.findViewById(R.id.lay_addactive).performClick();
        // not located yet: the search covers every city
        Activity unfiltered = start(shadowOf(main).getNextStartedActivity());
        waitForBackgroundWork();
        assertTrue(screenText(unfiltered).contains("图书馆整理志愿"));

        // a fix in Heping district, Shenyang, as LocationService broadcasts it with the AMap area code
        Intent fix = locationFix("41.7889", "123.4195", "辽宁省", "沈阳市", "和平区", "210102");
        RuntimeEnvironment.getApplication().sendBroadcast(fix);
        waitForBackgroundWork();
        main.findViewById(R.id.lay_addactive).performClick();
        Activity search = start(shadowOf(main).getNextStartedActivity());
        waitForBackgroundWork();
        assertTrue(search instanceof ActiveAddActivity_);
        assertTrue(screenText(search).contains("沈阳市"));
        assertTrue(screenText(search).contains("关爱老人探访"));
        assertFalse(screenText(search).contains("图书馆整理志愿"));
        // the located fix again, as LocationService sends it each second
        RuntimeEnvironment.getApplication().sendBroadcast(fix);
        waitUntil(() -> true);
        main.findViewById(R.id.iv_ads).performClick();
        Activity phones = start(shadowOf(main).getNextStartedActivity());
        waitForBackgroundWork();
        assertTrue(phones instanceof TeamShortCodeListActivity_);
        assertTrue(screenText(phones).contains("沈阳市"));
        assertTrue(screenText(phones).contains("和平区阳光志愿服务队"));
        assertFalse(screenText(phones).contains("大连海滨环保志愿队"));
    }

    static void assertGpsFix(Intent sent, String lat, String lon, boolean realtime) {
        assertEquals(lat, sent.getStringExtra("lat"));
        assertEquals(lon, sent.getStringExtra("lon"));
        assertEquals("gps", sent.getStringExtra("coordType"));
        assertEquals(realtime, sent.getBooleanExtra("realtime", !realtime));
    }

    static List<Intent> gpsBroadcasts() {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (LocationService.LOCATION_GPS_ACTION.equals(i.getAction())) {
                out.add(i);
            }
        }
        return out;
    }

    /** Creates the location service the app asked for, as Android does. */
    static ServiceController<LocationService_> startedLocationService() {
        Intent asked = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (LocationService_.class.getName().equals(i.getComponent().getClassName())) {
                asked = i;
            }
        }
        assertTrue(asked != null);
        return Robolectric.buildService(LocationService_.class, asked).create().startCommand(0, 1);
    }

    /** The phone stands at a place: location on and allowed, and the provider has a fix there. */
    static void standAt(String provider, double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    /** The phone's geocoding service, which knows the address of the place where these tests put the phone. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address here = new Address(Locale.CHINA);
            here.setAddressLine(0, "辽宁省沈阳市和平区南京北街");
            here.setCountryName("中国");
            here.setAdminArea("辽宁省");
            here.setLocality("沈阳市");
            here.setSubLocality("和平区");
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            return Collections.singletonList(here);
        }
    }
}
