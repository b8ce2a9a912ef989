/*
 * Describes one stored file by file_id, big and small image paths, suffix, item_type and seq_num,
 * all Strings left null until set.
 */
package org.norlalio.volunteer.net.jsonbean;

public class ImageInfo {
	private String file_id;
	private String big_img_path;
	private String small_img_path;
	private String suffix;
	private String item_type;
	/**
	 * seq_num is text, so comparing values as strings puts "10" before "2"; parse them first for
	 * numeric order.
	 */
	private String seq_num;

	
	public String getSeq_num() {
		return seq_num;
	}

	public void setSeq_num(String seq_num) {
		this.seq_num = seq_num;
	}

	public String getFile_id() {
		return file_id;
	}
	
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	
	public String getBig_img_path() {
		return big_img_path;
	}
	
	public void setBig_img_path(String big_img_path) {
		this.big_img_path = big_img_path;
	}
	
	public String getSmall_img_path() {
		return small_img_path;
	}
	
	public void setSmall_img_path(String small_img_path) {
		this.small_img_path = small_img_path;
	}
	
	public String getSuffix() {
		return suffix;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	
}
