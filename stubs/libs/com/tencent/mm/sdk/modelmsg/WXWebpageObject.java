// Stand-in for the WeChat SDK (the WeChat app is not rebuilt): the web page object of a share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
