/*
 * Handles the reply to a ping start request: errors go straight to the caller's callback, and on
 * success the reply bytes start a PingUtil on a new thread.
 */
package com.tencent.av;

import com.tencent.TIMCallBack;
import com.tencent.TIMValueCallBack;

final class PingStartCallback implements TIMValueCallBack<Object>
{
  private TIMCallBack callback;
  
  PingStartCallback(TIMAvManager manager, TIMCallBack callback) {
    this.callback = callback;
  }
  
  @Override
  public final void onError(int code, String desc) {
    this.callback.onError(code, desc);
  }
  
  @Override
  public final void onSuccess(Object data)
  {
    // The reply is cast to byte[], so any other payload type throws ClassCastException.
    new Thread(new PingUtil((byte[])data, this.callback)).start();
  }
}
