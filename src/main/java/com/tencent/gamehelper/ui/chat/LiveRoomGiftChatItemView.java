/*
 * Builds a live-room chat row for a gift message, drawn as text. initViews finds the widgets and
 * sizes the avatar parts, and bindData then parses the content with emoji, styles it and binds the
 * sender. The row shows a progress bar or an error icon according to f_status. When the status is
 * 2, tapping the row opens a confirm dialog that resends type-0 messages through
 * MsgQuery.resendGift.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * 将MsgInfo组装成textview
 */

public class LiveRoomGiftChatItemView extends ChatItemView
{
	private CircleImageView avatar;

	private TextView chatText;
	private ProgressBar loadingBar;
    private ImageView errorIcon;
	
	public LiveRoomGiftChatItemView(Context context) 
	{
		super(context);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.chat_liveroom_chat_view;
	}

	@Override
	protected void bindData() 
	{
		if (item != null && item.msg != null) 
		{
			final MsgInfo msg = item.msg;
			bindAvatar(FeedAvatarMapper.getAvatarUrl(msg), senderName);
			
			// 23 dp is converted once and used as both width and height of each emoji image inside
			// the text.
			int size = DensityUtils.dp(getContext(), 23);
			// Concatenating with "" always gives EmojiParser a non-null String; a null f_content
			// becomes the four characters "null".
			CharSequence text = EmojiParser.parse("" + msg.f_content, msg.f_emojiLinks, size, size);
			
			chatText.setText(text);
			chatText.setTag(msg);
			chatText.setOnLongClickListener(longClickListener);
			
	    	// Rank 5 uses the admin binding. Other ranks use the player binding, and the nickname
	    	// is then forced back to white because this runs after bindPlayerInfo.
	    	if(msg.f_fromRoleRank == 5) {
	    		bindAdminInfo(msg);
        	}else {
        		bindPlayerInfo(msg);
                nickNameView.setNickNameColor(0xffffffff);
      	    }
	    			
			// The gift background and the fully opaque ARGB text color are set on every bind,
			// after the text, regardless of sender.
			chatText.setBackgroundResource(R.drawable.liveroom_liwumsg_content_bg);
            chatText.setTextColor(0xFFF9DB0F);
			
           // Cleared so that a resend handler from an earlier status-2 bind does not carry over.
           // Status values outside 0, 1 and 2 leave both indicators untouched.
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
					public void onClick(View view)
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
								// Only type 0 is resent, and it goes through resendGift rather
								// than resend. The check reads item.msg when confirm is pressed.
								if (item.msg.f_msgType == 0)
								{
									MsgQuery.resendGift(item.msg);
								}
							}
                        });
                        // This casts getContext() to FragmentActivity to reach its support
                        // fragment manager.
                        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "send_text_again");
                    }
                });
                
            }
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
        
        chatText = (TextView)findViewById(R.id.chat_text);
        notificationListener = (LinearLayout)findViewById(R.id.info_frame);
        loadingBar = (ProgressBar)findViewById(R.id.loading);
        errorIcon = (ImageView)findViewById(R.id.error);
        
        nickNameView.setNickNameSize(12.6f);
        roleDescView.setRoleDescViewSize(10.0f);
        //直播间需要调整一下色值
        nickNameView.setNickNameColor(0xffffffff);
        roleDescView.setRoleDescColor(0xffffffff);
        // Each size goes into the view's existing LayoutParams. A null view or params ends the
        // block at that point through the empty catch, and the later views keep their layout-file
        // sizes.
        try{
        	avatar.getLayoutParams().width = DensityUtils.dp(AppEnv.getInstance().getContext(), 30);
        	avatar.getLayoutParams().height = DensityUtils.dp(AppEnv.getInstance().getContext(), 30);
        	
        	avatarBorder.getLayoutParams().width = DensityUtils.dp(AppEnv.getInstance().getContext(), 30);
        	avatarBorder.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        	
        	sexState.getLayoutParams().width = DensityUtils.dp(AppEnv.getInstance().getContext(), 9);
        	sexState.getLayoutParams().height = DensityUtils.dp(AppEnv.getInstance().getContext(), 9);
        	
        	// The (int) cast truncates toward zero, so a 19.125 result becomes 19.
        	relationType.getLayoutParams().width = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 12.75f);
        	relationType.getLayoutParams().height = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 9.75f);
        	
        	teamType.getLayoutParams().width = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 12.75f);
        	teamType.getLayoutParams().height = (int)DensityUtils.dpFloat(AppEnv.getInstance().getContext(), 9.75f);
        }catch(Exception e){
        	
        }
	}
}
