package org.norlalio.volunteer.net.jsonbean;

public class ProjectTypeInfo {
	private String code; //类型编码
	private String name; //类型名称

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
