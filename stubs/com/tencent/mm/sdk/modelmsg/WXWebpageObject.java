// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg): a web page shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

/** The shared page's URL. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
