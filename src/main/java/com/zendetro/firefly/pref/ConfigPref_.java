/*
 * Gives typed access to the "ConfigPref" preferences. Reads go through pushConfig() and
 * versionCode(), each returning a field bound to its key and default. Writes go through edit(),
 * whose editor chains setters for the same keys before they are applied together.
 */
package com.zendetro.firefly.pref;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

/**
 * Reads the "ConfigPref" preferences file in private mode.
 */
public final class ConfigPref_
        extends SharedPreferencesHelper {

    public ConfigPref_(Context context) {
        super(context.getSharedPreferences("ConfigPref", Context.MODE_PRIVATE));
    }

    public ConfigPrefEditor_ edit() {
        return new ConfigPrefEditor_(getSharedPreferences());
    }

    public BooleanPrefField pushConfig() {
        // The key and default must match the editor's key and the interface's declared default; a
        // renamed key would read only the default and lose the stored value.
        return booleanField("pushConfig", true);
    }

    public IntPrefField versionCode() {
        return intField("versionCode", 1);
    }

    /**
     * Obtained only through edit(); each setter returns the editor so calls chain, and nothing is
     * written until the batch is applied.
     */
    public static final class ConfigPrefEditor_
            extends EditorHelper<ConfigPrefEditor_> {

        ConfigPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<ConfigPrefEditor_> pushConfig() {
            return booleanField("pushConfig");
        }

        public IntPrefEditorField<ConfigPrefEditor_> versionCode() {
            return intField("versionCode");
        }

    }
}
