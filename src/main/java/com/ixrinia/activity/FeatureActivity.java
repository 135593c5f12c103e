/*
 * Shows the new-version features from a string resource in the shared about-page layout, with the
 * title set in code. The left bar button closes the screen.
 */
package com.ixrinia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;

/**
 * 关于我们：新版特性
 */
public class FeatureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The announcement and introduction screens use this same layout, and only the title and
        // content differ.
        setContentView(R.layout.activity_about_page);
        ((TextView) findViewById(R.id.title)).setText("新版特性");
        ((TextView) findViewById(R.id.content)).setText(R.string.feature);
        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
