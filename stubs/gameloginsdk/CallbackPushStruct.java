// Stand-in for the game-login SDK (gameloginsdk): the push of a game that has logged in.
package gameloginsdk;

/** The game and its world (server), and the seconds left to answer before it goes offline. */
public class CallbackPushStruct {
    public String world;
    public String gameName;
    public int expirtTime;
}
