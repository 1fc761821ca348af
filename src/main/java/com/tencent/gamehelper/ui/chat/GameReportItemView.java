/*
 * Renders one chat message in the game-report layout. initViews looks up the child views, and
 * bindData fills them from chatItem.msgInfo. bindData loads the avatar, formats the content with
 * inline emoji images and attaches the long-click handler. It then chooses a styling from the
 * message type, group id and sender rank.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiFormatter;
import com.tencent.gamehelper.utils.DensityUtils;

public class GameReportItemView extends ChatItemView
{
	private ImageView avatarImage;
	private TextView contentText;
	private TextView nicknameText;
	private TextView jobText;
	private TextView levelText;
	private LinearLayout infoFrame;
	private ImageView onlineDeviceIcon;
	
	@Override
    protected int getLayoutId()
    {
	    return R.layout.chat_game_report_view;
    }
	
	@Override
    protected void bindData()
	{
		// Nothing is bound when there is no item or no message info.
		if(chatItem != null && chatItem.msgInfo != null) {
			MsgInfo info = chatItem.msgInfo;
	    	ImageLoader iLoader = ImageLoader.getInstance();
	    	iLoader.displayImage(info.f_fromRoleIcon + "", avatarImage, DensityUtils.avatarOptions);
	    	// Emoji images are sized to 23dp, for example 46px square at density 2.0.
	    	int headPicSize = DensityUtils.dp2px(getContext(), 23);
	    	CharSequence str = EmojiFormatter.format(info.f_content + "", info.f_emojiLinks, headPicSize, headPicSize);
	    	contentText.setText(str);
	    	contentText.setTag(info);
	    	contentText.setOnLongClickListener(longClickListener);
	    	// White is the default content background; official messages replace it just below.
	    	contentText.setBackgroundResource(R.drawable.chat_session_content_bg_white);
	    	
	    	// Type 0 outside a group is plain text. Inside a group, rank 5 gets official styling
	    	// and every other rank gets group info. Any non-zero type hides the info frame,
	    	// removes the content margins and shows the online-device icon and the sex.
	    	if(info.f_msgType == 0) {
				if (info.f_groupId == 0){
					bindPlainText(contentText);
				}else{
					if(info.f_fromRoleRank == 5 ){	//官方消息
		    			bindOfficialInfo(info);
	        			contentText.setBackgroundResource(R.drawable.officially_message_bg_right);
		    		} else {
		    			bindGroupInfo(info);
		    		}
				}
	    	}else{
				infoFrame.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentText.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				contentText.setLayoutParams(params);
				onlineDeviceIcon.setVisibility(View.VISIBLE);
				showSex(info.f_sex);
	    	}
		}
    }

	/**
	 * Passes null to the ChatItemView constructor.
	 */
	protected GameReportItemView() {
		super(null);
	}

	@Override
    protected void initViews()
    {
		avatarImage = (ImageView)findViewById(R.id.chat_avatar);
    	contentText = (TextView)findViewById(R.id.chat_text);
    	nicknameText = (TextView)findViewById(R.id.chat_nickname);
    	jobText = (TextView)findViewById(R.id.job);
    	levelText = (TextView)findViewById(R.id.level);
    	
    	infoFrame = (LinearLayout) findViewById(R.id.info_frame);
    	onlineDeviceIcon = (ImageView) findViewById(R.id.online_device);
    }
}
