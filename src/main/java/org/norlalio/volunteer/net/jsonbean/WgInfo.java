/*
 * Holds one list entry as a plain bean: an id, main and sub titles, read and like counts, a type
 * code, a detail link and a display day. The fields start null and each has an unchecked get/set
 * pair.
 */
package org.norlalio.volunteer.net.jsonbean;

public class WgInfo {
	private String wg_id; //'编号'; 
	private String wg_main_title; //'主标题';
	private String wg_sub_title; //'副标题';
	/**
	 * Counts are strings, so sorting or summing them needs parsing, and a null count means the
	 * setter was never called.
	 */
	private String read_cnt; //'阅读次数';
	private String zan_cnt; //'赞次数';
	/**
	 * No check limits wg_type to the letter codes listed in its comment; any string is stored as
	 * given.
	 */
	private String wg_type ;//'微供类型:a.IT图书分享b.小微志愿服务c.校园义工活动d.职业技能培训e.亲情电话志愿、f.彼此的大学生活';
	private String detail_url; //明细连接
	private String show_day;

	public String getWg_id() {
		return wg_id;
	}

	public void setWg_id(String wg_id) {
		this.wg_id = wg_id;
	}

	public String getWg_main_title() {
		return wg_main_title;
	}

	public void setWg_main_title(String wg_main_title) {
		this.wg_main_title = wg_main_title;
	}

	public String getWg_sub_title() {
		return wg_sub_title;
	}

	public void setWg_sub_title(String wg_sub_title) {
		this.wg_sub_title = wg_sub_title;
	}

	public String getRead_cnt() {
		return read_cnt;
	}

	public void setRead_cnt(String read_cnt) {
		this.read_cnt = read_cnt;
	}

	public String getZan_cnt() {
		return zan_cnt;
	}

	public void setZan_cnt(String zan_cnt) {
		this.zan_cnt = zan_cnt;
	}

	public String getWg_type() {
		return wg_type;
	}

	public void setWg_type(String wg_type) {
		this.wg_type = wg_type;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getShow_day() {
		return show_day;
	}

	public void setShow_day(String show_day) {
		this.show_day = show_day;
	}
	
	
}
