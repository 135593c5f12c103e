package com.ixrinia.network;

import com.ixrinia.base.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails every call at once with NoNetWorkException while the device is offline. Requests are not
 * logged.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!new LiveNetworkMonitor(App.getAppContext()).isConnected()) {
            throw new NoNetWorkException();
        }
        return chain.proceed(chain.request());
    }
}
