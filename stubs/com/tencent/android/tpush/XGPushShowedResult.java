// Stand-in for XG push (com.tencent.android.tpush): an XG notification that was shown.
package com.tencent.android.tpush;

/** The stand-in shows no notifications of its own, so it never makes one. */
public class XGPushShowedResult {
}
