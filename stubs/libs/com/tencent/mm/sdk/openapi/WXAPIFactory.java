// Stand-in for the WeChat SDK and the WeChat app: a request is taken and accepted; the last one
// stays readable through getLastReq().
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile BaseReq sLastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sLastReq = req;
                return true;
            }
        };
    }

    public static BaseReq getLastReq() {
        return sLastReq;
    }
}
