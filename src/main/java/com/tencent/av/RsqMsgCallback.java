/*
 * Handles the reply to a video invitation request. Errors go to the caller's callback. On success
 * the reply bytes are parsed as an RsqMsgBody, and the callback succeeds only if the parse works.
 */
package com.tencent.av;

import com.tencent.TIMCallBack;
import com.tencent.TIMValueCallBack;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.openqq.protocol.imsdk.videoinvitation;

final class RsqMsgCallback implements TIMValueCallBack<Object>
{
  private TIMCallBack callback;
  
  RsqMsgCallback(TIMAvManager manager, TIMCallBack callback) {
    this.callback = callback;
  }
  
  @Override
  public final void onError(int code, String desc) {
    this.callback.onError(code, desc);
  }
  
  @Override
  public final void onSuccess(Object data)
  {
    videoinvitation.RsqMsgBody rsqMsgBody = new videoinvitation.RsqMsgBody();
    try
    {
      // The parsed body is not used later; a parse error prints the stack trace and does not call
      // the callback.
      rsqMsgBody.mergeFrom((byte[])data);
      this.callback.onSuccess();
    }
    catch (InvalidProtocolBufferMicroException e)
    {
      e.printStackTrace();
    }
  }
}
