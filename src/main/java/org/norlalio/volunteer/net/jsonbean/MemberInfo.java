/*
 * Holds one member's profile as Serializable fields with plain getters and setters and no logic.
 * Every String starts as an empty string, the five Integer counters start at 0 and invite_flag
 * starts at "0", so a new instance holds no null until a setter is given one. Several attributes
 * come as a code plus a matching *_name text field, and nothing ties the two together.
 */
package org.norlalio.volunteer.net.jsonbean;

import java.io.Serializable;

public class MemberInfo implements Serializable{

	/**
	 * The political_status code and political_status_name are set separately, so changing the code
	 * leaves the old name in place. The same holds for sex, city, educational_status, is_student,
	 * cn_nation, county and social_identity with their *_name fields.
	 */
	private String political_status = "";
	private String political_status_name = "";
	private String sex = "";
	private String city_name = "";
	private String educational_status_name = "";
	/**
	 * activity_time, zy_hour, credit, activity_days and level_num are boxed Integers starting at
	 * 0; a setter can store null, and unboxing that value into an int throws NullPointerException.
	 */
	private Integer activity_time = 0;
	private String volunteer_code_province = "";
	private String is_student_name = "";
	private String user_nickname = "";
	private String actual_name = "";
	private String educational_status = "";
	private String is_student = "";
	private String city = "";
	private Integer zy_hour = 0;
	/**
	 * member_id and user_id are distinct identifiers, each defaulting to ""; nothing here requires
	 * either to be set.
	 */
	private String member_id = "";
	private String cn_nation = "";
	private String sex_name = "";
	private String cn_nation_name = "";
	private String address = "";
	private String county = "";
	private String user_id = "";
	private Integer credit = 0;
	/**
	 * activity_days is an Integer here but a String in ActivityInfo, so copying between them means
	 * converting, and an empty ActivityInfo value does not parse.
	 */
	private Integer activity_days = 0;
	private String county_name = "";
	private Integer level_num = 0;
	private String volunteer_code_country = "";
	private String social_identity = "";
	private String social_identity_name = "";
	/**
	 * idcard_number, mobile_num and email are kept as given, with no format check; their default
	 * is an empty string, not null.
	 */
	private String idcard_number = "";
	private String mobile_num = "";
	/**
	 * img_path and file_id are independent; setting one does not fill the other.
	 */
	private String img_path = "";
	private String file_id = "";
	private String email = "";
	/**
	 * invite_flag is the only String here with a non-empty default, "0", so code testing for an
	 * unset flag sees "0" rather than "".
	 */
	private String invite_flag = "0";


	public String getIdcard_number() {
		return idcard_number;
	}

	public void setIdcard_number(String idcard_number) {
		this.idcard_number = idcard_number;
	}

	public String getMobile_num() {
		return mobile_num;
	}

	public void setMobile_num(String mobile_num) {
		this.mobile_num = mobile_num;
	}

	public String getVolunteer_code_country() {
		return volunteer_code_country;
	}

	public void setVolunteer_code_country(String volunteer_code_country) {
		this.volunteer_code_country = volunteer_code_country;
	}

	public String getSocial_identity() {
		return social_identity;
	}

	public void setSocial_identity(String social_identity) {
		this.social_identity = social_identity;
	}

	public String getSocial_identity_name() {
		return social_identity_name;
	}

	public void setSocial_identity_name(String social_identity_name) {
		this.social_identity_name = social_identity_name;
	}

	public String getPolitical_status() {
		return political_status;
	}
	
	public void setPolitical_status(String political_status) {
		this.political_status = political_status;
	}
	
	public String getPolitical_status_name() {
		return political_status_name;
	}
	
	public void setPolitical_status_name(String political_status_name) {
		this.political_status_name = political_status_name;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getCity_name() {
		return city_name;
	}
	
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
	public String getEducational_status_name() {
		return educational_status_name;
	}
	
	public void setEducational_status_name(String educational_status_name) {
		this.educational_status_name = educational_status_name;
	}
	
	/**
	 * Returns the boxed value directly, so it is 0 on a new instance but null if
	 * setActivity_time(null) was called.
	 */
	public Integer getActivity_time() {
		return activity_time;
	}
	
	public void setActivity_time(Integer activity_time) {
		this.activity_time = activity_time;
	}
	
	public String getVolunteer_code_province() {
		return volunteer_code_province;
	}
	
	public void setVolunteer_code_province(String volunteer_code_province) {
		this.volunteer_code_province = volunteer_code_province;
	}
	
	public String getIs_student_name() {
		return is_student_name;
	}
	
	public void setIs_student_name(String is_student_name) {
		this.is_student_name = is_student_name;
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
	
	public String getEducational_status() {
		return educational_status;
	}
	
	public void setEducational_status(String educational_status) {
		this.educational_status = educational_status;
	}
	
	public String getIs_student() {
		return is_student;
	}
	
	public void setIs_student(String is_student) {
		this.is_student = is_student;
	}
	
	public String getCity() {
		return city;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public Integer getZy_hour() {
		return zy_hour;
	}
	
	public void setZy_hour(Integer zy_hour) {
		this.zy_hour = zy_hour;
	}
	
	public String getMember_id() {
		return member_id;
	}
	
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	
	public String getCn_nation() {
		return cn_nation;
	}
	
	public void setCn_nation(String cn_nation) {
		this.cn_nation = cn_nation;
	}
	
	public String getSex_name() {
		return sex_name;
	}
	
	public void setSex_name(String sex_name) {
		this.sex_name = sex_name;
	}
	
	public String getCn_nation_name() {
		return cn_nation_name;
	}
	
	public void setCn_nation_name(String cn_nation_name) {
		this.cn_nation_name = cn_nation_name;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getCounty() {
		return county;
	}
	
	public void setCounty(String county) {
		this.county = county;
	}
	
	public String getUser_id() {
		return user_id;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public Integer getCredit() {
		return credit;
	}
	
	public void setCredit(Integer credit) {
		this.credit = credit;
	}
	
	public Integer getActivity_days() {
		return activity_days;
	}
	
	public void setActivity_days(Integer activity_days) {
		this.activity_days = activity_days;
	}
	
	public String getCounty_name() {
		return county_name;
	}
	
	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}
	
	public Integer getLevel_num() {
		return level_num;
	}
	
	public void setLevel_num(Integer level_num) {
		this.level_num = level_num;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Returns "0" unless setInvite_flag stored another value, including null.
	 */
	public String getInvite_flag() {
		return invite_flag;
	}

	public void setInvite_flag(String invite_flag) {
		this.invite_flag = invite_flag;
	}
}
