/*
 * Receives the subscribe reply and schedules GameSelectFinishTask on the UI thread, delayed so the
 * progress stays up until 1.5 seconds after the activity started.
 */
package com.tencent.gamehelper.ui.game;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

final class GameSelectNetCallback
    implements NetSceneCallback
{
  final GameSelectActivity activity;

  GameSelectNetCallback(GameSelectActivity selectActivity)
  {
    activity = selectActivity;
  }
  
  @Override
  public void onNetEnd(int errCode, int errType, String errMsg, JSONObject data, Object sender)
  {
    GameSelectFinishTask finishTask = new GameSelectFinishTask(this, errCode, errType);
    // keep the progress shown for at least 1.5 seconds after the activity started
    long time = System.currentTimeMillis() - activity.startTime;
    if (time >= 1500L) {
      // For example, a reply 400 ms after startTime is posted with an 1100 ms delay, while one at
      // 2000 ms runs at once.
      activity.runOnUiThread(finishTask);
    } else {
      activity.handler.postDelayed(finishTask, 1500L - time);
    }
  }
}
