/*
 * Gives typed access to the private SharedPreferences file SystemBasePrefs. Each reader method
 * returns a field bound to its key and the default declared in SystemBasePrefs. edit() returns an
 * editor whose per-key methods return field editors that chain back to it, so several values are
 * written through one editor and take effect when it is applied.
 */
package org.norlalio.volunteer.pref;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SystemBasePrefs_
    extends SharedPreferencesHelper
{


    public SystemBasePrefs_(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app, and the file name keeps these
        // values apart from the UserInfoPrefs file.
        super(context.getSharedPreferences("SystemBasePrefs", Context.MODE_PRIVATE));
    }

    public SystemBasePrefsEditor_ edit() {
        return new SystemBasePrefsEditor_(getSharedPreferences());
    }

    public StringPrefField user_id() {
        // Key strings here must match the editor's exactly, or writes and reads go to different
        // entries.
        return stringField("user_id", "");
    }

    public StringPrefField user_password() {
        return stringField("user_password", "");
    }

    public BooleanPrefField user_savepassword() {
        return booleanField("user_savepassword", false);
    }

    public StringPrefField server_address() {
        return stringField("server_address", "");
    }

    public StringPrefField server_port() {
        return stringField("server_port", "");
    }

    public static final class SystemBasePrefsEditor_
        extends EditorHelper<SystemBasePrefsEditor_>
    {


        /**
         * Package-private, so editors can only be obtained through edit(), which hands over the
         * same SharedPreferences this helper reads.
         */
        SystemBasePrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<SystemBasePrefsEditor_> user_id() {
            return stringField("user_id");
        }

        public StringPrefEditorField<SystemBasePrefsEditor_> user_password() {
            return stringField("user_password");
        }

        public BooleanPrefEditorField<SystemBasePrefsEditor_> user_savepassword() {
            return booleanField("user_savepassword");
        }

        public StringPrefEditorField<SystemBasePrefsEditor_> server_address() {
            return stringField("server_address");
        }

        public StringPrefEditorField<SystemBasePrefsEditor_> server_port() {
            return stringField("server_port");
        }

    }

}
