/*
 * Pairs a big_img_path with a small_img_path for one image; both start null and are only stored
 * and returned.
 */
package org.norlalio.volunteer.net.jsonbean;

public class DynamicImageInfo {
	private String big_img_path;
	private String small_img_path;
	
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
	
	
}
