// Stand-in for the game-login SDK (gameloginsdk): its error codes.
package gameloginsdk;

/**
 * The normal error codes: -2 network unavailable, -3 network error, -4 timeout, -8 no answer from
 * the server, -9 shark (transport) error, -10 illegal parameter.
 */
public class GameLoginConst {
    public static final int ERR_ILLEGAL_PARAM = -10;

    /** Maps a raw return code to a normal one; the stand-in only answers with normal codes. */
    public static int filterNormalCode(int ret) {
        return ret;
    }
}
