// Stand-in for XG push (com.tencent.android.tpush): the result of registerPush.
package com.tencent.android.tpush;

/** The app reads nothing from it. */
public class XGPushRegisterResult {
}
