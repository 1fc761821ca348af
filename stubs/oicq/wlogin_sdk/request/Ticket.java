// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): one signature of a signed-in account.
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

/**
 * A ticket of one type (64, 4096, 1048576, ...) that WtloginHelper keeps for a signed-in account.
 * Times are in seconds.
 */
public class Ticket {
    public byte[] _sig;
    public long _create_time;
    public long _expire_time;
    /** Per-domain keys; only the 1048576 ticket fills it, with the domains asked for at sign-in. */
    public Map<String, byte[]> _pskey_map = new HashMap<String, byte[]>();
}
