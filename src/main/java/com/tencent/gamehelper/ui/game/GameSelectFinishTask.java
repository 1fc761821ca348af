/*
 * Closes GameSelectActivity after the subscribe reply, hiding the progress and setting RESULT_OK
 * only when both codes are 0.
 */
package com.tencent.gamehelper.ui.game;

import android.app.Activity;

final class GameSelectFinishTask
    implements Runnable
{
  final GameSelectNetCallback callback;
  private final int code;
  private final int subCode;
  
  GameSelectFinishTask(GameSelectNetCallback netCallback, int errCode, int errType)
  {
    this.callback = netCallback;
    this.code = errCode;
    this.subCode = errType;
  }
  
  @Override
  public void run()
  {
    callback.activity.dismissProgress();
    if ((code == 0) && (subCode == 0)) {
      callback.activity.setResult(Activity.RESULT_OK);
    } else {
      // Any nonzero code or type gives result 0, which equals RESULT_CANCELED.
      callback.activity.setResult(0);
    }
    callback.activity.finish();
  }
}
