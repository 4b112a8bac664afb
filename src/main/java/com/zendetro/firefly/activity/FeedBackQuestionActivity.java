/*
 * Shows a fixed list of feedback questions in a plain RecyclerView; no request is sent here, so
 * the list shows whatever the adapter holds.
 */
package com.zendetro.firefly.activity;

import android.support.v7.widget.RecyclerView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.FeedbackQuestionAdapter;
import com.zendetro.firefly.decoration.FeedQuestionDecoration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 反馈问题界面
 */
@EActivity(R.layout.activity_feedback_question)
public class FeedBackQuestionActivity extends BaseActivity {

    @ViewById
    RecyclerView rv_list;

    @Bean
    FeedbackQuestionAdapter adapter;

    @AfterViews
    void init(){
        // The decoration is built with the activity context, which it receives before the adapter
        // is attached.
        rv_list.addItemDecoration(new FeedQuestionDecoration(mContext));
        rv_list.setAdapter(adapter);
    }
}
