/*
 * Holds one execution record as a mutable bean so it can be kept while offline. Every value is
 * reached through a plain getter and setter pair. Nearly every field is a String, so dates,
 * coordinates, flags and counts are stored exactly as given, and no accessor parses, trims or
 * checks them. The record refers to its photos in three separate ways: the img_path string, the
 * imgInfo string and the img_list of ImageOffLineTable entries, and the class keeps none of them
 * in step with the others. Only delflag has a starting value, 0; every other field stays null
 * until its setter runs.
 */
package org.norlalio.volunteer.db;

import java.util.List;

/**
 * 离线保存的执行信息
 */
public class ExecuteOfflineTable {

    /**
     * Like the other String fields, str starts as null, and nothing in the class reads or derives
     * it; getStr returns only what setStr last stored.
     */
    private String str;
    /**
     * user_id and user_name are set independently, so nothing here keeps the name matching the id;
     * the same holds for each id and name pair below.
     */
    private String user_id;
    private String user_name;

    /**
     * The province_controler_ values are three separate strings; the input date is kept as text,
     * so comparing two such dates depends on whatever format the caller wrote.
     */
    private String province_controler_id;
    private String province_controler_input_date;
    private String province_controler_name;

    private String super_controler_id;
    private String super_controler_name;

    /**
     * duty_id, duty_type and duty_type_name are independent, so setDuty_type does not update
     * duty_type_name, and a caller that changes one must set the other as well.
     */
    private String duty_id;
    private String duty_type;
    private String duty_type_name;
    /**
     * duty_execute_id is a single string kept apart from duty_execute_codes further down; the
     * class never derives one from the other.
     */
    private String duty_execute_id;
    private String unit_id;
    /**
     * rowNM is a String, not a number, so ordering by it as text puts "10" before "9".
     */
    private String rowNM;
    /**
     * input_date and photo_date are plain strings with no parsing, so null, an empty string and a
     * malformed date are all stored without complaint.
     */
    private String input_date;
    private String photo_date;
    /**
     * latitude and longitude are text and separate from point_latitude and point_longitude below;
     * neither pair is converted to a number or range-checked, so a value such as 200 is kept as
     * given.
     */
    private String latitude;
    private String longitude;
    /**
     * audit_flag and audit_flag_order are set separately; the class does not compute the order
     * from the flag.
     */
    private String audit_flag;
    private String audit_flag_order;
    private String statue_name;

    private String duty_execute_codes;
    private String img_path;
    /**
     * setImg_list stores the caller's list reference and getImg_list returns that same reference,
     * so adding to or clearing the returned list changes this record; null is accepted, so callers
     * must check before iterating.
     */
    private List<ImageOffLineTable> img_list;
    private String containers;
    /**
     * is_expired is a String rather than a boolean, so any text, including null or empty, is
     * accepted, and the class gives it no meaning.
     */
    private String is_expired;
    private String audit_contents;

    /**
     * These six strings are stored and returned as given, with no checks between them.
     */
    private String dxdm;
    private String ggslx;
    private String point_area;
    private String execute_deep;
    private String execute_addr;
    private String others;

    private String cydzbxx_fw;
    private String cydzbxx_nr;

    private String tools;				//取样工具
    /**
     * example_num and example_weight are text, so a count or weight such as "1.5" or "-3" is
     * stored without any check that it is numeric or positive.
     */
    private String example_num;
    private String example_weight;		//样品重量
    private String trlx;
    private String trzd;
    private String trys;
    private String trsd;
    private String tdly;

    /**
     * imgInfo is a further image-related string beside img_path and img_list; setting it leaves
     * the other two unchanged.
     */
    private String imgInfo;

    private String company_name;
    private String weather;
    private String end;
    private String point_num;
    private String sea_level;
    private String point_property;
    /**
     * duty_num and duty_year are strings, so a year such as "2020" is never checked against
     * query_duty_year or any range.
     */
    private String duty_num;
    private String duty_year;
    private String point_longitude;
    private String point_latitude;
    private String point_name;
    private String nzwlx;
    private String cmt_flag;

    /**
     * The query_ fields, together with from_date and to_date, live in the same object as the
     * record's own values but in separate fields. For example, setting query_duty_year leaves
     * duty_year untouched. No accessor compares from_date with to_date or query_begin_date with
     * query_end_date.
     */
    private String query_duty_year;
    private String query_begin_date;
    private String query_end_date;
    private String query_duty_id;
    private String query_audit_flag;
    private String query_company_name;
    private String query_point_num;
    private String query_point_name;
    private String from_date;
    private String to_date;

    /**
     * A new object reports 0 from getDelflag before any setter runs, while every other getter
     * returns null. Because delflag is an Integer, setDelflag(null) is allowed, and a caller that
     * then unboxes the result into an int gets a NullPointerException.
     */
    private Integer delflag = 0;

    //离线保存
    private String is_ol_save;				//是否为离线保存
    private String ol_save_user;				//离线保存人
    private String ol_save_date;				//离线保存日期

    /**
     * The getters and setters follow in no fixed order, and each touches only its own field, so
     * any subset may be set, in any order, without affecting the rest.
     */
    public String getAudit_flag_order() {
        return audit_flag_order;
    }

    public void setAudit_flag_order(String audit_flag_order) {
        this.audit_flag_order = audit_flag_order;
    }

    public String getSuper_controler_id() {
        return super_controler_id;
    }

    public void setSuper_controler_id(String super_controler_id) {
        this.super_controler_id = super_controler_id;
    }

    public String getDuty_type() {
        return duty_type;
    }

    public void setDuty_type(String duty_type) {
        this.duty_type = duty_type;
    }

    public String getQuery_begin_date() {
        return query_begin_date;
    }

    public void setQuery_begin_date(String query_begin_date) {
        this.query_begin_date = query_begin_date;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public String getDxdm() {
        return dxdm;
    }

    public void setDxdm(String dxdm) {
        this.dxdm = dxdm;
    }

    public String getInput_date() {
        return input_date;
    }

    public void setInput_date(String input_date) {
        this.input_date = input_date;
    }

    public String getCmt_flag() {
        return cmt_flag;
    }

    public void setCmt_flag(String cmt_flag) {
        this.cmt_flag = cmt_flag;
    }

    public String getCydzbxx_fw() {
        return cydzbxx_fw;
    }

    public void setCydzbxx_fw(String cydzbxx_fw) {
        this.cydzbxx_fw = cydzbxx_fw;
    }

    public String getQuery_end_date() {
        return query_end_date;
    }

    public void setQuery_end_date(String query_end_date) {
        this.query_end_date = query_end_date;
    }

    public String getExample_num() {
        return example_num;
    }

    public void setExample_num(String example_num) {
        this.example_num = example_num;
    }

    public String getTools() {
        return tools;
    }

    public void setTools(String tools) {
        this.tools = tools;
    }

    public String getExecute_deep() {
        return execute_deep;
    }

    public void setExecute_deep(String execute_deep) {
        this.execute_deep = execute_deep;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDuty_num() {
        return duty_num;
    }

    public void setDuty_num(String duty_num) {
        this.duty_num = duty_num;
    }

    public String getPoint_area() {
        return point_area;
    }

    public void setPoint_area(String point_area) {
        this.point_area = point_area;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getTrsd() {
        return trsd;
    }

    public void setTrsd(String trsd) {
        this.trsd = trsd;
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public String getQuery_duty_year() {
        return query_duty_year;
    }

    public void setQuery_duty_year(String query_duty_year) {
        this.query_duty_year = query_duty_year;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(String is_expired) {
        this.is_expired = is_expired;
    }

    public String getCydzbxx_nr() {
        return cydzbxx_nr;
    }

    public void setCydzbxx_nr(String cydzbxx_nr) {
        this.cydzbxx_nr = cydzbxx_nr;
    }

    public String getTdly() {
        return tdly;
    }

    public void setTdly(String tdly) {
        this.tdly = tdly;
    }

    public String getSuper_controler_name() {
        return super_controler_name;
    }

    public void setSuper_controler_name(String super_controler_name) {
        this.super_controler_name = super_controler_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPoint_num() {
        return point_num;
    }

    public void setPoint_num(String point_num) {
        this.point_num = point_num;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getQuery_point_num() {
        return query_point_num;
    }

    public void setQuery_point_num(String query_point_num) {
        this.query_point_num = query_point_num;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTrys() {
        return trys;
    }

    public void setTrys(String trys) {
        this.trys = trys;
    }

    public String getExample_weight() {
        return example_weight;
    }

    public void setExample_weight(String example_weight) {
        this.example_weight = example_weight;
    }

    public String getStatue_name() {
        return statue_name;
    }

    public void setStatue_name(String statue_name) {
        this.statue_name = statue_name;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    /**
     * Returns the province controller date text exactly as stored; no conversion to a date type
     * happens here.
     */
    public String getProvince_controler_input_date() {
        return province_controler_input_date;
    }

    public void setProvince_controler_input_date(String province_controler_input_date) {
        this.province_controler_input_date = province_controler_input_date;
    }

    public String getAudit_flag() {
        return audit_flag;
    }

    public void setAudit_flag(String audit_flag) {
        this.audit_flag = audit_flag;
    }

    public String getPoint_longitude() {
        return point_longitude;
    }

    public void setPoint_longitude(String point_longitude) {
        this.point_longitude = point_longitude;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDuty_execute_id() {
        return duty_execute_id;
    }

    public void setDuty_execute_id(String duty_execute_id) {
        this.duty_execute_id = duty_execute_id;
    }

    public String getRowNM() {
        return rowNM;
    }

    public void setRowNM(String rowNM) {
        this.rowNM = rowNM;
    }

    public String getAudit_contents() {
        return audit_contents;
    }

    public void setAudit_contents(String audit_contents) {
        this.audit_contents = audit_contents;
    }

    public String getPoint_property() {
        return point_property;
    }

    public void setPoint_property(String point_property) {
        this.point_property = point_property;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getPoint_latitude() {
        return point_latitude;
    }

    public void setPoint_latitude(String point_latitude) {
        this.point_latitude = point_latitude;
    }

    /**
     * The photo date is independent of input_date, and the photo dates inside img_list entries are
     * not consulted.
     */
    public String getPhoto_date() {
        return photo_date;
    }

    public void setPhoto_date(String photo_date) {
        this.photo_date = photo_date;
    }

    public String getContainers() {
        return containers;
    }

    public void setContainers(String containers) {
        this.containers = containers;
    }

    public String getExecute_addr() {
        return execute_addr;
    }

    public void setExecute_addr(String execute_addr) {
        this.execute_addr = execute_addr;
    }

    public String getQuery_point_name() {
        return query_point_name;
    }

    public void setQuery_point_name(String query_point_name) {
        this.query_point_name = query_point_name;
    }

    public String getDuty_year() {
        return duty_year;
    }

    public void setDuty_year(String duty_year) {
        this.duty_year = duty_year;
    }

    public String getProvince_controler_id() {
        return province_controler_id;
    }

    public void setProvince_controler_id(String province_controler_id) {
        this.province_controler_id = province_controler_id;
    }

    public String getQuery_audit_flag() {
        return query_audit_flag;
    }

    public void setQuery_audit_flag(String query_audit_flag) {
        this.query_audit_flag = query_audit_flag;
    }

    /**
     * from_date and to_date are returned as stored, so a range with from_date after to_date is not
     * detected here.
     */
    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getQuery_company_name() {
        return query_company_name;
    }

    public void setQuery_company_name(String query_company_name) {
        this.query_company_name = query_company_name;
    }

    public String getGgslx() {
        return ggslx;
    }

    public void setGgslx(String ggslx) {
        this.ggslx = ggslx;
    }

    public String getQuery_duty_id() {
        return query_duty_id;
    }

    public void setQuery_duty_id(String query_duty_id) {
        this.query_duty_id = query_duty_id;
    }

    public String getTrzd() {
        return trzd;
    }

    public void setTrzd(String trzd) {
        this.trzd = trzd;
    }

    public String getDuty_type_name() {
        return duty_type_name;
    }

    public void setDuty_type_name(String duty_type_name) {
        this.duty_type_name = duty_type_name;
    }

    public String getNzwlx() {
        return nzwlx;
    }

    public void setNzwlx(String nzwlx) {
        this.nzwlx = nzwlx;
    }

    public String getSea_level() {
        return sea_level;
    }

    public void setSea_level(String sea_level) {
        this.sea_level = sea_level;
    }

    public String getProvince_controler_name() {
        return province_controler_name;
    }

    public void setProvince_controler_name(String province_controler_name) {
        this.province_controler_name = province_controler_name;
    }

    public String getDuty_id() {
        return duty_id;
    }

    public void setDuty_id(String duty_id) {
        this.duty_id = duty_id;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getTrlx() {
        return trlx;
    }

    public void setTrlx(String trlx) {
        this.trlx = trlx;
    }

    /**
     * is_ol_save, ol_save_user and ol_save_date are set independently; setIs_ol_save fills in
     * neither the user nor the date, so a caller marking a record as saved offline must set all
     * three.
     */
    public String getIs_ol_save() {
        return is_ol_save;
    }

    public void setIs_ol_save(String is_ol_save) {
        this.is_ol_save = is_ol_save;
    }

    public String getOl_save_user() {
        return ol_save_user;
    }

    public void setOl_save_user(String ol_save_user) {
        this.ol_save_user = ol_save_user;
    }

    public String getOl_save_date() {
        return ol_save_date;
    }

    public void setOl_save_date(String ol_save_date) {
        this.ol_save_date = ol_save_date;
    }

    /**
     * duty_execute_codes is a single String, so any list of codes it holds is whatever text the
     * caller joined; the class never splits it.
     */
    public String getDuty_execute_codes() {
        return duty_execute_codes;
    }

    public void setDuty_execute_codes(String duty_execute_codes) {
        this.duty_execute_codes = duty_execute_codes;
    }

    public List<ImageOffLineTable> getImg_list() {
        return img_list;
    }

    /**
     * Passing null here drops the record's photo list; img_path and imgInfo are not changed in
     * response.
     */
    public void setImg_list(List<ImageOffLineTable> img_list) {
        this.img_list = img_list;
    }

    public Integer getDelflag() {
        return delflag;
    }

    /**
     * No range is enforced, so any Integer, including a negative value or null, replaces the
     * default 0.
     */
    public void setDelflag(Integer delflag) {
        this.delflag = delflag;
    }

}
