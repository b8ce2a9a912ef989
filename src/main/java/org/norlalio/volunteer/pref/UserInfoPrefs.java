/*
 * Declares the logged-in user's profile kept in SharedPreferences: identity, department, duty and
 * contact strings defaulting to empty, an int beat_time defaulting to 0, and an rtmp_path string.
 */
package org.norlalio.volunteer.pref;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface UserInfoPrefs {
	
	@DefaultString("")
	String user_id();

	@DefaultString("")
	String user_login_name();

	@DefaultString("")
	String user_department();

	@DefaultString("")
	String real_name();

	@DefaultString("")
	String user_duty();

	@DefaultString("")
	String user_mail();

	@DefaultString("")
	String user_tel();

	@DefaultString("")
	String user_cell();
	
	@DefaultInt(0)
	int beat_time();

	@DefaultString("")
	String rtmp_path();
}
