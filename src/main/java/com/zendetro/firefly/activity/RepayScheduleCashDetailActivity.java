/*
 * Hosts a single schedule fragment for one cash-loan stage, passing on the JSON and stage position
 * it was started with.
 */
package com.zendetro.firefly.activity;

import android.support.v4.app.FragmentTransaction;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;
import com.zendetro.firefly.fragment.RepayScheduleCashFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_repay_schedule_detail)
public class RepayScheduleCashDetailActivity extends BaseActivity {
    @Extra String json;
    @Extra int position;

    @AfterViews
    void init() {
        // After a rotation the restored fragment is kept instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.content_container) != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_container, RepayScheduleCashFragment_.builder().json(json).position(position).build());
        // Unlike commit, this does not throw if the activity state is already saved, but the add
        // can then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
