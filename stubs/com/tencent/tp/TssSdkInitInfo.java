// Stand-in for the Tss security SDK (com.tencent.tp): its start-up settings.
package com.tencent.tp;

/** The game id the SDK is started with. */
public class TssSdkInitInfo {
    public int game_id;
}
