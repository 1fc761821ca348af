/*
 * Builds a live-room chat row for a distance message, shown as an icon rather than text. initViews
 * finds the widgets and shrinks the avatar parts, and bindData then sets the icon, the sender info
 * and the send-status indicators from item.msg. Tapping the icon runs clickListener, which reads
 * the message back from the icon's tag. It asks ChatDistanceActivity.prepare to get ready and
 * opens that screen only once the onReady callback fires. When f_status is 2, tapping the whole
 * row instead offers to resend the message.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class LiveRoomDistanceChatItemView extends ChatItemView
{
	private CircleImageView avatar;
	private ImageView contentIcon;
	private ProgressBar loadingBar;
    private ImageView errorIcon;
	
	public LiveRoomDistanceChatItemView(Context context) 
	{
		super(context);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.chat_liveroom_distance_chat_view;
	}

	@Override
	protected void initViews()
	{
		initBaseViews();
		
		avatar = (CircleImageView)findViewById(R.id.avatar);
        avatar.setBorderWidth(0);
        
        ImageView avatarBorder = (ImageView)findViewById(R.id.avatar_border);
        ImageView sexState = (ImageView)findViewById(R.id.sex_state);
        ImageView relationType = (ImageView)findViewById(R.id.avatar_relationType);
        ImageView teamType = (ImageView)findViewById(R.id.avatar_teamType);
        
        contentIcon = (ImageView)findViewById(R.id.content_icon_text);
        nickNameView.setNickNameSize(12.6f);
        roleDescView.setRoleDescViewSize(10.0f);
        //直播间需要调整一下色值
        nickNameView.setNickNameColor(0xffffffff);
        roleDescView.setRoleDescColor(0xffffffff);
        notificationListener = (LinearLayout) findViewById(R.id.info_frame);
        loadingBar = (ProgressBar)findViewById(R.id.loading);
        errorIcon = (ImageView)findViewById(R.id.error);
        
        // Sizes are written into the existing LayoutParams objects. If any view or params is null,
        // the empty catch skips the resizes after it, and those views keep their layout-file
        // sizes.
        try{
        	avatar.getLayoutParams().width = DensityUtils.dp(AppEnv.getInstance().getContext(), 30);
        	avatar.getLayoutParams().height = DensityUtils.dp(AppEnv.getInstance().getContext(), 30);
        	
        	avatarBorder.getLayoutParams().width = DensityUtils.dp(AppEnv.getInstance().getContext(), 30);
        	avatarBorder.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        	
        	sexState.getLayoutParams().width = DensityUtils.dp(AppEnv.getInstance().getContext(), 9);
        	sexState.getLayoutParams().height = DensityUtils.dp(AppEnv.getInstance().getContext(), 9);
        	
        	// The (int) cast truncates toward zero, so a dpFloat result of 19.125 gives 19 pixels.
        	relationType.getLayoutParams().width = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 12.75f);
        	relationType.getLayoutParams().height = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 9.75f);
        	
        	teamType.getLayoutParams().width = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 12.75f);
        	teamType.getLayoutParams().height = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 9.75f);
		}catch(Exception e){
		}
	}

	@Override
	protected void bindData()
	{
		// With no item or message the views are left as the previous bind set them, including the
		// row click handler.
		if (item != null && item.msg != null)
		{
			final MsgInfo msg = item.msg;
			bindAvatar(FeedAvatarMapper.getAvatarUrl(msg), senderName);
				
			// The tag carries the message to clickListener, which ignores any tap whose view tag
			// is not a MsgInfo.
			contentIcon.setTag(msg);
			contentIcon.setOnLongClickListener(longClickListener);
			contentIcon.setOnClickListener(clickListener);
			contentIcon.setImageResource(R.drawable.liveroom_distance);
			
			if (msg.f_fromRoleRank == 5)
			{
			    bindAdminInfo(msg);
			}
			else
			{
			    bindPlayerInfo(msg);
			    nickNameView.setNickNameColor(0xffffffff);
			}
			// The icon chosen here replaces the one set a few lines above: messages marked mine
			// get the "my" variant and all others the plain one.
			if (item.mine)
			{
				contentIcon.setImageResource(R.drawable.liveroom_mydistance);
			}
			else
			{
				contentIcon.setImageResource(R.drawable.liveroom_distance);			
			}
			// Reset before the status check so that only a status-2 bind leaves a resend handler
			// on the row. Statuses other than 0, 1 and 2 leave both indicators as they were.
			setOnClickListener(null);
			
			if (msg.f_status == 0)
            {
                loadingBar.setVisibility(View.GONE);
                errorIcon.setVisibility(View.GONE);
            }
            else if (msg.f_status == 1)
            {
                loadingBar.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.GONE);
            }
            else if (msg.f_status == 2)
            {
                loadingBar.setVisibility(View.GONE);
                errorIcon.setVisibility(View.VISIBLE);
                setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setType(8);
                        dialog.setTitle("重新发送");
                        dialog.setConfirmColor(R.color.r_btn_orange_orange);
                        dialog.setMessage("是否重新发送该消息？");
                        dialog.setConfirmListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                                // Only message type 0 is resent. For any other type, confirming
                                // merely closes the dialog. The message is read from item at
                                // confirm time, not from the msg captured when the row was bound.
                                if (item.msg.f_msgType == 0)
                                {
                                    MsgQuery.resend(item.msg);
                                }
                            }
                        });
                        // getContext() must be a FragmentActivity here; the cast throws
                        // ClassCastException otherwise.
                        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "send_text_again");
                    }
                });
            }
		}
	}
	
    /**
     * A field rather than an inline lambda, so every bind attaches the same listener instance. It
     * requires both a MsgInfo tag and a BaseActivity context, and silently ignores the tap when
     * either is missing.
     */
    private OnClickListener clickListener = new OnClickListener() {
    	
    	@Override
    	public void onClick(View v)
    	{
    		if (v != null && v.getTag() != null && v.getTag() instanceof MsgInfo && v.getContext() instanceof BaseActivity)
    		{
    			final BaseActivity activity = (BaseActivity)v.getContext();
    			final MsgInfo msg = (MsgInfo)v.getTag();
    			
    			// Opening is deferred to onReady, and onCancel does nothing, so a cancelled
    			// preparation simply never opens the distance screen.
    			ChatDistanceActivity.prepare(activity, new ChatDistanceActivity.ChatDistanceCallback()
    			{
					@Override
					public void onCancel() {	
					}

					@Override
					public void onReady() {	
						// customArgs wins when set. Otherwise a fresh four-element array of
						// roleId, roleName, chatTarget and extraInfo is passed, read at the moment
						// onReady runs.
						ChatDistanceActivity.open(activity, msg, customArgs != null? customArgs : new Object[]{roleId, roleName, chatTarget, extraInfo});
					}});
    		}    		
    	}
    };
}
