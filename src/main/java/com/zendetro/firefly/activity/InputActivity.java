/*
 * Edits a single line of text and returns it. The caller passes a title, initial value, hint,
 * optional input type, and a regular expression with its error message. When the user saves, the
 * text is checked against the expression if one was given, and returned under the "result" extra
 * with RESULT_OK.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input)
public class InputActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    //region 注解

    //region ViewById
    @ViewById
    DeleteEditText et_input;
    //endregion

    @Extra
    String title;
    /**
     * -1 means no input type was passed, and the field keeps the input type from its layout.
     */
    @Extra
    int inputType = -1;
    @Extra
    String value;
    @Extra
    String hint;
    @Extra
    String regex;
    @Extra
    String errorMsg;

    //endregion

    //region 方法
    /**
     * 初始化
     */
    @AfterViews
    void init() {
        setTitleText(title);
        setValue();
        // region titlebar
        toolbar.inflateMenu(R.menu.save);
        toolbar.setOnMenuItemClickListener(this);
        // endregion
    }

    /**
     * Runs 200 ms after init on the UI thread and places the cursor after the initial text.
     */
    @UiThread(delay = 200)
    void setValue() {
        et_input.setText(value);
        et_input.setSelection(et_input.length());
        et_input.setHint(hint);
        if (inputType > -1) {
            et_input.setInputType(inputType);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                String input = et_input.getText().toString();
                // An empty or missing regex skips validation. On a mismatch the activity shows
                // errorMsg and stays open without setting a result.
                if (!TextUtils.isEmpty(regex) && !RegexUtil.check(input, regex)) {
                    toast(errorMsg);
                    break;
                }
                Intent data = new Intent();
                data.putExtra("result", input);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
        return false;
    }

    //endregion
}
