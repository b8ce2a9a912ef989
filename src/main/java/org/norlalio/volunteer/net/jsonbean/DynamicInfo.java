/*
 * Holds one show entry for an activity, with counters and flags as strings, a list of
 * DynamicImageInfo image pairs and an Integer sequence_num. No field has an initializer, so every
 * getter returns null until set, file_list included.
 */
package org.norlalio.volunteer.net.jsonbean;

import java.util.List;

public class DynamicInfo {
	private String activity_show_id;
	private String activity_id;
	private String activity_name;
	/**
	 * all_zan, comments and is_zan are Strings, so counts need parsing and is_zan must be compared
	 * as text rather than as a boolean.
	 */
	private String all_zan;
	private String comments;
	private String is_zan;
	private String activity_type_name;
	private String activity_type_color;
	private String is_root;
	/**
	 * setFile_list keeps the caller's list reference rather than a copy, and getFile_list returns
	 * that same list, so edits made through either show up in this object. A list that was never
	 * set stays null, so callers iterating it must check first.
	 */
	private List<DynamicImageInfo> file_list;
	private String op_date;
	private String logo_path;
	/**
	 * sequence_num is a boxed Integer starting null; unboxing it, for example when sorting, before
	 * it is set throws NullPointerException.
	 */
	private Integer sequence_num;

	public Integer getSequence_num() {
		return sequence_num;
	}

	public void setSequence_num(Integer sequence_num) {
		this.sequence_num = sequence_num;
	}

	public String getActivity_show_id() {
		return activity_show_id;
	}
	
	public void setActivity_show_id(String activity_show_id) {
		this.activity_show_id = activity_show_id;
	}
	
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
	
	public String getAll_zan() {
		return all_zan;
	}
	
	public void setAll_zan(String all_zan) {
		this.all_zan = all_zan;
	}
	
	public String getComments() {
		return comments;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public String getIs_zan() {
		return is_zan;
	}
	
	public void setIs_zan(String is_zan) {
		this.is_zan = is_zan;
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

	public String getIs_root() {
		return is_root;
	}

	public void setIs_root(String is_root) {
		this.is_root = is_root;
	}

	public List<DynamicImageInfo> getFile_list() {
		return file_list;
	}

	public void setFile_list(List<DynamicImageInfo> file_list) {
		this.file_list = file_list;
	}

	public String getOp_date() {
		return op_date;
	}

	public void setOp_date(String op_date) {
		this.op_date = op_date;
	}
	
	public String getLogo_path() {
		return logo_path;
	}

	public void setLogo_path(String logo_path) {
		this.logo_path = logo_path;
	}
}
