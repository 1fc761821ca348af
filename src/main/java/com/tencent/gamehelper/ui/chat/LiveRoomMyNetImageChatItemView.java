/*
 * Shows one chat row for an image message sent by the current user in a live room. initViews looks
 * up and sizes the child views, and bindView fills them from chatItem.msgInfo; bindView relies on
 * the fields that initViews assigns. bindView parses the message's content JSON and passes it to
 * loadImageContent, which fits the image box within scaled limits. It then either loads the remote
 * thumbnail or shows the local file while starting an upload. The shared imageLoadingListener
 * attaches the tap handler only after a load completes, and that handler collects the
 * conversation's image messages and opens a pager at the tapped one.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.model.ImageContent;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class LiveRoomMyNetImageChatItemView extends ChatItemView{

	private CircleImageView avatarView;
	private ProgressBar loadingProgress;

	private ImageView errorIcon;
	private ImageView rightImage;
	private ProgressBar rightProgressBar;
	private TextView rightProgressText;
	private View rightContentView;

	/**
	 * Built once in the constructor with 7dp rounded corners and memory and disc caching, and used
	 * only for the message image; the avatar uses DensityUtils.avatarOptions instead.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Kept from the constructor for dimension lookups in loadImageContent and for launching the
	 * image pager.
	 */
	private Context context;

	public LiveRoomMyNetImageChatItemView(Context context) {
		super(context);
		this.context = context;
		int radius = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 7);
		displayOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(radius))
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_liveroom_mynetimg_chat_view;
	}

	@Override
	protected void bindView() {
		// With no item or message there is nothing to bind, so the views keep whatever the
		// previous bind left in them.
		if (chatItem == null || chatItem.msgInfo == null) {
			return;
		}
		// Stores the message under the long_click key, separate from the unkeyed tag that
		// loadImageContent uses to track the shown image source, so the two tags never overwrite
		// each other.
		rightImage.setTag(R.id.long_click, chatItem.msgInfo);
		rightImage.setOnLongClickListener(longClickListener);
		final MsgInfo msgInfo;
		msgInfo = chatItem.msgInfo;
		// The content JSON may be null; loadImageContent then returns at once, and the resend
		// dialog below does nothing.
		final JSONObject json = ChatMsgUtils.getContentJson(msgInfo);
		loadImageContent(json);

		// 加载头像
		ImageLoader.getInstance().displayImage(msgInfo.f_fromRoleIcon + "", avatarView, DensityUtils.avatarOptions);
        // Rank 5 binds official info and the official background; every other rank binds user
        // info, resets the nickname to white and uses the own-message background.
        if (msgInfo.f_fromRoleRank == 5) {
            bindOfficialInfo(msgInfo);
            rightContentView.setBackgroundResource(R.drawable.liveroom_official_msg_content_bg);
        } else {
            bindUserInfo(msgInfo);
            nicknameView.setTextColor(0xFFFFFFFF);
            rightContentView.setBackgroundResource(R.drawable.liveroom_mymsg_content_bg);
        }
		// 取发消息状态
		switch (msgInfo.f_status) {
		// Status 0 hides both indicators, 1 shows only the spinner, and 2 shows only the error
		// icon with a resend prompt; any other value leaves visibility as the last bind set it.
		case 0:
			loadingProgress.setVisibility(View.INVISIBLE);
			errorIcon.setVisibility(View.INVISIBLE);
			break;
		case 1:
			loadingProgress.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.INVISIBLE);
			break;
		case 2:
			loadingProgress.setVisibility(View.INVISIBLE);
			errorIcon.setVisibility(View.VISIBLE);
			// The listener is replaced on each status-2 bind, so it captures this bind's json
			// rather than an earlier one.
			errorIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Spannable span = new SpannableString("重新发送");
					// The red span covers characters 0 to 4, which is the whole four-character
					// label.
					span.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					new AlertDialog.Builder(getContext()).setMessage("是否重新发送该消息？")
							.setPositiveButton(span, new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if (json != null) {
										// A non-empty thumb means the image already has a remote
										// copy, so only the message is resent, routed by type: 0
										// needs a Role from the view's unkeyed tag and is skipped
										// without one, 1 goes to the group path and 3 to the
										// live-room path. Any other type does nothing.
										if (!TextUtils.isEmpty(json.optString("thumb"))) {
											MsgInfo msgInfo = chatItem.msgInfo;
											if (msgInfo.f_msgType == 0) {
												Role role = (Role) getTag();
												if (role != null) {
													ChatMsgManager.resendMsg(msgInfo, role);
												}
											} else if (msgInfo.f_msgType == 1) {
												ChatMsgManager.resendGroupMsg(msgInfo);
											} else if (msgInfo.f_msgType == 3) {
												ChatMsgManager.resendLiveRoomMsg(msgInfo);
											}
										} else {
											// Without a thumb, setting status 1 and rebinding
											// sends loadImageContent into its upload branch,
											// because status is no longer 2, and that branch calls
											// uploadImage again.
											msgInfo.f_status = 1;
											bindView();
										}
									}
								}
							}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
				}

			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		avatarView = (CircleImageView) this.findViewById(R.id.chat_avatar);
		avatarView.setBorderWidth(0);
		ImageView avatarDecorate = (ImageView) findViewById(R.id.chat_avatar_decorate);
		ImageView online_device = (ImageView)findViewById(R.id.online_device);
		ImageView avatar_relationType = (ImageView) this.findViewById(R.id.avatar_relationType);
		ImageView avatar_teamType = (ImageView) this.findViewById(R.id.avatar_teamType);
		loadingProgress = (ProgressBar) findViewById(R.id.loading);
		errorIcon = (ImageView) findViewById(R.id.error);
		rightImage = (ImageView) findViewById(R.id.chat_img_right);
		nicknameView = (TextView) this.findViewById(R.id.chat_nickname);
		jobView = (TextView) this.findViewById(R.id.job);
		levelView = (TextView) this.findViewById(R.id.level);
		userLevelView = (TextView) findViewById(R.id.chat_user_level);
		infoFrame = (LinearLayout) findViewById(R.id.info_frame);
		onlineDeviceView = (ImageView) findViewById(R.id.online_device);

		rightProgressBar = (ProgressBar) findViewById(R.id.pb_right_pload);
		rightProgressText = (TextView) findViewById(R.id.tv_right_progress);
		rightContentView = findViewById(R.id.right_content_view);
		avatarDecorateView = (ImageView) findViewById(R.id.chat_avatar_decorate);

		// Fixed text sizes and white text suit the live-room styling; bindView resets only the
		// nickname color.
		nicknameView.setTextSize(12.6f);
		jobView.setTextSize(10);
		levelView.setTextSize(10);
		nicknameView.setTextColor(0xFFFFFFFF);
		jobView.setTextColor(0xFFFFFFFF);
		levelView.setTextColor(0xFFFFFFFF);
		// Any exception while resizing is swallowed, and the affected views keep the sizes from
		// the layout file.
		try {
			Context appContext = AppEnv.getInstance().getContext();
			avatarView.getLayoutParams().width = DensityUtils.dp2px(appContext, 30);
			avatarView.getLayoutParams().height = DensityUtils.dp2px(appContext, 30);
			avatarDecorate.getLayoutParams().width = DensityUtils.dp2px(appContext, 30);
			avatarDecorate.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

			online_device.getLayoutParams().width = DensityUtils.dp2px(appContext, 9);
			online_device.getLayoutParams().height = DensityUtils.dp2px(appContext, 9);
			// dp2pxExact accepts fractional dp, and the cast truncates the pixel result toward
			// zero.
			avatar_relationType.getLayoutParams().width = (int) DensityUtils.dp2pxExact(appContext, 12.75f);
			avatar_relationType.getLayoutParams().height = (int) DensityUtils.dp2pxExact(appContext, 9.75f);
			avatar_teamType.getLayoutParams().width = (int) DensityUtils.dp2pxExact(appContext, 12.75f);
			avatar_teamType.getLayoutParams().height = (int) DensityUtils.dp2pxExact(appContext, 9.75f);
		} catch (Exception e) {

		}
	}

	/** 设置图片消息的数据 **/
	private void loadImageContent(JSONObject json) {
		if (json == null) {
			return;
		}
		ImageContent content = new ImageContent(json);
		ViewGroup.LayoutParams params = rightImage.getLayoutParams();
		// The limits are 70% of the shared net image dimensions, in pixels.
		float maxHeight = context.getResources().getDimension(R.dimen.net_img_max_height) * 0.7f;
		float maxWidth = context.getResources().getDimension(R.dimen.net_img_max_width) * 0.7f;
		float minHeight = context.getResources().getDimension(R.dimen.net_img_min_height) * 0.7f;
		float minWidth = context.getResources().getDimension(R.dimen.net_img_min_width) * 0.7f;

		// 先计算需要显示的尺寸
		params.width = (int) (content.width * content.scale);
		params.height = (int) (content.height * content.scale);

		// 限制最大显示尺寸
		if (params.width > maxWidth || params.height > maxHeight) {
			float scaleW = (float) 1.0;
			float scaleH = (float) 1.0;
			if (params.width > maxWidth) {
				scaleW = (float) maxWidth / (float) (params.width);
			}

			if (params.height > maxHeight) {
				scaleH = (float) maxHeight / (float) (params.height);
			}
			float scale = Math.min(scaleW, scaleH);
			params.width = (int) (params.width * scale);
			params.height = (int) (params.height * scale);
		} else if (params.width < minWidth || params.height < minHeight) {
			// 限制最小显示尺寸
			if (params.width < minWidth) {
				params.width = (int) minWidth;
			}

			if (params.height < minHeight) {
				params.height = (int) minHeight;
			}
		}

		rightImage.setLayoutParams(params);

		// 查看图片时
		if (!TextUtils.isEmpty(content.thumbUrl)) {
			// When the tag already equals the local path, the bitmap shown during sending is kept
			// and no thumbnail is fetched. As a result, a finished upload does not reload the
			// image from the network.
			if (rightImage.getTag() != null && rightImage.getTag().equals(content.localPath)) {
				rightProgressBar.setVisibility(View.GONE);
				rightProgressText.setVisibility(View.GONE);
				rightImage.setTag(content.localPath);
			} else {
				rightProgressBar.setVisibility(View.GONE);
				rightProgressText.setVisibility(View.GONE);
				// The placeholder is shown only when the source changes, so a rebind of the same
				// thumbnail does not flash.
				if (!(content.thumbUrl).equals(rightImage.getTag())) {
					rightImage.setImageResource(R.drawable.load_loading);
				}
				rightImage.setTag(content.thumbUrl);
				ImageLoader.getInstance().displayImage(content.thumbUrl, rightImage, displayOptions, imageLoadingListener);
			}
		} else {
			// 发送图片时
			if ((chatItem.msgInfo).f_status != 2) {
				ViewGroup.LayoutParams lp = rightProgressBar.getLayoutParams();
				lp.width = params.width;
				lp.height = params.height;
				rightProgressBar.setLayoutParams(lp);

				int progress = json.optInt("progress");
				rightProgressBar.setProgress(progress);
				rightProgressBar.setVisibility(View.VISIBLE);
				rightProgressText.setText(progress + "%");
				rightProgressText.setVisibility(View.VISIBLE);

				ImageUploadManager.uploadImage(chatItem.msgInfo, content.localPath, getTag());
			} else {
				rightProgressBar.setVisibility(View.GONE);
				rightProgressText.setVisibility(View.GONE);
			}
			String path = content.localPath;
			if (!content.localPath.startsWith("file://")) {
				path = "file://" + content.localPath;
			}

			if (!(content.localPath).equals(rightImage.getTag())) {
				rightImage.setImageResource(R.drawable.load_loading);
			}
			rightImage.setTag(content.localPath);
			ImageLoader.getInstance().displayImage(path, rightImage, displayOptions, imageLoadingListener);
		}
	}

	/**
	 * Tapping is possible only after a successful load: start and failure clear the click listener
	 * and use CENTER_INSIDE for the placeholder, and completion switches to CENTER_CROP and
	 * attaches imageClickListener. Cancellation leaves the state set at start.
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String s, View view) {
			rightImage.setOnClickListener(null);
			rightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		@Override
		public void onLoadingCancelled(String s, View view) {

		}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {
			rightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			rightImage.setOnClickListener(null);
		}

		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			rightImage.setOnClickListener(imageClickListener);
		}
	};

	private OnClickListener imageClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MsgInfo msgInfo = chatItem.msgInfo;

			// The loaded message count must be stored as an Integer under loaded_msg_size; without
			// it the tap does nothing.
			if (getTag(R.id.loaded_msg_size) == null || !(getTag(R.id.loaded_msg_size) instanceof Integer)) {
				return;
			}
			int loadedMsgSize = (Integer) getTag(R.id.loaded_msg_size);
			if (loadedMsgSize > 0) {
				List<MsgInfo> imgList = null;
				// Only type-0 messages build a list; for every other type imgList stays null and
				// no pager opens.
				if (msgInfo != null && msgInfo.f_msgType == 0) {
					Role currentRole = AccountMgr.getInstance().getCurrentRole();
					if (currentRole == null) {
						return;
					}
					long roleId = currentRole.f_roleId;
					long ralationId = 0;
					// The conversation id is the group id when positive, otherwise whichever of
					// the sender and recipient is not the current role.
					if (msgInfo.f_groupId > 0) {
						ralationId = msgInfo.f_groupId;
					} else {
						ralationId = msgInfo.f_fromRoleId == roleId ? msgInfo.f_toRoleId : msgInfo.f_fromRoleId;
					}
					RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, ralationId);
					if (ship != null && loadedMsgSize > 0) {
						// Friendship types 9 and 10 read through the group contact query and all
						// others through the contact query, both with the same count and the
						// arguments 0 and 11.
						if (ship.f_type == 9 || ship.f_type == 10) {
							imgList = ChatMsgManager.getGroupContactMsgs(ship, loadedMsgSize, 0, 11);
						} else {
							imgList = ChatMsgManager.getContactMsgs(ship, loadedMsgSize, 0, 11);
						}
					}
				}
				if (imgList != null && imgList.size() > 0) {
					// 反转列表顺序
					Collections.reverse(imgList);
					List<ImgUri> datas = new ArrayList<ImgUri>();
					int curIndex = 0;
					for (int i = 0; i < imgList.size(); i++) {
						MsgInfo msg = imgList.get(i);
						JSONObject json = ChatMsgUtils.getContentJson(msg);
						ImageContent imageContent = new ImageContent(json);
						// Messages with no JSON, or with no thumbnail, original URL or local path,
						// are left out of the pager.
						if (json == null
								|| (TextUtils.isEmpty(imageContent.thumbUrl) && TextUtils.isEmpty(imageContent.originalUrl) && TextUtils
										.isEmpty(imageContent.localPath))) {
							continue;
						}
						String url = "";
						// An existing local file is preferred over the original URL, so the
						// sender's own images open without a download.
						if (!TextUtils.isEmpty(imageContent.localPath) && FileUtils.isFileExists(imageContent.localPath)) {
							url = "file://" + imageContent.localPath;
						} else {
							url = imageContent.originalUrl;
						}
						// The id is the index in the reversed list, which can differ from the
						// position in datas once entries are skipped.
						ImgUri data = new ImgUri(i + "", imageContent.thumbUrl, url, 0);
						datas.add(data);
						// curIndex is the tapped message's position in datas, matched by message
						// id, and it stays 0 if no entry matches.
						if (msgInfo.f_msgId == msg.f_msgId) {
							curIndex = datas.size() - 1;
						}
					}
					HeadPagerActivity.launch(context, curIndex, false, datas);
				}
			}
		}

	};
}
