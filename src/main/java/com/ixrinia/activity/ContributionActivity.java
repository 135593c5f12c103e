/*
 * Contribution hub screen: it sets the title and, on a click, either closes or opens the
 * new-contribution or my-contributions screen. Both of those openings depend on a login sign from
 * UserUtils.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;

import org.greenrobot.eventbus.EventBus;

//投稿页面
public class ContributionActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        title.setText("投稿");
    }

    @OnClick({R.id.contribute, R.id.myContribution, R.id.btnleft})
    void OnView(View view) {
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.contribute:
                // An empty or missing auth sign is treated as logged out: LoginInvalidEvent is
                // posted for its subscribers and a toast is shown instead of opening the screen.
                // The myContribution case below uses the same check.
                if (TextUtils.isEmpty(UserUtils.getAuthsign())) {
                    EventBus.getDefault().post(new LoginInvalidEvent());
                    ToastUtil.showToast("未登录账号，请登录");
                } else {
                    startActivity(new Intent(this, ContributeFirstActivity.class));
                }
                break;
            case R.id.myContribution:
                if (TextUtils.isEmpty(UserUtils.getAuthsign())) {
                    EventBus.getDefault().post(new LoginInvalidEvent());
                    ToastUtil.showToast("未登录账号，请登录");
                } else {
                    startActivity(new Intent(this, MyContributionActivity.class));
                }
                break;
        }
    }

}
