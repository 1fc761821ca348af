// Stand-in for the X5 web view's history list (com.tencent.smtt.sdk.WebBackForwardList): wraps android.webkit.WebBackForwardList.
package com.tencent.smtt.sdk;

/** A copy of a web view's history. */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return new WebHistoryItem(list.getItemAtIndex(index));
    }
}
