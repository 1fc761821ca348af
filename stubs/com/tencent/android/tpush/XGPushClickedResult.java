// Stand-in for XG push (com.tencent.android.tpush): a click on an XG notification.
package com.tencent.android.tpush;

/** The stand-in shows no notifications of its own, so it never makes one. */
public class XGPushClickedResult {
}
