// Stand-in for the X5 web view's history entry (com.tencent.smtt.sdk.WebHistoryItem): wraps android.webkit.WebHistoryItem.
package com.tencent.smtt.sdk;

/** One entry of a WebBackForwardList. */
public class WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    public String getUrl() {
        return item.getUrl();
    }
}
