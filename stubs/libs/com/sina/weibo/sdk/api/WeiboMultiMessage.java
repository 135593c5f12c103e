// Stand-in for the Weibo SDK (the Weibo app is not rebuilt): the message of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
