/*
 * Receives push text messages, reads the action in their JSON custom content, and turns each into
 * a local notification, an app event or a server request. actNotification and areaOperate build a
 * target activity intent, serialize it into an intent for PendingIntentHandleActivity, and post a
 * notification whose tap opens that wrapper. friendNotify posts one notification per known sender,
 * and each one opens ChatActivity directly. sysNotification only asks the server for the message;
 * NetEndCallback posts its notification when the reply arrives, reading the title, content and
 * context this receiver stored. The other push callbacks do nothing.
 */
package com.tencent.gamehelper.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Time;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.XGPassThrough.PendingIntentHandleActivity;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.zone.ZoneStateActivity;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unchecked"})
public class MessageReceiver extends XGPushBaseReceiver {
    // Title, context and content of the latest message this instance handled. NetEndCallback reads
    // them when a sysNotification reply arrives, so it uses whatever values are stored at that
    // moment.
    String title;
    Context context;
    String content;
    // One callback object serves every sysNotification request this receiver sends; it keeps a
    // back reference to read the fields above.
    private NetSceneCallback callback = new NetEndCallback(this);

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tag) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tag) {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tencent.android.tpush.XGPushBaseReceiver#onTextMessage(android.content.Context,
     * com.tencent.android.tpush.XGPushTextMessage)
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage textMessage) {
        // Dispatches on the "action" field of the custom JSON. A null message does nothing.
        // Unknown actions and the ignored chatTip and user actions post nothing.
        Logger.logDebug("MessageReceiver", "~~~ onTextMessage message = " + textMessage);
        if (textMessage != null) {
            // These are stored before the custom content is checked, so even a message with empty
            // custom content replaces the previous message's values.
            title = textMessage.getTitle();
            this.context = context;
            content = textMessage.getContent();

            String endMsg;
            try {
                String customContent = textMessage.getCustomContent();
                // Everything after this line expects a JSON object; a parse failure falls through
                // to the catch at the end of the method.
                if (TextUtils.isEmpty(customContent)) return;
                JSONObject jsonObject = new JSONObject(customContent);
                // notify is true only for the value 1, and a missing key reads as 0. gameId
                // defaults to -1 when absent, which skips the selected-game filter because that
                // filter only runs for positive ids.
                boolean notify = jsonObject.optInt("notify") == 1;
                String action = jsonObject.optString("action", "");
                int gameId = jsonObject.optInt("gameId", -1);
                if (action.equals("actNotification")) {
                    if (notify) {
                        // Drops the message unless gameId is one of the user's selected games. For
                        // example, gameId 5 passes when the list is [3, 5] and returns here when
                        // it is [3].
                        if (gameId > 0) {
                            List<Integer> gameIdList = GameManager.getInstance().getSelectedGameIdList();
                            boolean bFind = false;
                            for (Integer integer : gameIdList) {
                                if (integer.intValue() == gameId) {
                                    bFind = true;
                                }
                            }
                            if (!bFind) return;
                        }
                        // Reported once the filter passes and before param is parsed, so a message
                        // later dropped for a bad param is still counted.
                        GameStatReporter.reportEvent21200(gameId);
                        String param = jsonObject.optString("param", "");
                        String actUrl = "";
                        try {
                            // param must be an intent URI
                            // carrying alarm_main_url. A parse failure drops the message before
                            // the daily counter changes.
                            Intent mIntent = Intent.parseUri(param, Intent.URI_INTENT_SCHEME);
                            String host = mIntent.getStringExtra("alarm_main_url");
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("open_url", host);
                            intent.putExtra("game_ID", gameId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // toUri(1) uses the intent URI scheme, so the WebView intent can
                            // travel as a string extra of the wrapper intent below.
                            actUrl = intent.toUri(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Wrapper intent: a tap opens PendingIntentHandleActivity with the action
                        // name, the serialized WebView intent and the game id as extras.
                        Intent intent = new Intent(context, PendingIntentHandleActivity.class);
                        intent.putExtra("key_pendingintent_service_action", "ACTION_ALARMWEBVIEW");
                        intent.putExtra("key_pendingintent_service_intent", actUrl);
                        intent.putExtra("gameId", gameId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Builds a per-day key in GMT+8. Time.month counts from 0, so the fifth
                        // day of the first month of year Y gives alarm_activity_count_Y.0.5.
                        Time now = new Time("GMT+8");
                        now.setToNow(); // get system time
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("alarm_activity_count_").append(now.year).append(".").append(now.month)
                                .append(".").append(now.monthDay);
                        // The count is written back before the branch, so every actNotification
                        // that gets this far counts toward the day. A stored count of 0 becomes 1
                        // and a notification is posted; a stored count of 1 becomes 2 and takes
                        // the red point path instead.
                        int alarmCount = SpManager.getInstance().getInt2(stringBuffer.toString());
                        alarmCount = alarmCount + 1;
                        SpManager.getInstance().putInt2(stringBuffer.toString(), alarmCount);
                        if (alarmCount >= 2) {
                            // Here no system notification is shown. Instead a per-game red point
                            // flag is stored and UPDATE_GRIDVIEW_ACTION is broadcast.
                            SpManager.getInstance().putBoolean2("need_show_redpoint_" + gameId, true);
                            Intent gridUpdateIntent = new Intent("UPDATE_GRIDVIEW_ACTION");
                            context.sendBroadcast(gridUpdateIntent);
                        } else {
                            // The sound preference is stored per account name and defaults to on.
                            String currentAccountName = SpManager.getInstance().getString2("account_name");
                            String messageSoundState = "global_message_notification_sound" + currentAccountName;
                            boolean notificationSound = SpManager.getInstance().getBooleanOrDefault(messageSoundState, true);
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large);
                            // The builder starts with vibrate only (2). The next line replaces
                            // this with 3, vibrate plus sound, when the account allows sound.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_notification).setLargeIcon(bitmap).setTicker(title).setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis()).setDefaults(2).setAutoCancel(true);
                            if (notificationSound) builder.setDefaults(3);
                            // The truncated current time serves as both the PendingIntent request
                            // code and the notification id. Notifications posted at different
                            // milliseconds therefore get separate entries and separate pending
                            // intents and do not replace each other.
                            int mId = (int) System.currentTimeMillis();
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, mId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(pendingIntent);
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.notify(mId, builder.build());
                        }
                    }
                } else if (action.equals("areaOperate")) {
                    // Uses the same notify flag, game filter and stat report as actNotification,
                    // but keeps no daily counter.
                    if (notify) {
                        if (gameId > 0) {
                            List<Integer> gameIdList = GameManager.getInstance().getSelectedGameIdList();
                            boolean bFind = false;
                            for (Integer integer : gameIdList) {
                                if (integer.intValue() == gameId) {
                                    bFind = true;
                                }
                            }
                            if (!bFind) return;
                        }
                        GameStatReporter.reportEvent21200(gameId);
                        // Any failure in this block, such as a missing or non-JSON param, is
                        // caught here and ends handling without a notification.
                        try {
                            JSONObject param = new JSONObject(jsonObject.getString("param"));
                            // operateTime and delay arrive in seconds and are scaled to
                            // milliseconds. The notification is posted only while the current time
                            // lies within [operStart, operStart + delay]. For example, operateTime
                            // 1000 and delay 600 give a window from 1,000,000 to 1,600,000 ms.
                            long operStart = CommonUtils.optLongByKey(param, "operateTime") * 1000L;
                            // The zone id comes from the inner param's gameId and is handed to
                            // ZoneStateActivity. The outer gameId goes on the wrapper intent.
                            int zoneId = param.getInt("gameId");
                            long delay = CommonUtils.optLongByKey(param, "delay") * 1000L;
                            long current = System.currentTimeMillis();
                            if (current < operStart || current > (operStart + delay)) return;

                            Intent intent = new Intent(context, ZoneStateActivity.class);
                            intent.putExtra("key_pendingintent_activity_gameid", zoneId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Wrapped the same way as actNotification, but under the ACTION_ZONE
                            // action name.
                            Intent handleIntent = new Intent(context, PendingIntentHandleActivity.class);
                            handleIntent.putExtra("key_pendingintent_service_action", "ACTION_ZONE");
                            handleIntent.putExtra("key_pendingintent_service_intent", intent.toUri(1));
                            handleIntent.putExtra("gameId", gameId);
                            handleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String currentAccountName = SpManager.getInstance().getString2("account_name");
                            String messageSoundState = "global_message_notification_sound" + currentAccountName;
                            boolean notificationSound = SpManager.getInstance().getBooleanOrDefault(messageSoundState, true);
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large);
                            NotificationCompat.Builder builder = new NotificationCompat
                                    .Builder(context)
                                    .setSmallIcon(R.drawable.app_notification)
                                    .setLargeIcon(bitmap)
                                    .setTicker(title)
                                    .setContentTitle(title)
                                    .setContentText(content)
                                    .setWhen(System.currentTimeMillis())
                                    .setDefaults(2)
                                    .setAutoCancel(true);
                            if (notificationSound) builder.setDefaults(3);
                            int mId = (int) System.currentTimeMillis();
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, mId, handleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(pendingIntent);
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.notify(mId, builder.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (action.equals("chatMessage")) {
                    // SceneCenter hands the messages to ChatMessageScene.
                    EventManager.getInstance().sendEvent(EventId.ON_XGPUSH_MSG, jsonObject);
                } else if (action.equals("chatTip")) {
                    // ignored here
                } else if (action.equals("sysNotification")) {
                    // No notify flag or game filter applies here. The message id, 0 if absent, is
                    // fetched from the server, and NetEndCallback posts the notification only if
                    // the reply succeeds. A missing or non-JSON param goes to the outer catch.
                    JSONObject param = new JSONObject(jsonObject.getString("param"));
                    int messageId = param.optInt("id");
                    PushMessageNetScene netScene = new PushMessageNetScene(messageId);
                    netScene.setCallback(callback);
                    SceneCenter.getInstance().send(netScene);
                } else if (action.equals("userMessage")) {
                    // ignored here
                } else if (action.equals("friendNotify")) {
                    // 解析数据
                    if (jsonObject.optInt("notify") == 1) {
                        // In this action param is a JSON array, not a string. A missing or empty
                        // array ends handling before the stat report, which runs once per message
                        // rather than once per entry.
                        JSONArray jsonArray = jsonObject.optJSONArray("param");
                        if (jsonArray == null || jsonArray.length() == 0) {
                            return;
                        }
                        GameStatReporter.reportDynamicEvent(21207, 13, gameId);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject entry = jsonArray.getJSONObject(i);
                            entry.optString("fromRoleName");
                            long fromRoleId = CommonUtils.optLongByKey(entry, "fromRoleId");
                            // Entries whose sender has no stored friendship are skipped. Otherwise
                            // the first friendship supplies the owning role id for the chat
                            // screen.
                            List<RoleFriendShip> roleFriendShips = RoleFriendShipManager.getInstance().getShipByContact(fromRoleId);
                            if (roleFriendShips == null || roleFriendShips.size() == 0) {
                                continue;
                            }
                            RoleFriendShip friendShip = roleFriendShips.get(0);
                            String message = entry.optString("message");
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large);
                            // The title is fixed, and the entry's message serves as ticker and
                            // text. Unlike the other branches, this one sets no vibration, and it
                            // sets no defaults at all when sound is off.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_notification).setContentTitle("好友上线提醒").setTicker(message).setLargeIcon(bitmap).setAutoCancel(true);
                            // The notification id and request code come from the sender's role id.
                            // A later notice from the same sender therefore replaces the earlier
                            // notification and its pending intent.
                            int notifyId = (int) fromRoleId;
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", fromRoleId);
                            intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", friendShip.f_belongToRoleId);
                            intent.putExtra("key_chat_type", 0);
                            intent.putExtra("friendNotify", "friendNotify");
                            builder.setContentText(message);
                            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                            String currentAccountName = SpManager.getInstance().getString2("account_name");
                            String messageSoundState = "global_message_notification_sound" + currentAccountName;
                            boolean notificationSound = SpManager.getInstance().getBooleanOrDefault(messageSoundState, true);
                            // 5 combines sound and lights.
                            if (notificationSound) builder.setDefaults(5);
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(notifyId, builder.build());
                        }
                    }
                }
            } catch (Exception e1) {
                // Failures from any branch above land here. Appending an empty string turns a null
                // exception message into the text "null" before it is logged.
                endMsg = e1.getMessage() + "";
                Logger.logError("", endMsg);
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onUnregisterResult(Context arg0, int errorCode) {
    }
}
