package org.norlalio.volunteer.net.jsonbean;

import java.util.List;

public class ActivityUserInfo {
	private Integer count; //成员总数
	private List<ActivityUserInfoItem> list; //成员列表

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public List<ActivityUserInfoItem> getList() {
		return list;
	}

	public void setList(List<ActivityUserInfoItem> list) {
		this.list = list;
	}
}
