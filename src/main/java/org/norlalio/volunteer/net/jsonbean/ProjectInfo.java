/*
 * Holds a project's title and two URL strings as a plain bean with unchecked get/set pairs. All
 * three fields start null, so each getter returns null until its setter runs.
 */
package org.norlalio.volunteer.net.jsonbean;

public class ProjectInfo {
	private String pj_contents_url;
	private String pj_attentions_url ;
	private String pj_title ;
	public String getPj_contents_url() {
		return pj_contents_url;
	}
	public void setPj_contents_url(String pj_contents_url) {
		this.pj_contents_url = pj_contents_url;
	}
	public String getPj_attentions_url() {
		return pj_attentions_url;
	}
	public void setPj_attentions_url(String pj_attentions_url) {
		this.pj_attentions_url = pj_attentions_url;
	}
	public String getPj_title() {
		return pj_title;
	}
	public void setPj_title(String pj_title) {
		this.pj_title = pj_title;
	}

}
