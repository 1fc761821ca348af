// Stand-in for the TIM IM SDK (com.tencent.TIMUser): the identity an IM sign-in is for.
package com.tencent;

/** Account type, the app id in the third-party system, and the user identifier. */
public class TIMUser {
    private String accountType;
    private String appIdAt3rd;
    private String identifier;

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
        this.appIdAt3rd = appIdAt3rd;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    String getIdentifier() {
        return identifier;
    }
}
