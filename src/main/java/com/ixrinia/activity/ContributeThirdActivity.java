/*
 * Final contribution-step screen whose only action, the sure button, opens the home screen.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;

/**
 * 投稿第三步页面
 */
public class ContributeThirdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_third);
        ButterKnife.bind(this);

    }

    /**
     * Opens HomeActivity with a plain intent and does not call finish(), so this screen is not
     * closed here.
     */
    @OnClick(R.id.sure)
    void OnClose() {
        startActivity(new Intent(this, HomeActivity.class));
    }
}
