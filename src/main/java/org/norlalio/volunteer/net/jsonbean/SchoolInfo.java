package org.norlalio.volunteer.net.jsonbean;

public class SchoolInfo {
	private String unitName; //院校名称

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
