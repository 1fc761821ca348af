/*
 * Logs the result of a ping report request; the PingUtil argument is not stored.
 */
package com.tencent.av;

import com.tencent.TIMValueCallBack;
import com.tencent.imsdk.QLog;

final class PingReportCallback implements TIMValueCallBack<Object>
{
  PingReportCallback(PingUtil pingUtil) {}
  
  @Override
  public final void onError(int code, String desc)
  {
    QLog.e("av.PingUtil", 1, "reportError: code " + code + " desc " + desc);
  }
  
  @Override
  public final void onSuccess(Object data)
  {
    QLog.e("av.PingUtil", 1, "ping report Success");
  }
}
