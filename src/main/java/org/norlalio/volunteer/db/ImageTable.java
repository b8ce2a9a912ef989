/*
 * Describes one photo as a mutable bean with an id, an owning duty_id, a sequence number, notes, a
 * file name, an upload flag and an item type. Unlike ImageOffLineTable, it has no img_path,
 * is_net, file_id or delflag.
 */
package org.norlalio.volunteer.db;

/**
 * 图片信息
 */
public class ImageTable {
    private Integer id;
    private String duty_id;
    private Integer seq_num;
    private String notes;		//用于存储拍照时标记信息
    private String full_filename;
    private Integer upload_flag;
    private Integer item_type;

    public String getDuty_id() {
        return duty_id;
    }

    public void setDuty_id(String duty_id) {
        this.duty_id = duty_id;
    }

    public Integer getSeq_num() {
        return seq_num;
    }

    /**
     * setSeq_num, setUpload_flag and setId take an int while their getters return Integer, so each
     * getter returns null until its setter runs, and passing a null Integer to one of these
     * setters throws a NullPointerException on unboxing.
     */
    public void setSeq_num(int seq_num) {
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

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getItem_type() {
        return item_type;
    }

    public void setItem_type(Integer item_type) {
        this.item_type = item_type;
    }

}
