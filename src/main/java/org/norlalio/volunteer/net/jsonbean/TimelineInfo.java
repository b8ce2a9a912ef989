package org.norlalio.volunteer.net.jsonbean;

import java.util.List;

public class TimelineInfo {
	private String zy_hour; //志愿时
	private List<TimelinePointInfo> point_list; //消息轴节点

	public String getZy_hour() {
		return zy_hour;
	}

	public void setZy_hour(String zy_hour) {
		this.zy_hour = zy_hour;
	}

	public List<TimelinePointInfo> getPoint_list() {
		return point_list;
	}

	public void setPoint_list(List<TimelinePointInfo> point_list) {
		this.point_list = point_list;
	}
}
