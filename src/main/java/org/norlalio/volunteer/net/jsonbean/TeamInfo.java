/*
 * Holds one team's details as a serializable bean. These cover identity, property and service-type
 * codes with display names, a province/city/county location with names, coordinates, and
 * registration data. They also cover member and activity counts, image paths, the current user's
 * flags within the team, and the owning organization. Every value is text except one boolean
 * selection flag. Each field has a plain get/set pair with no validation or conversion, so values
 * are stored and returned exactly as set.
 */
package org.norlalio.volunteer.net.jsonbean;

import java.io.Serializable;

/**
 * Most fields default to the empty string, so their getters return non-null until a setter stores
 * null. service_type_name and team_principal have no initializer and stay null until set.
 */
public class TeamInfo implements Serializable{
	private String team_id = ""; //团队ID
	private String team_name = ""; //团队名称
	private String team_property = ""; // 团队属性编码
	private String team_property_name = "";  //属性名称
	/**
	 * Region fields come in pairs: a code field and a matching _name field. The setters do not
	 * keep a pair in step, so callers must set both the code and the name.
	 */
	private String team_province = "" ;// 省
	private String team_province_name = "";
	private String team_city = "" ;// 市
	private String team_city_name = "";
	private String team_county = "";// 县区
	private String team_county_name = "";
	private String team_address = "";//团队详细地址
	/**
	 * Coordinates are kept as strings; converting the empty default with Double.parseDouble throws
	 * NumberFormatException, so callers must check before parsing.
	 */
	private String lng = ""; // 经度
	private String lat = ""; // 纬度
	private String team_phone = ""; // 团队电话
	private String ismzj_registered = "";// 民政部是否注册（y 为是）
	private String mzjregistered_num = ""; // 民政部注册编号
	private String service_type = ""; //	服务类型编码
	private String service_type_name; //	服务类型名称
	private String team_description = "";	 //团队简介
	private String file_id = "";// 申请表等资料ID
	/**
	 * all_members and team_person_num are separate fields with separate setters, and nothing here
	 * keeps them equal. These counts and the hour total are strings, so any arithmetic needs
	 * parsing, and Integer.parseInt rejects the empty default.
	 */
	private String all_members = "";//	团队总人数
	private String team_person_num = "";//	团队总人数
	private String wait_approves = "";// 待审批人数
	private String team_activities_num = "";// 团队参加活动场次
	private String img_path = "";//	团队头像路径
	private String logo_path = "";//	团队logo
	/**
	 * Both flags are compared as plain text. Nothing here normalizes case or limits values to the
	 * letters named in the comments.
	 */
	private String is_root = "";// 是否是组长:“Y”，“N”
	private String is_gly = "";// 是否是管理员Y、N 
	private String level_num = "";	// 	团队等级
	private String zy_hour = "";//	义工时
	private String team_principal ;//负责人
	/**
	 * address is separate from team_address, and no setter copies one into the other.
	 */
	private String member_status  = "" ;
	private String address = "" ; 
	private String audit_flag="" ; // 组织审核状态
	/**
	 * Primitive selection flag: it starts false and can never be null, unlike the string fields.
	 * It lives only in this object and no other field depends on it.
	 */
	private boolean isCheck = false ;
	private String org_id = ""; //组织ID
	private String org_name= ""; //组织名称
	
	
	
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
	public String getTeam_property() {
		return team_property;
	}
	public void setTeam_property(String team_property) {
		this.team_property = team_property;
	}
	public String getTeam_property_name() {
		return team_property_name;
	}
	public void setTeam_property_name(String team_property_name) {
		this.team_property_name = team_property_name;
	}
	public String getTeam_province() {
		return team_province;
	}
	public void setTeam_province(String team_province) {
		this.team_province = team_province;
	}
	public String getTeam_city() {
		return team_city;
	}
	public void setTeam_city(String team_city) {
		this.team_city = team_city;
	}
	public String getTeam_county() {
		return team_county;
	}
	public void setTeam_county(String team_county) {
		this.team_county = team_county;
	}
	public String getTeam_address() {
		return team_address;
	}
	public void setTeam_address(String team_address) {
		this.team_address = team_address;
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
	public String getTeam_phone() {
		return team_phone;
	}
	public void setTeam_phone(String team_phone) {
		this.team_phone = team_phone;
	}
	public String getIsmzj_registered() {
		return ismzj_registered;
	}
	public void setIsmzj_registered(String ismzj_registered) {
		this.ismzj_registered = ismzj_registered;
	}
	public String getMzjregistered_num() {
		return mzjregistered_num;
	}
	public void setMzjregistered_num(String mzjregistered_num) {
		this.mzjregistered_num = mzjregistered_num;
	}
	public String getService_type() {
		return service_type;
	}
	public void setService_type(String service_type) {
		this.service_type = service_type;
	}
	public String getTeam_description() {
		return team_description;
	}
	public void setTeam_description(String team_description) {
		this.team_description = team_description;
	}
	public String getFile_id() {
		return file_id;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public String getAll_members() {
		return all_members;
	}
	public void setAll_members(String all_members) {
		this.all_members = all_members;
	}
	public String getWait_approves() {
		return wait_approves;
	}
	public void setWait_approves(String wait_approves) {
		this.wait_approves = wait_approves;
	}
	public String getTeam_activities_num() {
		return team_activities_num;
	}
	public void setTeam_activities_num(String team_activities_num) {
		this.team_activities_num = team_activities_num;
	}
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
	public String getIs_root() {
		return is_root;
	}
	public void setIs_root(String is_root) {
		this.is_root = is_root;
	}
	public String getIs_gly() {
		return is_gly;
	}
	public void setIs_gly(String is_gly) {
		this.is_gly = is_gly;
	}
	public String getLevel_num() {
		return level_num;
	}
	public void setLevel_num(String level_num) {
		this.level_num = level_num;
	}
	public String getZy_hour() {
		return zy_hour;
	}
	public void setZy_hour(String zy_hour) {
		this.zy_hour = zy_hour;
	}
	public String getTeam_province_name() {
		return team_province_name;
	}
	public void setTeam_province_name(String team_province_name) {
		this.team_province_name = team_province_name;
	}
	public String getTeam_city_name() {
		return team_city_name;
	}
	public void setTeam_city_name(String team_city_name) {
		this.team_city_name = team_city_name;
	}
	public String getTeam_county_name() {
		return team_county_name;
	}
	public void setTeam_county_name(String team_county_name) {
		this.team_county_name = team_county_name;
	}
	/**
	 * Returns null until setTeam_principal is called, since the field has no initializer, so
	 * callers comparing or displaying it must handle null.
	 */
	public String getTeam_principal() {
		return team_principal;
	}
	public void setTeam_principal(String team_principal) {
		this.team_principal = team_principal;
	}
	/**
	 * Returns null until set, unlike service_type, which defaults to the empty string.
	 */
	public String getService_type_name() {
		return service_type_name;
	}
	public void setService_type_name(String service_type_name) {
		this.service_type_name = service_type_name;
	}
	public String getLogo_path() {
		return logo_path;
	}
	public void setLogo_path(String logo_path) {
		this.logo_path = logo_path;
	}
	public String getTeam_person_num() {
		return team_person_num;
	}
	public void setTeam_person_num(String team_person_num) {
		this.team_person_num = team_person_num;
	}
	public String getMember_status() {
		return member_status;
	}
	public void setMember_status(String member_status) {
		this.member_status = member_status;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAudit_flag() {
		return audit_flag;
	}
	public void setAudit_flag(String audit_flag) {
		this.audit_flag = audit_flag;
	}
	/**
	 * Because the boolean accessors use the is prefix, JavaBeans introspection reports a property
	 * named check, not isCheck. Renaming either method changes that property name.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getOrg_id() {
		return org_id;
	}
	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}
	public String getOrg_name() {
		return org_name;
	}
	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
	
	

	
}
