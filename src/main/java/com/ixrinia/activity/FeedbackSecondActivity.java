/*
 * Shows the screen that follows a sent feedback; its sure button opens HomeActivity.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;

/**
 * 意见反馈第二页
 */
public class FeedbackSecondActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_second);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.sure)
    void OnClose() {
        // This screen is not finished here.
        startActivity(new Intent(this, HomeActivity.class));
    }
}
