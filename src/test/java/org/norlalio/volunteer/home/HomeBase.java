package org.norlalio.volunteer.home;

import android.content.Intent;

import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.service.LocationService;

/** What the main-screen tests share: a phone with a stored account, brought from the launcher to MainActivity_. */
abstract class HomeBase extends AppTestBase {

    /** The intent LocationService sends each second for its latest fix. */
    static Intent locationFix(String lat, String lon, String province, String city, String district, String adcode) {
        Intent fix = new Intent(LocationService.LOCATION_ACTION);
        fix.putExtra("lat", lat);
        fix.putExtra("lon", lon);
        fix.putExtra("time", System.currentTimeMillis());
        fix.putExtra("address", province + city + district);
        fix.putExtra("country", "中国");
        fix.putExtra("province", province);
        fix.putExtra("city", city);
        fix.putExtra("district", district);
        fix.putExtra("adcode", adcode);
        return fix;
    }
}
