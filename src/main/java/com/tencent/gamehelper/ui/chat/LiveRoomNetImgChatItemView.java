/*
 * Renders one live-room chat message that carries a network image, sizing the image box from the
 * message's image JSON and loading it through Universal Image Loader. bindData sets the long-click
 * target, calls loadImage, then fills in the avatar and role info. loadImage either shows a
 * click-to-load placeholder or starts a download. The download listener writes a "display" flag
 * into the stored message, so later binds load the image directly. Clicks on a loaded image or on
 * the placeholder go through imageClickListener, which may ask once about auto-loading and then
 * opens showImagePreview over the conversation's images.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.AppStateManager;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.bean.ChatImageInfo;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间网络图片消息
 */
public class LiveRoomNetImgChatItemView extends ChatItemView {

    /**
     * Holds the message bubble; bindData gives it the live-room background on every bind.
     */
    private View contentView;//消息内容view；头像除外

    private ImageView imageView;
    private ProgressBar progressBar;
    private CircleImageView avatarView;

    /**
     * Rebuilt by each loadImage call from the current message; the click handlers and the retry
     * listener read it, so they act on the last bound message.
     */
    private ChatImageInfo imageInfo;
    /**
     * Shared by every displayImage call here, so first loads, retries and click loads all use the
     * same 7dp rounded corners, memory and disk caching, and loading and failure placeholders.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Kept for resources, the auto-load dialog, toasts and launching the preview pager.
     */
    private Context context;

    public LiveRoomNetImgChatItemView(Context context) {
        super(context);
        this.context = context;

        // The radius is converted from 7dp using the application context rather than the view's
        // context; at a density of 2 it is 14px.
        int roundBitmapRadius = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 7);
        displayOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(roundBitmapRadius))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.load_loading)
                .showImageOnFail(R.drawable.load_failed)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_liveroom_netimg_chat_view;
    }

    @Override
    protected void bindData() {
        // Views are recycled, so a bind without a message returns early and leaves the previous
        // content in place.
        if (rootView == null || rootView.msgInfo == null) {
            return;
        }

        MsgInfo msgInfo = rootView.msgInfo;

        // The message is stored on the image view under R.id.long_click so the shared
        // longClickListener can tell which message was pressed.
        imageView.setTag(R.id.long_click, msgInfo);
        imageView.setOnLongClickListener(longClickListener);

        // loadImage reads rootView.msgInfo itself and replaces imageInfo before the avatar and
        // role info are filled in.
        loadImage();

        MsgInfo showInfo = rootView.msgInfo;
        String iconUrl = FeedAvatarMapper.getAvatarUrl(showInfo);
        setAvatar(iconUrl, headView);

        // Rank 5 takes the official role layout. Every other rank uses the ordinary role info with
        // the nickname reset to white (-1), since a recycled view may carry another colour.
        if (showInfo.f_fromRoleRank == 5) {
            showOfficialRoleInfo(showInfo);
        } else {
            showRoleInfo(showInfo);
            nickNameView.setNickNameColor(-1);
        }
        contentView.setBackgroundResource(R.drawable.liveroom_msg_content_bg);
    }

    @Override
    protected void initViews() {
        // Runs before the styling below, which uses nickNameView and roleDescView.
        initCommonViews();
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        avatarView.setBorderWidth(0);
        ImageView borderView = (ImageView) findViewById(R.id.avatar_border);
        ImageView sexView = (ImageView) findViewById(R.id.sex_state);
        ImageView relationTypeView = (ImageView) findViewById(R.id.avatar_relationType);
        ImageView teamTypeView = (ImageView) findViewById(R.id.avatar_teamType);
        notificationListener = (LinearLayout) findViewById(R.id.info_frame);
        imageView = (ImageView) findViewById(R.id.chat_img_left);
        progressBar = (ProgressBar) findViewById(R.id.pb_left_loading);
        contentView = findViewById(R.id.left_content_view);
        nickNameView.setNickNameSize(12.6f);
        roleDescView.setRoleDescViewSize(10f);
        nickNameView.setNickNameColor(-1);
        roleDescView.setRoleDescColor(-1);
        // Shrinks the avatar decorations to live-room size: a 30dp avatar and border width, a 9dp
        // gender mark, and 12.75 by 9.75dp badges. An exception in any line skips the remaining
        // resizes without surfacing.
        try {
            avatarView.getLayoutParams().width = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 30);
            avatarView.getLayoutParams().height = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 30);
            borderView.getLayoutParams().width = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 30);
            borderView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sexView.getLayoutParams().width = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 9);
            sexView.getLayoutParams().height = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 9);
            relationTypeView.getLayoutParams().width = (int)DensityUtils.dp2pxF(AppEnv.getInstance().getContext(), 12.75f);
            relationTypeView.getLayoutParams().height = (int)DensityUtils.dp2pxF(AppEnv.getInstance().getContext(), 9.75f);
            teamTypeView.getLayoutParams().width = (int)DensityUtils.dp2pxF(AppEnv.getInstance().getContext(), 12.75f);
            teamTypeView.getLayoutParams().height = (int)DensityUtils.dp2pxF(AppEnv.getInstance().getContext(), 9.75f);
        } catch (Exception e) {

        }
    }

    /**
     * Chooses between a click-to-load placeholder and an immediate download, then sizes the image
     * view. The placeholder is used only when the network type is not 4, the auto-load preference
     * is false and the image JSON has no true "display" flag.
     */
    private void loadImage() {

        JSONObject jsonObject = ChatTextUtil.getImageJson(rootView.msgInfo);

        imageInfo = new ChatImageInfo(jsonObject);

        int networkType = AppStateManager.getInstance().getNetworkType();
        boolean isAutoLoad = SpManager.getInstance().getBoolean2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI");

        if (networkType != 4 && !isAutoLoad && !jsonObject.optBoolean("display")) {
            // Cancels any download still bound to this recycled view, so a late result cannot
            // overwrite the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            int defSize = (int)context.getResources().getDimension(R.dimen.net_img_def_size);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = defSize;
            params.height = defSize;
            imageView.setLayoutParams(params);
            // Clicking the placeholder goes through imageClickListener, which decides whether to
            // ask about auto-loading.
            imageView.setOnClickListener(imageClickListener);
            imageView.setImageResource(R.drawable.load_click_to_load);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            progressBar.setVisibility(View.GONE);
        } else  if (imageInfo != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Each bound is 70% of its dimension resource, truncated to int before scaling.
            float maxHeight = (int)context.getResources().getDimension(R.dimen.net_img_max_height) * 0.7f;
            float maxWidth = (int)context.getResources().getDimension(R.dimen.net_img_max_width) * 0.7f;
            float minHeight = (int)context.getResources().getDimension(R.dimen.net_img_min_height) * 0.7f;
            float minWidth = (int)context.getResources().getDimension(R.dimen.net_img_min_width) * 0.7f;

            // The display size is the reported image size times its scale. With 350px bounds, a
            // 1000x500 image at scale 1 gives widthZoom 0.35 and heightZoom 0.7; the smaller zoom,
            // 0.35, keeps the aspect ratio and yields 350x175.
            params.width = (int)(imageInfo.width * imageInfo.scale);
            params.height = (int)(imageInfo.height * imageInfo.scale);
            if (params.width > maxWidth || params.height > maxHeight) {
                float widthZoom = 1;
                float heightZoom = 1;
                if (params.width > maxWidth) {
                    widthZoom = maxWidth / (float)params.width;
                }

                if (params.height > maxHeight) {
                    heightZoom = (float)maxHeight * 1.0f / (float)params.height;
                }

                float zoom = Math.min(widthZoom,  heightZoom);
                params.width = (int)(params.width * zoom);
                params.height = (int)(params.height * zoom);
            } else if (params.width < minWidth || params.height < minHeight) {
                if (params.width < minWidth) {
                    params.width = (int)minWidth;
                }
                if (params.height < minHeight) {
                    params.height = (int)minHeight;
                }
            }
            imageView.setLayoutParams(params);
            // Clears the placeholder click; onLoadingComplete installs the preview click once the
            // bitmap arrives.
            imageView.setOnClickListener(null);
            progressBar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageInfo.url, imageView, displayOptions, imageLoadingListener);
        }
    }

    /**
     * Shared by all loads in this view; it drives the progress bar and switches the image's click
     * handler between retry and preview.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {
            imageView.setOnClickListener(null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // When a download starts, "display" is set true in the image JSON. The JSON is written
            // back as the fourth element of the first inner array of f_emojiLinks and saved
            // through MsgStorage, so later binds of this message skip the placeholder on any
            // network.
            try {
                MsgInfo msgInfo = rootView.msgInfo;
                JSONObject jsonObject = ChatTextUtil.getImageJson(msgInfo);
                // The has check makes the write happen once per message; a JSON parse failure is
                // only logged and the message stays unchanged.
                if (!jsonObject.has("display")) {
                    jsonObject.put("display", true);

                    String f_emojiLinks = msgInfo.f_emojiLinks;
                    JSONArray emojiArray = new JSONArray(f_emojiLinks);
                    JSONArray datas = emojiArray.optJSONArray(0);
                    datas.put(3, jsonObject.toString());

                    msgInfo.f_emojiLinks = emojiArray.toString();
                    MsgStorage.getInstance().update(msgInfo, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageInfo != null) {
                        ImageLoader.getInstance().displayImage(imageInfo.url, imageView, displayOptions, imageLoadingListener);
                    }
                }
            });
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // A loaded image fills the box with CENTER_CROP, replacing the CENTER_INSIDE set when
            // loading started.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            progressBar.setVisibility(View.GONE);
            imageView.setOnClickListener(imageClickListener);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    /**
     * 图片点击
     */
    private OnClickListener imageClickListener = new OnClickListener() {
        // Network type 4 or a stored true preference opens the preview directly. Otherwise, if the
        // key exists at all, the user has already answered, so the image loads and the preview
        // opens without asking. With no stored key, a dialog asks.
        @Override
        public void onClick(View v) {
            // contains2 tests only whether the key was ever stored, whatever its value.
            boolean isNotNeedHint = SpManager.getInstance().contains2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI");

            boolean isAutoLoad = SpManager.getInstance().getBoolean2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI");

            if (AppStateManager.getInstance().getNetworkType() == 4 || isAutoLoad) {
                showImagePreview();
            } else {
                if (isNotNeedHint) {

                    ImageLoader.getInstance().displayImage(imageInfo.url, imageView, displayOptions, imageLoadingListener);
                    showImagePreview();
                } else {
                    // Both buttons load the image, open the preview and store a choice (negative
                    // stores false, positive stores true). Either way the key now exists, so later
                    // clicks skip this dialog.
                    final Dialog dialog = new Dialog(context, R.style.loading_dialog);
                    dialog.setContentView(R.layout.dialog_auto_load_img);
                    dialog.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showImagePreview();
                            ImageLoader.getInstance().displayImage(imageInfo.url, imageView, displayOptions, imageLoadingListener);
                            SpManager.getInstance().putBoolean2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI", false);
                            ToastUtil.showToast(context.getString(R.string.auto_load_img_operate_success));
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showImagePreview();
                            ImageLoader.getInstance().displayImage(imageInfo.url, imageView, displayOptions, imageLoadingListener);
                            SpManager.getInstance().putBoolean2("KEY_AUTO_LOAD_IMG_WITHOUT_WIFI", true);
                            ToastUtil.showToast(context.getString(R.string.auto_load_img_operate_success));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        }
    };

    /**
     * Opens the full-screen pager over the images in the messages currently loaded in the list.
     * The count comes from an Integer tag under R.id.loaded_msg_size; a missing, non-Integer or
     * non-positive tag ends the call with nothing shown.
     */
    private void showImagePreview() {
        MsgInfo srcMsg = rootView.msgInfo;
        int loadedSize = 0;
        if (getTag(R.id.loaded_msg_size) != null && (getTag(R.id.loaded_msg_size) instanceof Integer)) {
            loadedSize = (int) getTag(R.id.loaded_msg_size);
        }
        List<MsgInfo> msgInfos = null;
        if (loadedSize <= 0) {
            return;
        }
        // Only messages of type 0 with a known roleFriendShip are queried, and friendship types 9
        // and 10 use the special query. In any other case msgInfos stays null and no pager opens.
        if (srcMsg != null && srcMsg.f_msgType == 0 && roleFriendShip != null) {
            if (roleFriendShip.f_type == 9 || roleFriendShip.f_type == 10) {
                msgInfos = MsgQuery.querySpecialMsgs(roleFriendShip, loadedSize, 0, 11);
            } else {
                msgInfos = MsgQuery.queryMsgs(roleFriendShip, loadedSize, 0, 11);
            }
        }

        if (msgInfos != null && msgInfos.size() > 0) {
            // Reversed so the pager runs in the opposite order to the query result.
            Collections.reverse(msgInfos);
            int currIndex = 0;
            int viewPagerIndex = 0;
            List<ImgUri> imgUris = new ArrayList<>();
            for (int i = 0; i < msgInfos.size(); i++) {
                MsgInfo msgInfo = msgInfos.get(i);
                JSONObject jsonObject = ChatTextUtil.getImageJson(msgInfo);
                ChatImageInfo info2 = new ChatImageInfo(jsonObject);
                // Skips messages with no image JSON, or whose url, thumbnail and local path are
                // all empty. currIndex counts only kept images, while the ImgUri id uses the raw
                // index: for [text, B, C] with C clicked, C is page 1 with id "2".
                if (jsonObject == null || TextUtils.isEmpty(info2.url) && TextUtils.isEmpty(info2.thumbUrl) && TextUtils.isEmpty(info2.localPath)) {
                    continue;
                }
                String imgUrl;
                if (!TextUtils.isEmpty(info2.localPath) && FileUtils.isFileExists(info2.localPath)) {
                    imgUrl = "file://" + info2.localPath;
                } else {
                    imgUrl = info2.thumbUrl;
                }
                imgUris.add(new ImgUri("" + i, info2.url, imgUrl, 0));
                // If the clicked message is not among the kept images, the pager opens at page 0.
                if (srcMsg.f_msgId == msgInfo.f_msgId) {
                    viewPagerIndex = currIndex;
                }
                currIndex++;
            }
            HeadPagerActivity.launch(context, viewPagerIndex, false, imgUris);
        }
    }
}
