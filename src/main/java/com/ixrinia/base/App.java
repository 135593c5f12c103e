/*
 * Holds the process-wide state: the application context, the default uncaught-exception handler
 * found at startup, and the WeChat and Weibo share API objects created in onCreate. The resource
 * id, url and scene of the current share are kept in static fields so another screen can read them
 * later. LitePal is initialized here, before any screen touches the database. Every getter returns
 * null (0 for scene) until the matching value is set.
 */
package com.ixrinia.base;

import android.app.Application;
import android.content.Context;

import com.ixrinia.wbapi.WeiboConstants;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.litepal.LitePal;

public class App extends Application {

    private static Context mContext;

    public static Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    private static IWXAPI api;
    private static IWeiboShareAPI mWeiboShareAPI;

    // 当前分享的资源、地址和场景（1 微信好友，3 微博，4 朋友圈）
    private static String resources_id;
    private static String url;
    private static int scene;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Saves whatever default handler is installed at this moment and exposes it publicly.
        mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        LitePal.initialize(this);
        api = WXAPIFactory.createWXAPI(this, null);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WeiboConstants.APP_KEY);
        // The Weibo share API is registered right after it is created with the app key.
        mWeiboShareAPI.registerApp();
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static IWXAPI getApi() {
        return api;
    }

    public static IWeiboShareAPI getWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    public static String getResources_id() {
        return resources_id;
    }

    public static void setResources_id(String resources_id) {
        App.resources_id = resources_id;
    }

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        App.url = url;
    }

    public static int getScene() {
        return scene;
    }

    public static void setScene(int scene) {
        App.scene = scene;
    }
}
