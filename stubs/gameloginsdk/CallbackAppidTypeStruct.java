// Stand-in for the game-login SDK (gameloginsdk): the answer to GameLogin.sendGetFlowType.
package gameloginsdk;

/** appidType 1: the game asks on the phone whether it may stay online; 2: the QR login alone. */
public class CallbackAppidTypeStruct {
    public int appidType;
}
