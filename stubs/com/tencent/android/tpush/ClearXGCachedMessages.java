// Stand-in for XG push (com.tencent.android.tpush): clearing the messages XG keeps for later delivery.
package com.tencent.android.tpush;

import android.content.Context;

/** The stand-in delivers each message at once and keeps none, so there is nothing to clear. */
public class ClearXGCachedMessages {

    public static void clear(Context context) {
    }
}
