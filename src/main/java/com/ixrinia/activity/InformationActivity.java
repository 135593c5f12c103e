package com.ixrinia.activity;

import android.os.Bundle;

/**
 * 资讯详情 (type 14): the page-command screen of CosInformationActivity with the news title.
 */
public class InformationActivity extends CosInformationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTxt.setText("资讯详情");
    }
}
