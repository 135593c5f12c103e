/*
 * Shows an about screen. After inflating the layout and binding views, it sets a fixed title and
 * the installed package's version name with a V prefix, such as V1.0.03. One click handler either
 * closes the screen or opens one of four information screens. onResume and onPause report page
 * start and end to Umeng analytics under the same page name so each start has a matching end.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;

public class AboutActivity extends BaseActivity{

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // bind must follow setContentView, because the binder looks its views up in the inflated
        // layout; init then relies on title and version being filled.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        title.setText("关于我们");
            try {
                // Flag 0 asks only for basic package info; if the lookup throws, the trace is
                // printed and version keeps whatever text the layout gave it.
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                version.setText("V"+versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
    }

    @OnClick({R.id.btnleft,R.id.introdution,R.id.feature,R.id.state,R.id.announcement})
    void OnView(View view) {
        // Each case matches one id listed in the OnClick annotation; an id added there without a
        // case here is silently ignored.
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.introdution:
                Intent intent1 = new Intent(this, IntrodutionActivity.class);
                startActivity(intent1);
                break;
            case R.id.feature:
                Intent intent2 = new Intent(this, FeatureActivity.class);
                startActivity(intent2);
                break;
            case R.id.state:
                Intent intent3 = new Intent(this, StateActivity.class);
                startActivity(intent3);
                break;
            case R.id.announcement:
                Intent intent4 = new Intent(this, AnnouncementActivity.class);
                startActivity(intent4);
                break;
        }
    }
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("关于我们页");
        super.onResume();     }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("关于我们页");
        super.onPause();
    }
}
