/*
 * Wraps one private SharedPreferences file as a static key-value store for session, user-profile
 * and cached dictionary data, and adds two JSON helpers. The public constants are the keys callers
 * pass to the typed save, get and remove methods. Each of those methods opens the file by
 * PREF_FILE_NAME on every call, so there is no instance state and no setup call to make first.
 * Writes commit synchronously before the method returns. getOrgName reads back a JSON array that
 * has to be saved as a string under QRCODE_ORGS, and toHashMap turns a JSONObject into a map
 * sorted by key.
 */
package org.norlalio.volunteer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocalStore {

    public static final String DEFAULT_PASSWORD = "11111111";

    /**
     * Preference keys: the string values, not the constant names, are what is written to the file,
     * so changing a value orphans data already saved under the old string. Keys are
     * case-sensitive, and TEAM_PROPERTY_LIST is stored in uppercase unlike the others.
     */
    public static final String SessionID = "session_id";
    public static final String REMEMBER_PSW = "remember_psw";
    public static final String LOGIN_NAME = "login_name";
    public static final String PASSWORD = "password";
    public static final String USER_NAME = "user_name";
    public static final String USER_REAL_NAME = "user_real_name";
    public static final String USER_TEL = "user_tel";
    public static final String USER_CELL = "user_cell";
    public static final String USER_VOIP_ACCOUNT = "user_voip_account";
    public static final String USER_DEPARTMENT = "user_department";
    public static final String USER_DUTY = "user_duty";
    public static final String USER_MAIL = "user_mail";
    public static final String USER_ID = "user_id";
    public static final String ISLOGIN = "islogin";
    public static final String IS_SHOW_ADVERT = "is_show_advert";
    public static final String HEADER_URL = "avatar_url";
    public static final String MEMBER_ID = "member_id";
    public static final String SERVER_ADDR = "server_addr";
    public static final String EXEC_ID = "exec_id";
    public static final String EXEC_NO = "exec_no";
    public static final String EXEC_PLACE = "exec_place";
    /**
     * The stored key is "exec_plain", so lookups must go through this constant rather than a
     * literal spelled after the constant's name.
     */
    public static final String EXEC_EXPLAIN = "exec_plain";
    public static final String EXEC_UUID = "exec_uuid";
    public static final String TOOLS = "tools";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String TDLY = "tdly";
    public static final String TRSD = "trsd";
    public static final String AUDIT_STATUS = "audit_status";
    public static final String TRLX = "trlx";
    public static final String NZWLX = "nzwlx";
    public static final String TRZD = "trzd";
    public static final String TRYS = "trys";
    public static final String GGSLX = "ggslx";
    public static final String DXDM = "dxdm";
    public static final String LOCATION = "location";

    public static final String READ_MSG_TIME = "read_msg_time";
    public static final String USER_MSGS = "user_msgs";
    public static final String NO_READ_MSG_CNT = "no_read_msg_cnt";
    public static final String PHOTO_TYPE = "photo_type";
    public static final String CLOTHIN_SIZE = "clothin_size";
    public static final String NOTICE_COUNT = "notice_count";
    public static final String LOADING_STA = "loading_sta";
    public static final String PRIVACY_AGREEMENT_STATUS = "privacy_agreement_status";
    public static final String TEAM_PROPERTY_LIST = "TEAM_PROPERTY_LIST";
    /**
     * 是否保持在线
     */
    public static final String KEEP_ALIVE = "keep_alive";

    /**
     * 是否需要自动更新
     */
    public static final String AUTO_UPDATE = "auto_update";
    /**
     * 是否在线
     */
    public static final String ONLINE_STATUS = "online_status";
    public static final String QRCODE_VALIDATE_FLAG = "qrcode_validate_flag";
    /**
     * 签到时间
     */
    public static final String SIGN_IN_TIME = "sign_in_time";

    public static final String SYSDATE = "sysdate";
    /**
     * 城市名称
     */
    public static final String CITY_NAME = "city_name";

    /**
     * ip地址
     */
    public static final String ADDRESS = "address";
    /**
     * 端口号
     */
    public static final String PORT = "port";

    public static final String DUTY_EXECUTE_APPROVE_NO = "duty_execute_approve_no";

    /**
     * 摄像头类型
     */
    public static final String LIBRARY_TYPE="library_type";

    /**
     * 座位信息分辨率
     */
    public static final String CYDZBXX_NR = "cydzbxx_nr";
    /**
     * 座位信息范围
     */
    public static final String CYDZBXX_FW = "cydzbxx_fw";

    public static final String ISCHECK_QR_CODE_URL = "ischeck_qr_code_url";
    public static final String NOCHECK_QR_CODE_URL = "nocheck_qr_code_url";
    public static final String LOCATION_DISTANCE = "location_distance";

    /**
     * These keys hold lists and settings cached as strings; of them only QRCODE_ORGS is parsed in
     * this class, by getOrgName, as a JSON array of organisation objects.
     */
    public static final String ORG_TYPE_LIST = "org_type_list";//数据字典中机构类型
    public static final String VOLUNTEERCARD_CITY_LIST = "volunteerCard_city_list";//志愿者所在城市
    public static final String WEATHER_LIST = "weather_list";//天气选择
    public static final String ACTIVE_DIST = "active_dist";//项目区域
    public static final String PJ_TYPE_LIST = "pj_type_list";//项目类型
    public static final String ZYZ_AREA_VERSION = "zyz_area_version";//志愿者地区版本号
    public static final String APP_USE_MANUAL_URL = "app_use_manual_url";//app使用手册地址
    public static final String QRCODE_ORGS = "qrcode_orgs";

    public static final String GLY_USER_MSGS = "gly_user_msgs";//管理员扫码的信息（所有）
    public static final String LEAST_PHOTO_COUNT = "least_photo_count";//临时活动最低照片数
    public static final String LEAST_QRCODE_COUNT = "least_qrcode_count";//最低扫码次数
    public static final String CN_NATION_LIST = "cn_nation_list";//国籍列表
    public static final String EDUCATIONAL_STATUS_LIST = "educational_status_list";//文化程度列表
    public static final String SOCIAL_IDENTITY_LIST = "social_identity_list";//社会身份列表
    public static final String POLITICAL_STATUS_LIST = "political_status_list";//政治面貌列表
    public static final String ACTIVITY_TYPE_LIST = "activity_type_list";//活动类型列表
    public static final String CONTAINERS = "containers";//可以扫码的二维码信息（扫a跳转到配置了a的界面）
    public static final String SEQUENCE_NUM = "sequence_num";//签到顺序号

    /**
     * Commits synchronously, so the value is on disk before this returns and a following getString
     * on any thread sees it; the boolean result of commit is not checked.
     */
    public static void SaveString(Context context, String key, String value) {
        SharedPreferences sharedPreferences= context.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sharedPreferences.edit();
        edit.putString(key,value);
        edit.commit();
    }

    /**
     * Returns defaultValue when the key is absent; reading a key that was saved with another type,
     * for example through saveInt, throws ClassCastException instead of returning the default.
     */
    public static String getString(Context context, String key,
                                   String defaultValue) {
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Removing a key that is not present still commits and has no effect; afterwards every getter
     * falls back to its default for that key.
     */
    public static void removeValue(Context context, String key){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sharedPreferences.edit();
        edit.remove(key).commit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException before
     * anything is written.
     */
    public static void saveBoolean(Context context, String key,
                                   Boolean value) {
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sharedPreferences.edit();
        edit.putBoolean(key,value);
        edit.commit();
    }

    /**
     * defaultValue is unboxed at the call, so a null default throws NullPointerException even when
     * the key is stored.
     */
    public static Boolean getBoolean(Context context, String key,
                                     Boolean defaultValue) {
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sharedPreferences.edit();
        edit.putInt(key,value);
        edit.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * All accessors above open preferences with this name in MODE_PRIVATE, so every key lives in
     * one file that is private to this app.
     */
    private static final String PREF_FILE_NAME = "mobile_law_rj.xml";

    /**
     * Copies each key of a flat JSONObject into a TreeMap ordered by String.compareTo, which
     * compares UTF-16 code units, so keys "b", "A" and "a" iterate as "A", "a", "b".
     */
    public static TreeMap<String, String> toHashMap(final JSONObject object) {
        Map<String, String> localMap = new TreeMap<String, String>(
                new Comparator<String>() {

                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.compareTo(rhs);
                    }
                });

        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String name = String.valueOf(iterator.next());
            String value;
            try {
                // Each value is fetched with get and cast to String; a JSONException from the
                // lookup skips only that key and the loop continues with the next one.
                value = (String) object.get(name);
                localMap.put(name, value);
            } catch (JSONException e) {
            }

        }

        // The cast holds because localMap was constructed as a TreeMap above.
        return (TreeMap<String, String>) localMap;
    }
    /**
     * Returns org_name of the first element in the stored QRCODE_ORGS array whose org_id equals
     * orgId as a string, or "" when no element matches, the array is empty or parsing fails.
     */
    public static String getOrgName(Context context, String orgId) {
        JSONArray jsonArray=null;
        String qrCodeJsonString = LocalStore.getString(context, LocalStore.QRCODE_ORGS, "");
        try {
            // A stored value that does not parse raises JSONException and ends in the "" return
            // below.
            jsonArray=(JSONArray)new JSONTokener(qrCodeJsonString).nextValue();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject orgJsonObj=(JSONObject)jsonArray.get(i);
                // getString throws when an element has no org_id, which ends the whole scan
                // instead of skipping that element, so matching elements after it are never
                // reached.
                String organId=orgJsonObj.getString("org_id");
                if(organId.equals(orgId)){
                    return orgJsonObj.getString("org_name");
                }
            }
        } catch (JSONException e) {
        }
        return "";
    }
}
