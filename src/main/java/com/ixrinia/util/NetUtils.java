/*
 * Reports whether the device has a usable network by asking the platform ConnectivityManager about
 * the Wi-Fi and mobile links separately. isNetValidForApp counts Wi-Fi at any time, but counts
 * mobile data only when the user setting read through UserUtils allows it. isNetConnected accepts
 * either link. Mobile is judged by isAvailable and Wi-Fi by isConnected. Both checks swallow any
 * exception and answer false, so a failed lookup reads the same as no network.
 */
package com.ixrinia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrinia.base.App;

/**
 * <p/>
 * 网络工具类
 */
public class NetUtils {

    /**
     * Uses the application context from App, so callers need no Context of their own.
     */
    public static boolean isNetValidForApp() {
        Context context = App.getAppContext();
        return isWifiConnected(context) || ((UserUtils.isUse3GUpload() && isMobileConnected(context)));
    }

    /**
     * 获取网络状态，true为网络正常，false为网络不正常。
     * 注意区分网络连接，和联网。
     *
     */
    public static boolean isNetConnected(Context context) {

        return isWifiConnected(context) || isMobileConnected(context);
    }

    /**
     * 判断mobile网络是否可用
     */
    private static boolean isMobileConnected(Context context) {

        // Stays false for a null context, a missing mobile NetworkInfo, or any exception thrown by
        // the lookup.
        boolean isMobileConnected = false;
        //1.获取ConnectManager
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                //2.获取NetWorkInfo对象
                NetworkInfo mMobileNetworkInfo = mConnectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                //3.获取并返回状态
                if (mMobileNetworkInfo != null) {
                    // isAvailable means the mobile link could be used, not that a connection is
                    // up.
                    isMobileConnected = mMobileNetworkInfo.isAvailable();
                }
            } catch (Exception e) {

            }
        }
        return isMobileConnected;
    }


    /**
     * 判断Wifi网络是否可用
     */
    public static boolean isWifiConnected(Context context) {
        // There is no null check on context here: a null context throws inside the try and the
        // result stays false.
        boolean isWifiConnected = false;
        //1.获取ConnectManager
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            //2.获取NetWorkInfo对象
            NetworkInfo mNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //3.获取并返回状态
            if (mNetworkInfo != null) {
                isWifiConnected = mNetworkInfo.isConnected();
            }
        } catch (Exception e) {

        }
        return isWifiConnected;

    }

}
