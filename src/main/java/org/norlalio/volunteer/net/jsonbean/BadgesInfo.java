/*
 * Serializable holder for an activity_type_name, a badge count and a badge path, each starting as
 * an empty string.
 */
package org.norlalio.volunteer.net.jsonbean;

import java.io.Serializable;

public class BadgesInfo implements Serializable {
	private String activity_type_name = "";
	/**
	 * member_badges_num is text; the empty default fails Integer.parseInt, so numeric use must
	 * handle "".
	 */
	private String member_badges_num = "";
	private String badges_path = "";

	public String getActivity_type_name() {
		return activity_type_name;
	}

	public void setActivity_type_name(String activity_type_name) {
		this.activity_type_name = activity_type_name;
	}

	public String getMember_badges_num() {
		return member_badges_num;
	}

	public void setMember_badges_num(String member_badges_num) {
		this.member_badges_num = member_badges_num;
	}

	public String getBadges_path() {
		return badges_path;
	}

	public void setBadges_path(String badges_path) {
		this.badges_path = badges_path;
	}
	

}
