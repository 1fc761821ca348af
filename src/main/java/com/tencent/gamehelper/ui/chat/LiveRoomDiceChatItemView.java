/*
 * Builds a live-room chat row that shows a dice picture. initViews finds and sizes the avatar and
 * status widgets, and bindData then fills them from item.msg, passing the dice image itself to
 * DiceLeftItemView.bind. The message's f_status decides whether a progress bar or an error icon
 * shows. In the error case the whole row becomes tappable and opens a confirm dialog that resends
 * through MsgQuery. The Context kept from the constructor serves both that dialog, which casts it
 * to FragmentActivity, and the dice binding.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class LiveRoomDiceChatItemView extends ChatItemView
{
	private CircleImageView avatar;
	private View diceFrame;
	private ImageView diceImage;
	/**
	 * Set once in the constructor and never refreshed; the resend dialog casts it to
	 * FragmentActivity and DiceLeftItemView.bind receives it.
	 */
	private Context context;
	private ProgressBar loadingBar;
	private ImageView errorIcon;
	
	public LiveRoomDiceChatItemView(Context context) 
	{
		super(context);
		this.context = context;
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.liveroom_chat_dice_view;
	}

	@Override
	protected void bindData() 
	{
		// With no item or message nothing is touched, so the views keep whatever an earlier bind
		// left in them.
		if (item != null && item.msg != null) 
		{
			final MsgInfo msg = item.msg;
			bindAvatar(FeedAvatarMapper.getAvatarUrl(msg), senderName);
			
			diceImage.setTag(msg);
			diceImage.setOnLongClickListener(longClickListener);
			// Cleared first so that a row click handler installed by an earlier bind of a status-2
			// message does not survive when this message has another status.
			setOnClickListener(null);
			
			// Status 0 hides both indicators using INVISIBLE, which keeps their layout space,
			// while 1 shows only the progress bar. Status 2 shows only the error icon and arms
			// resend. Any other value leaves the indicator visibility from the previous bind
			// unchanged.
			switch(msg.f_status) {
				case 0:
					loadingBar.setVisibility(View.INVISIBLE);
					errorIcon.setVisibility(View.INVISIBLE);
				break;
				case 1:
					loadingBar.setVisibility(View.VISIBLE);
					errorIcon.setVisibility(View.INVISIBLE);
				break;
				case 2:
	                loadingBar.setVisibility(View.GONE);
	                errorIcon.setVisibility(View.VISIBLE);
	                setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View arg0) {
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
					                // This reads item.msg when confirm is pressed, not the msg
					                // captured at bind time. Types 0, 1, 4 and 5 go through resend
					                // and type 3 through resendMedia; any other type only closes
					                // the dialog.
					                if (item.msg.f_msgType == 0 || item.msg.f_msgType == 1 || item.msg.f_msgType == 4
					                        || item.msg.f_msgType == 5)
					                {
					                    MsgQuery.resend(item.msg);
					                }
					                else if (item.msg.f_msgType == 3)
					                {
					                    MsgQuery.resendMedia(item.msg);
					                }
					            }
					        });
					        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "send_text_again");
						}
	                });
	                
				break;	
				default:
				break;
			}
			
			// Rank 5 takes the admin binding. Any other rank takes the player binding and then
			// re-applies the white nickname color set in initViews, since that call runs after it.
			if (msg.f_fromRoleRank == 5)
            {
                bindAdminInfo(msg);
            }
            else
            {
                bindPlayerInfo(msg);
                nickNameView.setNickNameColor(0xffffffff);
            }
			
			// The frame's background is cleared before the dice picture is bound, so nothing is
			// drawn behind the dice.
			diceFrame.setBackgroundDrawable(null);
			DiceLeftItemView.bind(context, msg, diceImage);
		}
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
        
        diceFrame = (View)findViewById(R.id.dice_frame);
        diceImage = (ImageView)findViewById(R.id.chat_dice);
        loadingBar = (ProgressBar)findViewById(R.id.loading);
        errorIcon = (ImageView)findViewById(R.id.error);
        notificationListener = (LinearLayout) findViewById(R.id.info_frame);
        
        nickNameView.setNickNameSize(12.6f);
        roleDescView.setRoleDescViewSize(10.0f);
        //直播间需要调整一下色值
        nickNameView.setNickNameColor(0xffffffff);
        roleDescView.setRoleDescColor(0xffffffff);
        
        // Sizes are written into the existing LayoutParams objects. If any lookup or params is
        // null, the empty catch stops the remaining resizes, and those views keep their
        // layout-file sizes.
        try{
        	avatar.getLayoutParams().width = DensityUtils.dp(AppEnv.getInstance().getContext(), 30);
        	avatar.getLayoutParams().height = DensityUtils.dp(AppEnv.getInstance().getContext(), 30);
        	
        	avatarBorder.getLayoutParams().width = DensityUtils.dp(AppEnv.getInstance().getContext(), 30);
        	avatarBorder.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        	
        	sexState.getLayoutParams().width = DensityUtils.dp(AppEnv.getInstance().getContext(), 9);
        	sexState.getLayoutParams().height = DensityUtils.dp(AppEnv.getInstance().getContext(), 9);
        	
        	// The (int) cast truncates a fractional dpFloat result toward zero, so 19.125 becomes
        	// 19.
        	relationType.getLayoutParams().width = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 12.75f);
        	relationType.getLayoutParams().height = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 9.75f);
        	
        	teamType.getLayoutParams().width = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 12.75f);
        	teamType.getLayoutParams().height = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 9.75f);
        }catch(Exception e){        	
        }
	}
}
