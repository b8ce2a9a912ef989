/*
 * Holds one team member's record as a serializable bean. It covers three identifiers, nickname and
 * real name, hour and credit totals, activity time, avatar path, level, two role flags and sex.
 * All thirteen fields are strings initialized to the empty string, and each has an unchecked
 * get/set pair, so getters return non-null unless a setter was given null.
 */
package org.norlalio.volunteer.net.jsonbean;

import java.io.Serializable;

public class TeamMemberInfo implements Serializable{
	/**
	 * team_member_id, member_id and user_id are independent values, and no setter ties one to
	 * another.
	 */
	private String team_member_id = "";
	private String member_id = "";
	private String user_id = "";
	private String user_nickname = "";
	private String actual_name= "";
	/**
	 * zy_hour and credit are text, so arithmetic needs parsing that handles the empty default.
	 */
	private String zy_hour= "";
	private String credit= "";
	private String activity_time= "";
	private String img_path= "";
	private String level_num= "";
	/**
	 * These mirror the same-named flags in TeamInfo but are set separately, and nothing keeps the
	 * two in agreement.
	 */
	private String is_root= "";
	private String is_gly= "";
	private String sex = "";
	public String getTeam_member_id() {
		return team_member_id;
	}
	public void setTeam_member_id(String team_member_id) {
		this.team_member_id = team_member_id;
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
	public String getZy_hour() {
		return zy_hour;
	}
	public void setZy_hour(String zy_hour) {
		this.zy_hour = zy_hour;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getActivity_time() {
		return activity_time;
	}
	public void setActivity_time(String activity_time) {
		this.activity_time = activity_time;
	}
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
	public String getLevel_num() {
		return level_num;
	}
	public void setLevel_num(String level_num) {
		this.level_num = level_num;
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
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	
}
