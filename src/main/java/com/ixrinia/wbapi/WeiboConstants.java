package com.ixrinia.wbapi;

/**
 * Interface String fields are implicit constants inlined into callers, so callers must be
 * recompiled after a change.
 */
public interface WeiboConstants {

    /**
     * 微博开放平台分配给应用的 APP_KEY
     */
    String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * 授权回调页
     */
    String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * OAuth2.0 授权时申请的 Scope 权限，多个用逗号分隔
     */
    String SCOPE = "";
}
