// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg): a message shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

/** Title, description, a JPEG thumbnail of at most 32 KB, and what is shared (mediaObject). */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message shares. */
    public interface IMediaObject {
    }
}
