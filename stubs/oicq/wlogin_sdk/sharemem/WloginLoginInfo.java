// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): one entry of the signed-in account list.
package oicq.wlogin_sdk.sharemem;

/** An account WtloginHelper holds a sign-in for, as typed at sign-in, and its uin. */
public class WloginLoginInfo {
    public String mAccount;
    public long mUin;

    public WloginLoginInfo(String account, long uin) {
        mAccount = account;
        mUin = uin;
    }
}
