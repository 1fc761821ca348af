// Stand-in for the game-login SDK (gameloginsdk): the callback of GameLogin's requests and pushes.
package gameloginsdk;

/**
 * onRespCallback answers a request: ret 0 on success, seq the request's number, cmd the request
 * (GameLogin.CMD_*), obj its result. onPush brings a message from the game (GameLogin.PUSH_*).
 */
public interface IGameLoginCallback {
    void onRespCallback(int ret, int seq, int cmd, Object obj);

    void onPush(int type, Object obj);
}
