/*
 * Holds one user entry (member and user identifiers, names, counters and a picture path) as fields
 * with plain getters and setters. No field has an initializer, so every getter returns null until
 * its setter runs. Unlike ActivityInfo and MemberInfo, the class is not Serializable.
 */
package org.norlalio.volunteer.net.jsonbean;

public class ActivityUserInfoItem {
	/**
	 * sex is an Integer here, while MemberInfo stores sex as a String, so values moved between the
	 * two need converting.
	 */
	private Integer sex;
	private String member_id;
	private String user_id;
	private String user_nickname;
	private String actual_name;
	/**
	 * The Integer counters start as null, so unboxing zy_hour, credit, activity_time or level_num
	 * into an int before a setter runs throws NullPointerException.
	 */
	private Integer zy_hour;
	private Integer credit;
	private Integer activity_time;
	private Integer level_num;
	private String img_path;
	private String is_root;
	private String mobile_num;

	
	public Integer getSex() {
		return sex;
	}
	
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	
	public String getMember_id() {
		return member_id;
	}
	
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	
	public String getUser_id() {
		return user_id;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
	
	public Integer getZy_hour() {
		return zy_hour;
	}

	public void setZy_hour(Integer zy_hour) {
		this.zy_hour = zy_hour;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public Integer getActivity_time() {
		return activity_time;
	}
	
	public void setActivity_time(Integer activity_time) {
		this.activity_time = activity_time;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public Integer getLevel_num() {
		return level_num;
	}
	
	public void setLevel_num(Integer level_num) {
		this.level_num = level_num;
	}

	public String getIs_root() {
		return is_root;
	}

	public void setIs_root(String is_root) {
		this.is_root = is_root;
	}

	public String getMobile_num() {
		return mobile_num;
	}

	public void setMobile_num(String mobile_num) {
		this.mobile_num = mobile_num;
	}
	
}
