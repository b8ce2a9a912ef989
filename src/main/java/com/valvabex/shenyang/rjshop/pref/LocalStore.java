/*
 * Wraps one private SharedPreferences file with static read, write and remove helpers for strings,
 * booleans and ints, and declares the key names callers pass to them. Every helper reopens the
 * same file by name, so a value written by one call is seen by any later call with the same key.
 * Two helpers work on JSON: one copies a JSON object's string values into a key-sorted map, and
 * one parses a stored organisation list to look up a name by id.
 */
package com.valvabex.shenyang.rjshop.pref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocalStore {

    public static final String DEFAULT_PASSWORD = "11111111";

    private final static String PREF_FILE_NAME = "mobile_law_rj.xml";
    /**
     * The string values, not the constant names, are what get written to the file; changing a
     * value makes data saved under the old key unreachable.
     */
    public final static String SessionID = "session_id";// 网络请求令牌
    public final static String MEMBER_ID = "member_id";
    public final static String LOGIN_NAME = "login_name";
    public final static String USER_ID = "user_id";
    public final static String USER_DEPARTMENT = "user_department";// 具体部门
    public final static String USER_NAME = "user_name";// 用户名
    public final static String USER_REAL_NAME = "user_real_name";// 真实姓名
    public final static String USER_DUTY = "user_duty";
    public final static String PASSWORD = "password";// 密码
    public final static String CITY_NAME = "city_name";// 城市名
    public final static String ADDRESS = "address";// 具体地址
    public final static String LNG = "lng";// 经度
    public final static String LAT = "lat";// 纬度
    public final static String USER_TEL = "user_tel";// 固定电话
    public final static String USER_CELL = "user_cell";// 移动电话
    public final static String USER_MAIL = "user_mail";// 电子邮件
    public final static String USER_VOIP_ACCOUNT = "user_voip_account";

    public final static String AUTO_UPDATE = "auto_update";// 自动更新
    public final static String REMEMBER_PSW = "remember_psw";// 记住密码
    public final static String IS_SHOW_ADVERT = "is_show_advert";//是否展示广告

    public final static String NO_READ_MSG_CNT = "no_read_msg_cnt";//未读消息条数
    public final static String LOCATION = "location";//最近获取的位置

    public final static String ACTIVE_DIST = "active_dist";
    public final static String ACTIVITY_TYPE_LIST = "activity_type_list";
    public final static String AUDIT_STATUS = "audit_status";
    public final static String CN_NATION_LIST = "cn_nation_list";
    public final static String CONTAINERS = "containers";
    public final static String CYDZBXX_FW = "cydzbxx_fw";
    public final static String CYDZBXX_NR = "cydzbxx_nr";
    public final static String DUTY_EXECUTE_APPROVE_NO = "duty_execute_approve_no";
    public final static String DXDM = "dxdm";
    public final static String EDUCATIONAL_STATUS_LIST = "educational_status_list";
    public final static String EXEC_EXPLAIN = "exec_plain";
    public final static String EXEC_ID = "exec_id";
    public final static String EXEC_NO = "exec_no";
    public final static String EXEC_PLACE = "exec_place";
    public final static String EXEC_UUID = "exec_uuid";
    public final static String GGSLX = "ggslx";
    public final static String GLY_USER_MSGS = "gly_user_msgs";
    public final static String HEADER_URL = "avatar_url";
    public final static String ISCHECK_QR_CODE_URL = "ischeck_qr_code_url";
    public final static String ISLOGIN = "islogin";
    public final static String KEEP_ALIVE = "keep_alive";
    public final static String LEAST_PHOTO_COUNT = "least_photo_count";
    public final static String LEAST_QRCODE_COUNT = "least_qrcode_count";
    public final static String LIBRARY_TYPE = "library_type";
    public final static String LOADING_STA = "loading_sta";
    public final static String LOCATION_DISTANCE = "location_distance";
    public final static String NOCHECK_QR_CODE_URL = "nocheck_qr_code_url";
    public final static String NOTICE_COUNT = "notice_count";
    public final static String NZWLX = "nzwlx";
    public final static String ONLINE_STATUS = "online_status";
    public final static String PHOTO_TYPE = "photo_type";
    public final static String POLITICAL_STATUS_LIST = "political_status_list";
    public final static String PORT = "port";
    public final static String QRCODE_ORGS = "qrcode_orgs";
    public final static String QRCODE_VALIDATE_FLAG = "qrcode_validate_flag";
    public final static String READ_MSG_TIME = "read_msg_time";
    public final static String SEQUENCE_NUM = "sequence_num";
    public final static String SERVER_ADDR = "server_addr";
    public final static String SIGN_IN_TIME = "sign_in_time";
    public final static String SOCIAL_IDENTITY_LIST = "social_identity_list";
    public final static String SP_AREA_VERSION = "sp_area_version";
    public final static String SP_CUSTOMER_TEL = "sp_customer_tel";
    public final static String SYSDATE = "sysdate";
    public final static String TDLY = "tdly";
    public final static String TEAM_PROPERTY_LIST = "TEAM_PROPERTY_LIST";
    public final static String TOOLS = "tools";
    public final static String TRLX = "trlx";
    public final static String TRSD = "trsd";
    public final static String TRYS = "trys";
    public final static String TRZD = "trzd";
    public final static String USER_MSGS = "user_msgs";
    public final static String WEATHER_LIST = "weather_list";

    /**
     * Writes with commit(), which persists synchronously on the calling thread and returns a
     * success flag that is dropped here; a null value is treated by SharedPreferences as a removal
     * of the key.
     */
    public static void SaveString(Context cxt, String key, String value) {
        SharedPreferences prefs = cxt.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE); // 私有数据
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defaut only when the key is absent; if the key holds another type, such as one saved
     * with saveInt, SharedPreferences throws ClassCastException instead.
     */
    public static String getString(Context cxt, String key, String defaut) {
        SharedPreferences prefs = cxt.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getString(key, defaut);
    }

    /**
     * Removing an absent key does nothing; afterwards every getter returns its supplied default
     * for that key.
     */
    public static void removeValue(Context cxt, String key) {
        SharedPreferences prefs = cxt.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE); // 私有数据
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void saveBoolean(Context cxt, String key, Boolean value) {
        SharedPreferences prefs = cxt.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The default is unboxed for the platform call, so it must not be null; the result is boxed
     * again.
     */
    public static Boolean getBoolean(Context cxt, String key, Boolean defaut) {
        SharedPreferences prefs =  cxt.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaut);
    }

    public static void saveInt(Context cxt, String key, int value) {
        SharedPreferences prefs = cxt.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Same type rule as getString: a key saved as a string makes this throw rather than return
     * defaut.
     */
    public static int getInt(Context cxt, String key, int defaut) {
        SharedPreferences prefs = cxt.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        return prefs.getInt(key, defaut);
    }

    // 按键名排序的 Map
    public static TreeMap<String, String> toHashMap(JSONObject object) {
        // The comparator matches String natural order, so keys are kept in case-sensitive
        // lexicographic order: {"b":"2","a":"1","B":"3"} yields B=3, a=1, b=2, because uppercase
        // sorts before lowercase.
        TreeMap<String, String> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            try {
                // Each value must be a JSON string; a number, nested object or JSON null makes the
                // cast throw ClassCastException, which the JSONException handler does not catch.
                // An empty object gives an empty map.
                map.put(key, (String) object.get(key));
            } catch (JSONException e) {
            }
        }
        return map;
    }

    // 从已保存的机构列表中按 org_id 查找机构名称，找不到时返回空串
    public static String getOrgName(Context cxt, String orgId) {
        // QRCODE_ORGS is expected to hold a JSON array of objects with org_id and org_name fields;
        // with nothing saved the lookup ends here with an empty string.
        String orgs = getString(cxt, QRCODE_ORGS, null);
        if (orgs == null) {
            return "";
        }
        // Malformed JSON or an element without org_id or org_name throws JSONException, which ends
        // the search and falls through to the empty-string result even if a later element would
        // have matched.
        try {
            JSONArray array = (JSONArray) new JSONTokener(orgs).nextValue();
            for (int i = 0; i < array.length(); i++) {
                JSONObject org = (JSONObject) array.get(i);
                // The first entry whose org_id matches wins, and a null orgId never matches.
                // Example: with [{"org_id":"3","org_name":"A"},{"org_id":"3","org_name":"B"}]
                // stored, getOrgName(cxt, "3") returns "A".
                if (org.getString("org_id").equals(orgId)) {
                    return org.getString("org_name");
                }
            }
        } catch (JSONException e) {
        }
        return "";
    }

}
