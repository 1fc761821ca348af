/*
 * Chat row that shows a dice message as a colored sender prefix followed by an image of the rolled
 * face. The image is found by building the drawable name "dice" plus diceValue from the message
 * JSON. The layout hook, view lookup and bind step of ChatItemView are overridden here, and
 * chatItem and longClickListener are inherited from it. A failed message gets a warning icon and a
 * click handler that offers to resend it through ChatMsgManager.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DensityUtils;

import org.json.JSONObject;

public class TextStyleDiceChatItemView extends ChatItemView{
	
	private TextView nameView;
	private TextView contentView;
	/**
	 * Kept to resolve the package name for the drawable lookup and to convert dp sizes.
	 */
	private Context context;
	
	public TextStyleDiceChatItemView(Context context){
		super(context);
		this.context = context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.text_chat_layout;
	}

	@Override
	protected void findViews() {
		nameView = findViewById(R.id.rolename);
		contentView = findViewById(R.id.content);
	}
	private View.OnClickListener defaultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!BaseChatFragment.isSelectMode()){
			}
		}
	};
	@Override
	protected void bindContent() {
		if(chatItem == null || chatItem.msgInfo == null){
			return;
		}
		MsgInfo msgInfo = chatItem.msgInfo;
		// Appending "" turns a null name into "null". A name over 16 characters keeps its first 16
		// plus "...", so a 20-character name becomes 19 characters before " : " is added.
		String name = msgInfo.f_fromRoleName+"";
		if(name.length() > 16){
			name = name.substring(0,16)+"...";
		}
		name += " : ";
		nameView.setText(name);
		// The name view's text is made transparent; the visible name is drawn again at the start
		// of contentView in headColor.
		nameView.setTextColor(Color.TRANSPARENT);
		int headColor;
		if(!chatItem.highlighted){
			headColor = 0xff575757;
		}else{
			headColor = 0xfff95a08;
		}

		JSONObject msg = ChatMsgUtils.getMsgJson(msgInfo);
		if(null != msg){
			SpannableString diceSpan = new SpannableString("骰子");
			int diceValue = msg.optInt("diceValue");
			// A diceValue of 3 looks up drawable "dice3", and a missing key gives "dice0".
			// getIdentifier returns 0 when no drawable has that name, and then bracketed
			// placeholder text is shown instead of an image.
			int imgId = getResources().getIdentifier("dice" + diceValue, "drawable", context.getPackageName());
			if (imgId > 0) {
				Drawable drawable = getResources().getDrawable(imgId);
				int size = DensityUtils.dp2px(context,25);
				// The image span covers the two placeholder characters and is drawn as a 25dp
				// square.
				drawable.setBounds(0, 0, size , size);
				ImageSpan imageSpan = new ImageSpan(drawable);
				diceSpan.setSpan(imageSpan, 0, "骰子".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				diceSpan = new SpannableString("【骰子】");
			}
			SpannableStringBuilder builder = new SpannableStringBuilder(name);
			ForegroundColorSpan span = new ForegroundColorSpan(headColor);
			builder.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(diceSpan);
			// Status 2 is the one that appends a 15dp msg_fail icon and, further down, swaps the
			// click handler for a resend prompt.
			if(msgInfo.f_status == 2){
				Drawable warnDrawable = getResources().getDrawable(R.drawable.msg_fail);
				int s = DensityUtils.dp2px(context, 15);
				warnDrawable.setBounds(0, 0, s , s);
				SpannableString failMsg = new SpannableString("图片");
				ImageSpan imageSpan = new ImageSpan(warnDrawable);
				failMsg.setSpan(imageSpan, 0, failMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(failMsg);
			}
			contentView.setText(builder);
		}
		Object j = msg;
		// The tag holds the parsed message JSON, or null when parsing failed; in that case the
		// content text is not set here.
		contentView.setTag(j);
		//重新发送
		if(msgInfo.f_status == 2){
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String retryString = "重新发送";
					Spannable retry = new SpannableString(retryString);
					retry.setSpan(new ForegroundColorSpan(0xffff0000), 0, retryString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					new AlertDialog.Builder(getContext()).setMessage("是否重新发送该消息？").setPositiveButton(retry, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Resend needs a Role stored as this row view's own tag, whose game id
							// is passed to sendMsg; otherwise confirming only closes the dialog.
							if(getTag() != null && getTag() instanceof Role){
								ChatMsgManager.sendMsg(chatItem.msgInfo, ((Role)getTag()).f_gameId, false);
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				}
			});
		}else{
			contentView.setOnClickListener(defaultClickListener);
		}

		// Failed and normal messages share the inherited long-press listener.
		contentView.setOnLongClickListener(longClickListener);
	}
	
}
