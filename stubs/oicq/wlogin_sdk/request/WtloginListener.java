// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): the result callbacks of WtloginHelper.
package oicq.wlogin_sdk.request;

import java.util.List;

import oicq.wlogin_sdk.tools.ErrMsg;

/**
 * WtloginHelper calls these on the main thread, each after the request of the same name returned
 * -1001 (pending). ret 0 is success; see WtloginHelper for the other codes. Each does nothing here.
 */
public class WtloginListener {

    public void OnGetStWithPasswd(String userAccount, long appid, int sigMap, long subAppid,
            String passwd, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String userAccount, long srcAppid, long dstAppid, int sigMap,
            long subDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnCheckPictureAndGetSt(String userAccount, byte[] userInput,
            WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnRefreshPictureData(String userAccount, WUserSigInfo userSigInfo,
            byte[] pictureData, int ret, ErrMsg errMsg) {
    }

    public void OnRefreshSMSData(String userAccount, long smsAppid, WUserSigInfo userSigInfo,
            int remainMsgCnt, int timeLimit, int ret, ErrMsg errMsg) {
    }

    public void OnCheckSMSAndGetSt(String userAccount, byte[] userInput,
            WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnVerifyCode(String userAccount, byte[] appName, long time, List data,
            WUserSigInfo userSigInfo, byte[] errMsg, int ret) {
    }

    public void OnCloseCode(String userAccount, byte[] appName, long time,
            WUserSigInfo userSigInfo, byte[] errMsg, int ret) {
    }
}
