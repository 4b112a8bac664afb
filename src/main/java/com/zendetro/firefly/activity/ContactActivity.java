/*
 * Empty BaseActivity subclass that declares no members of its own.
 */
package com.zendetro.firefly.activity;

import com.zendetro.baseframe.base.BaseActivity;

public class ContactActivity extends BaseActivity {

}
