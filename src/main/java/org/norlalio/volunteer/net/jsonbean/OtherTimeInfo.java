/*
 * Holds one time record as a plain bean with seven text fields and a list of attachment strings.
 * Only the list has an initializer, so every other getter returns null until its setter runs.
 */
package org.norlalio.volunteer.net.jsonbean;

import java.util.ArrayList;
import java.util.List;

public class OtherTimeInfo {

	private String status ;
	
	private String activity_time;
	/**
	 * img_attach_ids and img_attach_list are set independently, and neither setter derives one
	 * from the other.
	 */
	private String img_attach_ids;	
	private String idcard_number;	
	private String person_name ;
	private String op_date;
	private String sj_apply_id ;
	
	/**
	 * Starts as an empty ArrayList rather than null. getImg_attach_list returns this same list, so
	 * adding to the result changes this object, and setImg_attach_list can replace it with null.
	 */
	private List<String> img_attach_list = new ArrayList<String>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public void setActivity_time(String activity_time) {
		this.activity_time = activity_time;
	}

	public String getImg_attach_ids() {
		return img_attach_ids;
	}

	public void setImg_attach_ids(String img_attach_ids) {
		this.img_attach_ids = img_attach_ids;
	}

	public String getIdcard_number() {
		return idcard_number;
	}

	public void setIdcard_number(String idcard_number) {
		this.idcard_number = idcard_number;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getOp_date() {
		return op_date;
	}

	public void setOp_date(String op_date) {
		this.op_date = op_date;
	}

	public String getSj_apply_id() {
		return sj_apply_id;
	}

	public void setSj_apply_id(String sj_apply_id) {
		this.sj_apply_id = sj_apply_id;
	}

	public List<String> getImg_attach_list() {
		return img_attach_list;
	}

	public void setImg_attach_list(List<String> img_attach_list) {
		this.img_attach_list = img_attach_list;
	}


	
}
