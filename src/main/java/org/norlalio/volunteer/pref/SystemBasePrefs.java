/*
 * Declares app-wide settings kept in SharedPreferences: login id and password, a save-password
 * flag off by default, and the server address and port, stored as strings that default to empty.
 */
package org.norlalio.volunteer.pref;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface SystemBasePrefs {


	@DefaultString("")
	String user_id();

	@DefaultString("")
	String user_password();

	@DefaultBoolean(false)
	boolean user_savepassword();

	@DefaultString("")
	String server_address();

	@DefaultString("")
	String server_port();

}
