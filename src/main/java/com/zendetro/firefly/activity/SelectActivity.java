/*
 * Shows a list of strings for a single choice and returns the pick to the caller. init hands the
 * strList options and the current value to SelectAdapter, which reports a pick through select. The
 * chosen string goes back in a one-element ArrayList under "result" with RESULT_OK, and the screen
 * closes.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.SelectAdapter;
import com.zendetro.firefly.decoration.LineDecoration;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select)
public class SelectActivity extends BaseActivity implements SelectAdapter.OnSelectListener {
    @Extra
    ArrayList<String> strList;
    @Extra
    String value;
    @Extra
    String title;
    @ViewById
    RecyclerView rv_list;

    SelectAdapter adapter;

    @AfterViews
    void init() {
        // The title extra is optional; without it the layout's default title stays.
        if (!TextUtils.isEmpty(title)) setTitleText(title);
        adapter = new SelectAdapter(mContext, strList);
        adapter.setOnSelectListener(this);
        adapter.setValue(value);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.addItemDecoration(new LineDecoration(mContext));
        rv_list.setAdapter(adapter);
    }

    @Override
    public void select(int position) {
        ArrayList<String> result = new ArrayList<>();
        String selectedData = adapter.getSelectedData();
        result.add(selectedData);
        Intent data = new Intent();
        data.putStringArrayListExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
