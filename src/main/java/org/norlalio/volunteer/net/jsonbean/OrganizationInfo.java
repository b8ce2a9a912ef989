package org.norlalio.volunteer.net.jsonbean;

public class OrganizationInfo {
	private String unit_id; //机构编号
	private String unit_name; //机构名称
	private String orgtype_name; //机构类型

	public String getUnit_id() {
		return unit_id;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public String getOrgtype_name() {
		return orgtype_name;
	}

	public void setOrgtype_name(String orgtype_name) {
		this.orgtype_name = orgtype_name;
	}
}
