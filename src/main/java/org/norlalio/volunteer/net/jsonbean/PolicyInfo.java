package org.norlalio.volunteer.net.jsonbean;

import org.androidannotations.annotations.EBean;

@EBean
public class PolicyInfo {
	private String publish_date; //发布日期
	private String notes; //标题
	private String url; //文件地址

	public String getPublish_date() {
		return publish_date;
	}

	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
