/*
 * Shows a fixed waiting screen from its layout and adds no behaviour of its own.
 */
package com.zendetro.firefly.activity;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_identify_wait)
public class IdentityWaitActivity extends BaseActivity {
}
