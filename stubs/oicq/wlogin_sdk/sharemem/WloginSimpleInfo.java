// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): the basic profile of a signed-in account.
package oicq.wlogin_sdk.sharemem;

/**
 * Filled by WtloginHelper.GetBasicUserInfo. Byte fields are UTF-8 text and never null; the stand-in
 * knows no avatar, face, age or gender, so those stay empty.
 */
public class WloginSimpleInfo {
    public long _uin;
    public byte[] _nick = new byte[0];
    public byte[] _img_url = new byte[0];
    public byte[] _face = new byte[0];
    public byte[] _age = new byte[0];
    public byte[] _gender = new byte[0];
}
