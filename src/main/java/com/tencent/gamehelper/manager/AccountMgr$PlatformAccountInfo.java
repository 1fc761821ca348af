package com.tencent.gamehelper.manager;

/**
 * A plain holder for platform login data; isLogin starts false.
 */
public class AccountMgr$PlatformAccountInfo {
    public boolean isLogin;
    public String token;
    public String uin;
    public String userId;

    public AccountMgr$PlatformAccountInfo() {
        this.isLogin = false;
    }
}
