// Stand-in for the game-login SDK (gameloginsdk): confirms on the phone a game login made by QR code.
package gameloginsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows the games registered with addGame, by the appid their QR codes carry. Answers come through
 * the callback set last with setNetworkCallback, on the main looper:
 * <ul>
 * <li>sendGetFlowType answers CMD_GET_FLOW_TYPE with the game's CallbackAppidTypeStruct, or
 * ERR_ILLEGAL_PARAM for an unknown appid;</li>
 * <li>sendGameLoginInfo tells a game of type 1 who is logging in by its QR code (the code's URL);
 * the game then logs in and, PUSH_DELAY_MS later, pushes PUSH_GAME_LOGIN with its
 * CallbackPushStruct, asking whether it may stay online;</li>
 * <li>sendGameConfirm answers that push (1 stay online, 2 go offline) with CMD_GAME_CONFIRM; the
 * answer is kept per account (getConfirmation).</li>
 * </ul>
 */
public class GameLogin {
    public static final int CMD_GET_FLOW_TYPE = 0;
    public static final int CMD_GAME_LOGIN_INFO = 1;
    public static final int CMD_GAME_CONFIRM = 2;
    public static final int PUSH_GAME_LOGIN = 0;
    static final long PUSH_DELAY_MS = 1000;

    private static final Map<Long, Game> GAMES = new ConcurrentHashMap<Long, Game>();
    private static final Map<String, Integer> CONFIRMATIONS = new ConcurrentHashMap<String, Integer>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IGameLoginCallback callback;
    private int seq;

    private static class Game {
        final int appidType;
        final String gameName;
        final String world;
        final int expireTime;

        Game(int appidType, String gameName, String world, int expireTime) {
            this.appidType = appidType;
            this.gameName = gameName;
            this.world = world;
            this.expireTime = expireTime;
        }
    }

    /** Registers a game whose QR codes carry appid; expireTime is the seconds its push allows. */
    public static void addGame(long appid, int appidType, String gameName, String world, int expireTime) {
        GAMES.put(appid, new Game(appidType, gameName, world, expireTime));
    }

    /** The last answer sendGameConfirm gave for the account, 0 when none. */
    public static int getConfirmation(String account) {
        Integer value = CONFIRMATIONS.get(account);
        return value == null ? 0 : value;
    }

    /** Nothing to set up: the stand-in reaches no server. */
    public void init(Context context, int appType, String versionName, int versionCode) {
    }

    /** Every answer of the stand-in comes at once. */
    public void setRespLimitTime(long millis) {
    }

    /** The push comes PUSH_DELAY_MS after sendGameLoginInfo, well inside any wait. */
    public void setWaitPushTime(long millis) {
    }

    public void setNetworkCallback(IGameLoginCallback callback) {
        this.callback = callback;
    }

    public int sendGetFlowType(long appid) {
        final int s = ++seq;
        final Game game = GAMES.get(appid);
        final CallbackAppidTypeStruct type = new CallbackAppidTypeStruct();
        if (game != null) {
            type.appidType = game.appidType;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRespCallback(game == null ? GameLoginConst.ERR_ILLEGAL_PARAM : 0, s, CMD_GET_FLOW_TYPE, type);
            }
        });
        return s;
    }

    public int sendGameLoginInfo(String account, byte[] guid, String qrcodeContent) {
        final int s = ++seq;
        Game game = null;
        try {
            game = GAMES.get(Long.parseLong(Uri.parse(qrcodeContent).getQueryParameter("appid")));
        } catch (RuntimeException e) {
            // not a code of a registered game
        }
        final int ret = game == null ? GameLoginConst.ERR_ILLEGAL_PARAM : 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRespCallback(ret, s, CMD_GAME_LOGIN_INFO, null);
            }
        });
        if (game != null && game.appidType == 1) {
            final CallbackPushStruct push = new CallbackPushStruct();
            push.gameName = game.gameName;
            push.world = game.world;
            push.expirtTime = game.expireTime;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onPush(PUSH_GAME_LOGIN, push);
                }
            }, PUSH_DELAY_MS);
        }
        return s;
    }

    public int sendGameConfirm(String account, byte[] guid, int value) {
        final int s = ++seq;
        CONFIRMATIONS.put(account, value);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRespCallback(0, s, CMD_GAME_CONFIRM, null);
            }
        });
        return s;
    }
}
