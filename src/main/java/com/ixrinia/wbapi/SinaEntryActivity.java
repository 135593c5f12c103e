/*
 * Handles the result of a Weibo share: each new intent is handed to the app-wide Weibo share API
 * with this activity as the handler, and onResponse then toasts the outcome, counts a successful
 * share and closes the activity.
 */
package com.ixrinia.wbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.ixrinia.base.App;
import com.ixrinia.network.NetClient;

public class SinaEntryActivity extends Activity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This activity is passed as the handler, so the result comes back through onResponse.
        App.getWeiboShareAPI().handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // A null response skips the toasts but still reaches finish below.
        if (baseResponse != null) {
            // 0: 成功, 1: 取消, 2: 失败
            switch (baseResponse.errCode) {
                case 0:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    NetClient.getInstance().countShare(App.getResources_id(),App.getScene(),App.getUrl());//分享后统计次数,不关注结果
                    break;
                case 1:
                    Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
        // Codes other than 0, 1 and 2 show no toast; every path ends here and closes the activity.
        this.finish();
    }
}
