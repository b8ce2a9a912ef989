package org.norlalio.volunteer.net.jsonbean;

import org.androidannotations.annotations.EBean;

@EBean
public class MyOrderBy {
	private String my_team_order_num; //团队排名
	private String team_name; //团队名称

	public String getMy_team_order_num() {
		return my_team_order_num;
	}

	public void setMy_team_order_num(String my_team_order_num) {
		this.my_team_order_num = my_team_order_num;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
}
