/*
 * Holds one activity's details as private fields with matching getter and setter pairs, and no
 * logic beyond storing and returning each value. Every String field starts as an empty string and
 * the two Integer counters start at 0, so a new instance returns "" or 0 rather than null until a
 * setter is handed null. Setters do no checking or conversion, so times, counts and coordinates
 * stay as the text they were given. The class is Serializable, and ActivityInfo_ builds instances
 * for the annotation framework.
 */
package org.norlalio.volunteer.net.jsonbean;

import java.io.Serializable;

import org.androidannotations.annotations.EBean;

@EBean
public class ActivityInfo implements Serializable {

	/**
	 * The identifier and name default to an empty string, so code that tests for a missing value
	 * must compare against "" as well as null.
	 */
	private String activity_id = "";
	private String activity_name = "";

	/**
	 * beg_time, end_time, zm_beg_time and zm_end_time are plain strings with no parsing or
	 * ordering check here, so any setter accepts any text, in any order.
	 */
	private String beg_time = "";
	private String end_time = "";
	private String zm_beg_time = "";
	private String zm_end_time = "";
	/**
	 * activity_days is a String here, while MemberInfo keeps its activity_days as an Integer, so
	 * values copied between the two need converting.
	 */
	private String activity_days = "";

	private String  hour_day = "";
	/**
	 * need_trained is the one String field whose default is "1" rather than empty, so an instance
	 * whose setter never runs reports that flag as "1".
	 */
	private String  need_trained = "1";
	private String  trained_beg_time = "";
	private String  trained_addr = "";
	private String  trained_discripts = "";


	/**
	 * need_persions is text, not a number; arithmetic on it needs parsing, and the empty default
	 * does not parse as an integer.
	 */
	private String  need_persions = "";

	/**
	 * lng and lat are held as strings and never converted here; any numeric use should check for
	 * the empty default first.
	 */
	private String  lng = "";
	private String  lat = "";


	/**
	 * Each place level is stored twice, as a code field such as activity_province and a matching
	 * *_name field. The setters do not keep a pair consistent, so updating one leaves the other as
	 * it was.
	 */
	private String  activity_province = "";
	private String  activity_province_name = "";
	private String  activity_city = "";
	private String  activity_city_name = "";
	private String  activity_county = "";
	private String  activity_county_name = "";
	private String  activity_address = "";
	private String  zyzbz = "";
	private String  contents = "";

	/**
	 * is_publish_by_team is a string flag, with team_id and team_name alongside it; nothing here
	 * links them, so setting a team_id does not change the flag.
	 */
	private String  is_publish_by_team = "";

	private String  team_id = "";

	private String  team_name = "";


	private String  file_id = "";

	private String  img_path = "";
	
	private String audit_flag = "";
	private String logo_path="";
	/**
	 * all_members and wait_approves are boxed Integers starting at 0; a setter may store null,
	 * after which unboxing the getter's result into an int throws NullPointerException.
	 */
	private Integer all_members = 0;
	private Integer wait_approves = 0;
	private String member_status="";
	private String is_root="";
	
	private String activity_type = "";
	private String activity_type_name = "";
	private String activity_type_color = "";
	
	/**
	 * user_nickname and actual_name are separate names with the same empty default; a display that
	 * prefers one must test for "" itself.
	 */
	private String user_nickname = "";
	private String actual_name = "";

	/**
	 * check has no initializer, so it starts false; it is the only primitive field in the class.
	 */
	private boolean check;
	
	public String getActivity_id() {
		return activity_id;
	}
	
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	
	public String getActivity_name() {
		return activity_name;
	}
	
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	
	public String getBeg_time() {
		return beg_time;
	}
	
	public void setBeg_time(String beg_time) {
		this.beg_time = beg_time;
	}
	
	public String getEnd_time() {
		return end_time;
	}
	
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	public String getAudit_flag() {
		return audit_flag;
	}

	public void setAudit_flag(String audit_flag) {
		this.audit_flag = audit_flag;
	}

	public String getLogo_path() {
		return logo_path;
	}

	public void setLogo_path(String logo_path) {
		this.logo_path = logo_path;
	}

	public Integer getAll_members() {
		return all_members;
	}

	public void setAll_members(Integer all_members) {
		this.all_members = all_members;
	}

	public Integer getWait_approves() {
		return wait_approves;
	}

	public void setWait_approves(Integer wait_approves) {
		this.wait_approves = wait_approves;
	}

	public String getMember_status() {
		return member_status;
	}

	public void setMember_status(String member_status) {
		this.member_status = member_status;
	}

	public String getIs_root() {
		return is_root;
	}

	public void setIs_root(String is_root) {
		this.is_root = is_root;
	}

	public String getActivity_type() {
		return activity_type;
	}
	
	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}
	
	public String getActivity_type_name() {
		return activity_type_name;
	}
	
	public void setActivity_type_name(String activity_type_name) {
		this.activity_type_name = activity_type_name;
	}
	
	public String getActivity_type_color() {
		return activity_type_color;
	}
	
	public void setActivity_type_color(String activity_type_color) {
		this.activity_type_color = activity_type_color;
	}


	public String getZm_beg_time() {
		return zm_beg_time;
	}

	public void setZm_beg_time(String zm_beg_time) {
		this.zm_beg_time = zm_beg_time;
	}

	public String getZm_end_time() {
		return zm_end_time;
	}

	public void setZm_end_time(String zm_end_time) {
		this.zm_end_time = zm_end_time;
	}

	public String getActivity_days() {
		return activity_days;
	}

	public void setActivity_days(String activity_days) {
		this.activity_days = activity_days;
	}

	public String getHour_day() {
		return hour_day;
	}

	public void setHour_day(String hour_day) {
		this.hour_day = hour_day;
	}

	public String getNeed_trained() {
		return need_trained;
	}

	public void setNeed_trained(String need_trained) {
		this.need_trained = need_trained;
	}

	public String getTrained_beg_time() {
		return trained_beg_time;
	}

	public void setTrained_beg_time(String trained_beg_time) {
		this.trained_beg_time = trained_beg_time;
	}

	public String getTrained_addr() {
		return trained_addr;
	}

	public void setTrained_addr(String trained_addr) {
		this.trained_addr = trained_addr;
	}

	public String getTrained_discripts() {
		return trained_discripts;
	}

	public void setTrained_discripts(String trained_discripts) {
		this.trained_discripts = trained_discripts;
	}

	public String getNeed_persions() {
		return need_persions;
	}

	public void setNeed_persions(String need_persions) {
		this.need_persions = need_persions;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getActivity_province() {
		return activity_province;
	}

	public void setActivity_province(String activity_province) {
		this.activity_province = activity_province;
	}

	public String getActivity_city() {
		return activity_city;
	}

	public void setActivity_city(String activity_city) {
		this.activity_city = activity_city;
	}

	public String getActivity_county() {
		return activity_county;
	}

	public void setActivity_county(String activity_county) {
		this.activity_county = activity_county;
	}

	public String getActivity_address() {
		return activity_address;
	}

	public void setActivity_address(String activity_address) {
		this.activity_address = activity_address;
	}

	public String getZyzbz() {
		return zyzbz;
	}

	public void setZyzbz(String zyzbz) {
		this.zyzbz = zyzbz;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getIs_publish_by_team() {
		return is_publish_by_team;
	}

	public void setIs_publish_by_team(String is_publish_by_team) {
		this.is_publish_by_team = is_publish_by_team;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getActivity_province_name() {
		return activity_province_name;
	}

	public void setActivity_province_name(String activity_province_name) {
		this.activity_province_name = activity_province_name;
	}

	public String getActivity_city_name() {
		return activity_city_name;
	}

	public void setActivity_city_name(String activity_city_name) {
		this.activity_city_name = activity_city_name;
	}

	public String getActivity_county_name() {
		return activity_county_name;
	}

	public void setActivity_county_name(String activity_county_name) {
		this.activity_county_name = activity_county_name;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getActual_name() {
		return actual_name;
	}

	public void setActual_name(String actual_name) {
		this.actual_name = actual_name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
