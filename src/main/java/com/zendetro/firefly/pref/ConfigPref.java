/*
 * Declares the config preferences, push switched on and stored version code 1 by default;
 * ConfigPref_ reads and writes them in the "ConfigPref" file.
 */
package com.zendetro.firefly.pref;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 消息推送与版本配置
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface ConfigPref {
    @DefaultBoolean(true)
    boolean pushConfig();

    @DefaultInt(1)
    int versionCode();
}
