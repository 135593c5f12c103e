// Stand-in for the Weibo SDK and the Weibo app: a share request is taken and answered, as the
// Weibo app does, with a success response sent to the app's activity for ACTION_SDK_REQ_ACTIVITY.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the Weibo SDK, no Weibo app is opened: each request is stored and answered here.
 */
public class WeiboShareSDK {

    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";
    public static final String EXTRA_RESP_ERRSTR = "_weibo_resp_errstr";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";
    // Time the user takes in the Weibo app before it answers.
    public static final long RESPONSE_DELAY_MS = 500;

    private static volatile BaseRequest sLastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // The context and the app key are ignored here, while the SDK uses them.
        return new WeiboShareAPI();
    }

    public static BaseRequest getLastRequest() {
        return sLastRequest;
    }

    private static class WeiboShareAPI implements IWeiboShareAPI {
        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, final BaseRequest request) {
            sLastRequest = request;
            final Context context = activity.getApplicationContext();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ACTION_SDK_REQ_ACTIVITY);
                    intent.setPackage(context.getPackageName());
                    ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
                    if (info != null) {
                        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(EXTRA_RESP_ERRCODE, 0);
                    intent.putExtra(EXTRA_TRANSACTION, request.transaction);
                    context.startActivity(intent);
                }
            }, RESPONSE_DELAY_MS);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || response == null || !intent.hasExtra(EXTRA_RESP_ERRCODE)) {
                return false;
            }
            // A plain BaseResponse is built here, where the SDK passes a
            // SendMessageToWeiboResponse to the handler.
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 0);
            baseResponse.errMsg = intent.getStringExtra(EXTRA_RESP_ERRSTR);
            baseResponse.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            response.onResponse(baseResponse);
            return true;
        }
    }
}
