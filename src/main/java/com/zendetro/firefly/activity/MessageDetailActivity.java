/*
 * Fills the message detail screen from the MessageInfo extra: content, sender name, and creation
 * time, which is shown in two views; with no extra the layout keeps its defaults.
 */
package com.zendetro.firefly.activity;

import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.MessageInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 消息详情
 *
 */
@EActivity(R.layout.activity_message_detail)
public class MessageDetailActivity extends BaseActivity {

    @Extra
    MessageInfo messageInfo;

    @ViewById
    TextView tv_name;

    @ViewById
    TextView tv_time;

    @ViewById
    TextView tv_name_time;

    @ViewById
    TextView tv_content;

    @ViewById
    TextView tv_call;

    @AfterViews
    void init() {
        if (messageInfo != null) {
            tv_content.setText(messageInfo.getMsgContent());
            tv_name.setText(messageInfo.getSendUserName());
            tv_time.setText(messageInfo.getCreateTime());
            tv_name_time.setText(messageInfo.getCreateTime());
        }
    }
}
