/*
 * Maps each user profile field to a string entry in the private "UserPref" preferences file. Reads
 * return a field bound to a key and its default, so a missing entry yields that default rather
 * than null. Writes go through edit(), which returns an editor whose setters use the same keys and
 * chain until the batch is applied. Each key is spelled out separately in the reader and in the
 * editor, so both must change together.
 */
package com.zendetro.firefly.pref;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Reads the "UserPref" preferences file in private mode.
 */
public final class UserPref_
        extends SharedPreferencesHelper {

    public UserPref_(Context context) {
        // The file name and mode are fixed, so any context of the app reaches the same stored
        // values.
        super(context.getSharedPreferences("UserPref", Context.MODE_PRIVATE));
    }

    public UserPrefEditor_ edit() {
        return new UserPrefEditor_(getSharedPreferences());
    }

    public StringPrefField userId() {
        return stringField("userId", "");
    }

    public StringPrefField nickName() {
        return stringField("nickName", "");
    }

    public StringPrefField ssid() {
        return stringField("ssid", "");
    }

    public StringPrefField headUrl() {
        return stringField("headUrl", "");
    }

    public StringPrefField phone() {
        return stringField("phone", "");
    }

    public StringPrefField username() {
        return stringField("username", "");
    }

    public StringPrefField sex() {
        // Unlike the other fields, sex falls back to "1" when nothing is stored, matching the
        // interface's default.
        return stringField("sex", "1");
    }

    public StringPrefField email() {
        return stringField("email", "");
    }

    public StringPrefField birthday() {
        return stringField("birthday", "");
    }

    public StringPrefField checkStatus() {
        return stringField("checkStatus", "");
    }

    public StringPrefField json() {
        // Holds the whole user record as JSON text alongside the single fields; keeping the two in
        // step is left to whoever writes them.
        return stringField("json", "");
    }

    /**
     * Can only be created through edit() because its constructor is package-private; it writes to
     * the same SharedPreferences the reader uses.
     */
    public static final class UserPrefEditor_
            extends EditorHelper<UserPrefEditor_> {

        UserPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<UserPrefEditor_> userId() {
            return stringField("userId");
        }

        public StringPrefEditorField<UserPrefEditor_> nickName() {
            return stringField("nickName");
        }

        public StringPrefEditorField<UserPrefEditor_> ssid() {
            return stringField("ssid");
        }

        public StringPrefEditorField<UserPrefEditor_> headUrl() {
            return stringField("headUrl");
        }

        public StringPrefEditorField<UserPrefEditor_> phone() {
            return stringField("phone");
        }

        public StringPrefEditorField<UserPrefEditor_> username() {
            return stringField("username");
        }

        public StringPrefEditorField<UserPrefEditor_> sex() {
            return stringField("sex");
        }

        public StringPrefEditorField<UserPrefEditor_> email() {
            return stringField("email");
        }

        public StringPrefEditorField<UserPrefEditor_> birthday() {
            return stringField("birthday");
        }

        public StringPrefEditorField<UserPrefEditor_> checkStatus() {
            return stringField("checkStatus");
        }

        public StringPrefEditorField<UserPrefEditor_> json() {
            return stringField("json");
        }

    }
}
