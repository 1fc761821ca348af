// Stand-in for the TIM IM SDK (com.tencent.TIMUserStatusListener): sign-in state of the IM user.
package com.tencent;

/** Told when the user is signed out elsewhere or the user sig expires. */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
