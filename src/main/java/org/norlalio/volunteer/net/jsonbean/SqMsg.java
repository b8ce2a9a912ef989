/*
 * Carries one person's name, phone and address plus a detail link as a serializable bean. The four
 * text fields each have a plain get/set pair with no checks, and they start null, so getters
 * return null until set.
 */
package org.norlalio.volunteer.net.jsonbean;

import java.io.Serializable;

public class SqMsg implements Serializable{
	private String detail_url ;
	private String person_phone;
	private String person_addr ;
	private String person_name ;
	
	public String getDetail_url() {
		return detail_url;
	}
	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
	public String getPerson_name() {
		return person_name;
	}
	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}
	public String getPerson_addr() {
		return person_addr;
	}
	public void setPerson_addr(String person_addr) {
		this.person_addr = person_addr;
	}
	public String getPerson_phone() {
		return person_phone;
	}
	public void setPerson_phone(String person_phone) {
		this.person_phone = person_phone;
	}
	
}
