/*
 * Turns a server push of chat messages into stored messages, notifications and delivery
 * acknowledgements. parseResponse passes the "param" array to handleMessages. That method skips
 * messages already stored or from a closed chatroom, and fills sender display fields from locally
 * known roles and contacts. It then stores resolved messages in one batch and acknowledges direct
 * ones by server id. A message that cannot be resolved triggers a RoleInfoScene. Its
 * RetryMessageListener callback replays that single JSON with retry disabled, so each message gets
 * at most one retry.
 */
package com.tencent.gamehelper.netscene;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatMsgHelper;
import com.tencent.gamehelper.ui.chat.MsgTextUtil;
import com.tencent.gamehelper.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessageScene extends BaseNetScene {
	/**
	 * Static, so the 3-second sound gap is shared by every instance of this scene; it is set each
	 * time a notification is posted.
	 */
	private static long lastSoundTime;
	private Context context;
	private NotificationManager notificationManager;

	@Override
	protected String getPath() {
		return "chatMessage";
	}

	@Override
	protected Map getParams() {
		return null;
	}

	/**
	 * Context and notification manager come from AppEnv at construction, so AppEnv must already
	 * hold a context before any instance is created.
	 */
	public ChatMessageScene() {
		context = AppEnv.getInstance().getContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Work happens only for a zero ret and code with a non-null "param" array; a "notify" value of
	 * 1 turns notifications on, and the result is 0 in every case.
	 */
	@Override
	public int parseResponse(int ret, int code, String msg, JSONObject content) {
		if (ret == 0 && code == 0) {
			JSONArray datas = content.optJSONArray("param");
			int notify = content.optInt("notify");

			if (datas != null) {
				handleMessages(notify == 1, datas, true);
			}
		}

		return 0;
	}

	/**
	 * Each array element is handled on its own: an exception while parsing or resolving one is
	 * printed and the loop moves to the next, so one bad element does not drop the batch.
	 */
	void handleMessages(boolean notify, JSONArray datas, boolean needRetry) {
		List<MsgInfo> msgInfoList = new ArrayList<MsgInfo>();
		List<Role> roles = new ArrayList<Role>();

		int len = datas.length();
		for (int i = 0; i < len; ++i) {
			try {
				JSONObject json = datas.getJSONObject(i);
				MsgInfo info = ChatMsgHelper.parseMsg(json);

				if (info != null) {
					// Messages MsgStorage already holds are skipped and only logged, so a replayed
					// push does not duplicate or re-notify.
					if (!MsgStorage.getInstance().exist(info)) {
						// A group message is dropped when its group id equals the value under
						// CLOSE_CHATROOM_MESSAGE; the positive-id check keeps direct messages
						// (group id 0 or less) from ever matching.
						if (!(info.f_groupId > 0
								&& info.f_groupId == SpManager.getInstance().getLong2(
										"CLOSE_CHATROOM_MESSAGE"))) {
							// Type 3 messages are stored right away one by one, outside the batch,
							// so they are never acknowledged below and never notified; only the
							// first friendship of the group is inspected.
							if (info.f_type == 3) {
								if (info.f_groupId > 0) {
									List<RoleFriendShip> ships = RoleFriendShipManager.getInstance().getShipByContact(
											info.f_groupId);

									if (ships != null && ships.size() > 0) {
										RoleFriendShip ship = ships.get(0);

										if (ship.f_type == 2
												|| ship.f_type == 3) {
											// For friendship type 2 or 3, deleteSomeoneMsg runs
											// for this group and recipient. Group messages are
											// then requested unless the group's offline flag is
											// explicitly false, since it defaults to true here.
											MsgStorage.getInstance().deleteSomeoneMsg(info.f_groupId, info.f_toRoleId);

											if (SpManager.getInstance().getBooleanOrDefault(
													"CHATROOM_OFFLINE_MESSAGE_" + info.f_groupId, true)) {
												GroupMessageScene scene = new GroupMessageScene(info.f_groupId);
												SceneCenter.getInstance().send(scene);
											}
										}
									}
								}

								MsgStorage.getInstance().addOrUpdate(info);
							} else {
								boolean hasInfo = false;
								Role selfRole = null;
								Contact friendContact = null;
								// typeName becomes the notification text; an empty value makes
								// showNotification fall back to the message summary.
								String alert = json.optString("typeName", "");

								// A group message is first treated as sent by one of the user's
								// own roles: sender id looked up as a role, group id as a contact.
								if (info.f_groupId > 0) {
									selfRole = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId);
									friendContact = ContactManager.getInstance().getContact(info.f_groupId);

									if (selfRole != null && friendContact != null) {
										hasInfo = true;
										info.f_fromRoleIcon = selfRole.f_roleIcon;
										info.f_fromRoleName = selfRole.f_roleName;
										info.f_fromRoleJob = selfRole.f_roleJob;
										info.f_stringFromRoleLevel = selfRole.f_stringLevel;
									}

									// Otherwise each friendship of the group is tried until one
									// resolves both its contact (ship.f_roleId) and owning role.
									// Types 2 and 3 take sender fields from the JSON, and type 1
									// takes them from the sender's contact. Here the offline flag
									// defaults to false, unlike the type 3 branch above.
									if (hasInfo == false) {
										List<RoleFriendShip> ships = RoleFriendShipManager.getInstance()
												.getShipByContact(info.f_groupId);

										if (ships != null && ships.size() > 0) {
											for (RoleFriendShip ship : ships) {
												if (hasInfo) {
													break;
												}

												if (ship.f_type == 2
														|| ship.f_type == 3) {

													if (SpManager.getInstance().getBooleanOrDefault(
															"CHATROOM_OFFLINE_MESSAGE_" + info.f_groupId, false)) {
														GroupMessageScene scene = new GroupMessageScene(info.f_groupId);
														SceneCenter.getInstance().send(scene);
													}
													info.f_fromRoleIcon = json.optString("fromRoleIcon", "");
													info.f_fromRoleName = json.optString("fromRoleName", "");
													info.f_fromRoleJob = json.optString("fromRoleJob", "");
													info.f_stringFromRoleLevel = json
															.optString("fromRoleLevel", "");
													friendContact = ContactManager.getInstance().getContact(
															ship.f_roleId);
													selfRole = RoleManager.getInstance().getRoleByRoleId(
															ship.f_belongToRoleId);

													if (friendContact != null && selfRole != null) {
														hasInfo = true;
														break;
													}
												} else if (ship.f_type == 1) {
													Contact contact = ContactManager.getInstance().getContact(
															info.f_fromRoleId);

													if (contact != null) {
														info.f_fromRoleIcon = contact.f_roleIcon;
														info.f_fromRoleName = contact.f_roleName;
														info.f_fromRoleJob = contact.f_roleJob;
														info.f_stringFromRoleLevel = contact.f_stringLevel;

														friendContact = ContactManager.getInstance().getContact(
																ship.f_roleId);
														selfRole = RoleManager.getInstance().getRoleByRoleId(
																ship.f_belongToRoleId);

														if (friendContact != null && selfRole != null) {
															hasInfo = true;
															break;
														}
													}
												}
											}
										}
									}
								} else {
									// A direct message is first treated as incoming: the sender is
									// a contact and the recipient is one of the user's roles;
									// sender fields are copied as soon as the contact is found.
									friendContact = ContactManager.getInstance().getContact(info.f_fromRoleId);

									if (friendContact != null) {
										info.f_fromRoleIcon = friendContact.f_roleIcon;
										info.f_fromRoleName = friendContact.f_roleName;
										info.f_fromRoleJob = friendContact.f_roleJob;
										info.f_stringFromRoleLevel = friendContact.f_stringLevel;
									}

									selfRole = RoleManager.getInstance().getRoleByRoleId(info.f_toRoleId);

									if (friendContact != null && selfRole != null) {
										hasInfo = true;
									}

									// Failing that, it is treated as outgoing: with fromRoleId a
									// local role R and toRoleId a contact C, selfRole becomes R
									// and friendContact C, and the message takes R's sender fields
									// and C's icon.
									if (hasInfo == false) {
										selfRole = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId);
										friendContact = ContactManager.getInstance().getContact(info.f_toRoleId);

										if (selfRole != null && friendContact != null) {
											hasInfo = true;
											info.f_fromRoleIcon = selfRole.f_roleIcon;
											info.f_fromRoleName = selfRole.f_roleName;
											info.f_fromRoleJob = selfRole.f_roleJob;
											info.f_stringFromRoleLevel = selfRole.f_stringLevel;
											info.f_toRoleIcon = friendContact.f_roleIcon;
										}
									}
								}

								// Only resolved messages join the batch and can raise a
								// notification.
								if (hasInfo) {
									msgInfoList.add(info);

									if (notify && friendContact != null && selfRole != null) {
										showNotification(info, friendContact, selfRole, alert);
									}

									if (friendContact != null && selfRole != null) {
										roles.add(selfRole);
									}
								} else {
									// Unresolved messages are not stored; on the first pass the
									// sender's role info is fetched, and RetryMessageListener
									// replays this JSON with needRetry false once it arrives.
									if (needRetry) {
										RoleInfoScene scene = new RoleInfoScene(info.f_fromRoleId);
										scene.setCallback(new RetryMessageListener(this, json, notify));
										SceneCenter.getInstance().send(scene);
									}
								}
							}
						}
					} else {
						Logger.logError("test", "exist");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The whole batch is stored before the ack is sent.
		if (msgInfoList.size() > 0) {
			MsgStorage.getInstance().addOrUpdateList(msgInfoList);

			// 消息ack
			StringBuffer svrIdsBuffer = new StringBuffer("");

			// Only direct messages (group id 0 or less) are acknowledged, their server ids joined
			// by "|": ids 11 and 12 give "11|12". A batch of only group messages gives an empty
			// string and sends no ack.
			for (int i = 0; i < msgInfoList.size(); ++i) {
				MsgInfo info = msgInfoList.get(i);
				if (info.f_groupId <= 0) {
					if (svrIdsBuffer.length() > 0) {
						svrIdsBuffer.append("|");
					}

					svrIdsBuffer.append(info.f_svrId);
				}
			}

			if (!TextUtils.isEmpty(svrIdsBuffer.toString())) {
				ReceivedMessageScene scene = new ReceivedMessageScene(svrIdsBuffer.toString());
				SceneCenter.getInstance().send(scene);
			}
		}
	}

	/**
	 * Nothing is shown while KEY_STATE_CHATTING is true and the open chat's friend role id equals
	 * this contact's role id.
	 */
	private void showNotification(MsgInfo msg, Contact contact, Role role, String alert) {
		boolean chatting = SpManager.getInstance().getBooleanOrDefault("KEY_STATE_CHATTING", false);
		long chattingRoleId = SpManager.getInstance().getLong2("KEY_CHATTING_FRINED_ROLE_ID");

		if (msg != null && contact != null && (!chatting || chattingRoleId != contact.f_roleId)) {
			if (TextUtils.isEmpty(alert)) {
				alert = MsgTextUtil.getMsgSummary(msg);
			}

			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.app_notification)
					.setContentTitle(contact.f_roleName + "(" + role.f_roleName + ")")
					.setTicker(msg.f_fromRoleName + ": " + alert).setLargeIcon(icon).setAutoCancel(true);
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
			intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role.f_roleId);
			intent.putExtra("XGPUSH", "XGPUSH");

			if (msg.f_groupId == 0) {
				intent.putExtra("key_chat_type", 0);
				builder.setContentText(alert);
			} else {
				intent.putExtra("key_chat_type", 1);
				builder.setContentText(msg.f_fromRoleName + ": " + alert);
			}

			// The contact's role id, cast to int, is both the request code and the notification
			// id. A later message from the same contact therefore replaces the earlier
			// notification, and FLAG_NO_CREATE only probes for an existing intent.
			PendingIntent pi = PendingIntent.getActivity(context, (int) contact.f_roleId, intent,
					PendingIntent.FLAG_NO_CREATE);

			// report when no pending intent for this chat exists yet
			if (pi == null) {
				if (msg.f_groupId == 0) {
					GameStatReporter.reportDynamicEvent(21203, 13, role.f_gameId);
				} else {
					GameStatReporter.reportDynamicEvent(21204, 13, role.f_gameId);
				}
			}

			// FLAG_UPDATE_CURRENT reuses any existing intent for this request code and replaces
			// its extras with the new ones.
			pi = PendingIntent.getActivity(context, (int) contact.f_roleId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pi);

			final String accountName = SpManager.getInstance().getString2("account_name");
			// The sound switch is stored per account name and defaults to on.
			boolean globalSound = SpManager.getInstance().getBooleanOrDefault(
					"global_message_notification_sound" + accountName, true);
			long nowTime = System.currentTimeMillis();

			// Math.abs measures the gap either way, so a clock moved backwards is still compared
			// by distance.
			if (globalSound && Math.abs(nowTime - lastSoundTime) > 3000) { // 两次播放需要大于3秒
				GameItem currentItem = AccountMgr.getInstance().getCurrentGameInfo();
				// With no current game, -1 is used as the game id for the contact-properties
				// lookup.
				final int currentGameId = currentItem == null ? -1 : currentItem.f_gameId;
				ContactProperties p = ContactPropertiesManager.getInstance().getContactProperties(contact.f_roleId,
						role.f_roleId, currentGameId);

				// Sound and lights are added when no properties exist for this contact, role and
				// game, or when f_notifyUnSound is 0; any other value keeps this notification
				// silent.
				if (p == null || p != null && p.f_notifyUnSound == 0) {
					builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
				}
			}

			// Set even when no sound was added. With notifications at 0 ms (sound), 2000 ms
			// (silent, resets) and 4000 ms, the third is only 2000 ms after the last and stays
			// silent.
			lastSoundTime = nowTime;
			notificationManager.notify((int) contact.f_roleId, builder.build());
		}
	}
}
