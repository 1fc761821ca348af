/*
 * A banner that shows one official message as the sender name in red, then " 说 : ", then the
 * content with emoji rendered from the message's links. Messages are kept in a list that is sorted
 * after each add or replace, and its first element is shown. textView is bound in onFinishInflate,
 * so text appears only when inflated from a layout with the officially_text id.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfficiallyMessageView extends RelativeLayout {

    private TextView textView;
    /**
     * Holds every message received so far, in the order of the last sort.
     */
    List<MsgInfo> messages = new ArrayList<MsgInfo>();

    public OfficiallyMessageView(Context context) {
        super(context);
    }

    public OfficiallyMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OfficiallyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.officially_text);
    }

    /**
     * Null or empty input changes nothing. New messages are merged with the existing ones and
     * sorted with MessageOrderComparator. Unlike setMessages, this sets no click listener and
     * never hides the view.
     */
    public void addMessages(List<MsgInfo> msgs)
    {
        if(msgs == null || msgs.size()<=0){
            return;
        }

        messages.addAll(msgs);
        Collections.sort(messages, new MessageOrderComparator());

        showMessage(messages.get(0));
    }

    /**
     * Sorts the caller's list in place with the reverse comparator before copying it, so the
     * passed list is reordered as well. A null or empty list hides the view but keeps the old
     * messages. Each non-empty call sets a new click listener in place of the last.
     */
    public void setMessages(List<MsgInfo> messages) {
        if(messages != null && messages.size()>0){
            Collections.sort(messages, new MessageOrderReverseComparator());
            this.messages.clear();
            this.messages.addAll(messages);
            showMessage(this.messages.get(0));
            setOnClickListener(new OfficialClickListener(this));
        }else{
            setVisibility(GONE);
        }
    }

    private void showMessage(MsgInfo info) {
        // Emoji icons are 18 dp square, converted to pixels for this screen.
        int wh = DensityUtils.dpToPx(getContext(), 18);
        CharSequence contentBuilder = EmojiUtils.buildEmojiText(info.f_content+"", info.f_emojiLinks, wh, wh);
        String fromName = info.f_fromRoleName + " 说 : ";
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(fromName);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The span covers exactly the sender prefix. Its end is exclusive, so content appended
        // after it stays uncoloured.
        textBuilder.setSpan(span, 0, fromName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textBuilder.append(contentBuilder);
        if (textView != null) {
            textView.setText(textBuilder);
        }
        setVisibility(VISIBLE);
    }

}
