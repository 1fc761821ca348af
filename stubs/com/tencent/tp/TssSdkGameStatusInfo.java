// Stand-in for the Tss security SDK (com.tencent.tp): a foreground/background report.
package com.tencent.tp;

/** 1 when the app comes to the front, 2 when it goes to the back. */
public class TssSdkGameStatusInfo {
    public int game_status;
}
