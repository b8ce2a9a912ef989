/*
 * Describes one timeline point as a serializable bean. It holds a name, a type, a display time,
 * two main identifiers, and three status values. All eight fields are strings with no initializer,
 * so every getter returns null until its setter runs. The accessors are plain get/set pairs.
 * Declaring some fields after the first accessors has no effect on behavior.
 */
package org.norlalio.volunteer.net.jsonbean;

import java.io.Serializable;

public class TimelinePointInfo implements Serializable{
	private String point_name ;
	private String timeline_gly_main_id;
	private String timeline_joinner_main_id ;
	
	public String getTimeline_gly_main_id() {
		return timeline_gly_main_id;
	}
	public void setTimeline_gly_main_id(String timeline_gly_main_id) {
		this.timeline_gly_main_id = timeline_gly_main_id;
	}
	public String getTimeline_joinner_main_id() {
		return timeline_joinner_main_id;
	}
	public void setTimeline_joinner_main_id(String timeline_joinner_main_id) {
		this.timeline_joinner_main_id = timeline_joinner_main_id;
	}
	private String point_type ;
	private String point_show_time ;
	/**
	 * can_finish, is_over and is_canclick are text, not booleans. Callers decide which values
	 * count as true, and a null means the setter was never called.
	 */
	private String can_finish ; 
	private String is_over;	
	private String is_canclick ;
	public String getIs_over() {
		return is_over;
	}
	public void setIs_over(String is_over) {
		this.is_over = is_over;
	}
	public String getIs_canclick() {
		return is_canclick;
	}
	public void setIs_canclick(String is_canclick) {
		this.is_canclick = is_canclick;
	}
	public String getPoint_name() {
		return point_name;
	}
	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}
	public String getPoint_type() {
		return point_type;
	}
	public void setPoint_type(String point_type) {
		this.point_type = point_type;
	}
	public String getPoint_show_time() {
		return point_show_time;
	}
	public void setPoint_show_time(String point_show_time) {
		this.point_show_time = point_show_time;
	}
	public String getCan_finish() {
		return can_finish;
	}
	public void setCan_finish(String can_finish) {
		this.can_finish = can_finish;
	}
	
	
}
