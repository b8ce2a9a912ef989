package org.norlalio.volunteer.net.jsonbean;

public class ShortCodeInfo {
	private String id; //编号
	private String telephone; //手机号
	private String status; //状态 -1:新增 0:已保存

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
