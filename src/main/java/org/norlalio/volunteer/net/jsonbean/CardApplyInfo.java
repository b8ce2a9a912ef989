/*
 * Holds one card application's fields, all Strings with no initializer, read and written through
 * plain getters and setters. Every getter returns null until its setter runs, and the class is not
 * Serializable, unlike ActivityInfo, MemberInfo and BadgesInfo.
 */
package org.norlalio.volunteer.net.jsonbean;

public class CardApplyInfo{

    private String card_apply_id;
    private String person_name;
    private String idcard_number;
    private String logo_path;
    /**
     * status and statusDesc are independent fields: setStatus does not touch statusDesc, so a
     * caller changing one must set the other to keep them matching.
     */
    private String status;
    /**
     * statusDesc is camelCase while most other fields use underscores, and its getter and setter
     * follow that spelling, so binding by property name must use "statusDesc" exactly.
     */
    private String statusDesc;
    private String check_content;
	/**
	 * op_date is an unparsed string; ordering applications by it as text gives date order only if
	 * every value shares one fixed-width format.
	 */
	private String op_date  ;
	private String py;
	private String unit_name;
	private String unit_address;
	private String volunteerCard_city;
	private String telephone;


    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
    
    public String getOp_date() {
		return op_date;
	}

	public void setOp_date(String op_date) {
		this.op_date = op_date;
	}

	public String getCard_apply_id() {
		return card_apply_id;
	}

	public void setCard_apply_id(String card_apply_id) {
		this.card_apply_id = card_apply_id;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getIdcard_number() {
		return idcard_number;
	}

	public void setIdcard_number(String idcard_number) {
		this.idcard_number = idcard_number;
	}

	public String getLogo_path() {
		return logo_path;
	}

	public void setLogo_path(String logo_path) {
		this.logo_path = logo_path;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCheck_content() {
		return check_content;
	}

	public void setCheck_content(String check_content) {
		this.check_content = check_content;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public String getUnit_address() {
		return unit_address;
	}

	public void setUnit_address(String unit_address) {
		this.unit_address = unit_address;
	}

	public String getVolunteerCard_city() {
		return volunteerCard_city;
	}

	public void setVolunteerCard_city(String volunteerCard_city) {
		this.volunteerCard_city = volunteerCard_city;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
