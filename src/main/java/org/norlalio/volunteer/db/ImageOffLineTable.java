/*
 * Describes one photo belonging to an offline record as a mutable bean. It has the same image
 * fields as ImageTable plus img_path, is_net, file_id and delflag, each reached through its own
 * getter and setter. Every numeric field is a boxed Integer whose setter accepts null, so any of
 * them may read back as null; only delflag starts with a value, 0.
 */
package org.norlalio.volunteer.db;

/**
 * 图片信息
 */
public class ImageOffLineTable {
    private Integer id;
    /**
     * duty_id has the same String type as ExecuteOfflineTable's duty_id, and nothing here checks
     * that it matches any record.
     */
    private String duty_id;
    private Integer seq_num;
    private String notes;		//用于存储拍照时标记信息
    /**
     * full_filename and img_path are separate strings; setting one leaves the other unchanged.
     */
    private String full_filename;
    private String img_path;
    private Integer upload_flag;
    private Integer item_type;
    private Integer is_net;
    private String file_id;

    private Integer delflag = 0;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDuty_id() {
        return duty_id;
    }

    public void setDuty_id(String duty_id) {
        this.duty_id = duty_id;
    }

    public Integer getSeq_num() {
        return seq_num;
    }

    public void setSeq_num(Integer seq_num) {
        this.seq_num = seq_num;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getFull_filename() {
        return full_filename;
    }

    public void setFull_filename(String full_filename) {
        this.full_filename = full_filename;
    }

    public Integer getUpload_flag() {
        return upload_flag;
    }

    public void setUpload_flag(Integer upload_flag) {
        this.upload_flag = upload_flag;
    }

    public Integer getItem_type() {
        return item_type;
    }

    public void setItem_type(Integer item_type) {
        this.item_type = item_type;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public Integer getIs_net() {
        return is_net;
    }

    public void setIs_net(Integer is_net) {
        this.is_net = is_net;
    }

    public Integer getDelflag() {
        return delflag;
    }

    public void setDelflag(Integer delflag) {
        this.delflag = delflag;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }
}
