/*
 * Gives typed access to the private SharedPreferences file UserInfoPrefs, which holds the user
 * profile declared in UserInfoPrefs. Reader methods return fields bound to a key and its default.
 * edit() returns an editor whose per-key methods return field editors that chain back to the same
 * editor, so several values can be set before a single apply. Its user_id key lives in a different
 * file from the user_id in SystemBasePrefs, so the two values are stored independently.
 */
package org.norlalio.volunteer.pref;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserInfoPrefs_
    extends SharedPreferencesHelper
{

    public UserInfoPrefs_(Context context) {
        // Opened with MODE_PRIVATE, so only this app can read the stored profile.
        super(context.getSharedPreferences("UserInfoPrefs", Context.MODE_PRIVATE));
    }

    public UserInfoPrefsEditor_ edit() {
        return new UserInfoPrefsEditor_(getSharedPreferences());
    }

    public StringPrefField user_login_name() {
        return stringField("user_login_name", "");
    }

    public StringPrefField user_department() {
        return stringField("user_department", "");
    }

    public StringPrefField real_name() {
        return stringField("real_name", "");
    }

    public StringPrefField user_duty() {
        return stringField("user_duty", "");
    }

    public StringPrefField user_mail() {
        return stringField("user_mail", "");
    }

    public StringPrefField user_tel() {
        return stringField("user_tel", "");
    }

    public StringPrefField user_cell() {
        return stringField("user_cell", "");
    }

    public IntPrefField beat_time() {
        // beat_time is stored as an int, so it must be written through the editor's int field; 0
        // is returned until a value is saved.
        return intField("beat_time", 0);
    }

    public StringPrefField rtmp_path() {
        return stringField("rtmp_path", "");
    }

    public StringPrefField user_id() {
        // Until a value is written, every string field here reads as an empty string rather than
        // null.
        return stringField("user_id", "");
    }

    public static final class UserInfoPrefsEditor_
        extends EditorHelper<UserInfoPrefsEditor_>
    {


        /**
         * Editors come only from edit(), which hands over the same SharedPreferences this helper
         * reads.
         */
        UserInfoPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<UserInfoPrefsEditor_> user_login_name() {
            return stringField("user_login_name");
        }

        public StringPrefEditorField<UserInfoPrefsEditor_> user_department() {
            return stringField("user_department");
        }

        public StringPrefEditorField<UserInfoPrefsEditor_> real_name() {
            return stringField("real_name");
        }

        public StringPrefEditorField<UserInfoPrefsEditor_> user_duty() {
            return stringField("user_duty");
        }

        public StringPrefEditorField<UserInfoPrefsEditor_> user_mail() {
            return stringField("user_mail");
        }

        public StringPrefEditorField<UserInfoPrefsEditor_> user_tel() {
            return stringField("user_tel");
        }

        public StringPrefEditorField<UserInfoPrefsEditor_> user_cell() {
            return stringField("user_cell");
        }

        public IntPrefEditorField<UserInfoPrefsEditor_> beat_time() {
            // Writes with the same key and int type that the beat_time reader above uses.
            return intField("beat_time");
        }

        public StringPrefEditorField<UserInfoPrefsEditor_> rtmp_path() {
            return stringField("rtmp_path");
        }

        public StringPrefEditorField<UserInfoPrefsEditor_> user_id() {
            return stringField("user_id");
        }

    }

}
