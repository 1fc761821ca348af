// Stand-in for XG push (com.tencent.android.tpush): a pass-through (text) push message.
package com.tencent.android.tpush;

/** Title, content and the app's custom JSON of a message delivered to XGPushBaseReceiver. */
public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
