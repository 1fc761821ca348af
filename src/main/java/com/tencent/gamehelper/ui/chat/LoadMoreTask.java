/*
 * Loads the next page of up to 10 messages 500 ms after ChatMessageManager.loadMore, using the
 * count of messages in itemsById as the offset, and prepends it above the current items. A
 * non-empty page gets sender info, fresh time tips and a selection update before the callback
 * runs. A null or empty page shows a toast and reports that nothing more remains.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.view.ToastUtil;

import java.util.List;

class LoadMoreTask implements Runnable {
	final ChatMessageManager owner;
    private final LoadCallback callback;
    private final int position;

    LoadMoreTask(ChatMessageManager owner, LoadCallback callback, int position) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void run() {
    	List list = ChatMsgHelper.getMsgList(this.owner.friendShip, 10, 
    			this.owner.itemsById.size());
        this.owner.fillSenderInfo(list);
        if(list != null && list.size() > 0) {
        	int size = list.size();
            boolean loadCount = false;
            if(size < 10) {
            	loadCount = true;
            }
            if(this.owner.messageItems.size() > 0 && ((ChatItem)this.owner.messageItems.get(0)).isTimeTip()) {
            	// The old top tip is dropped so that insertTimeSeparators decides again whether
            	// the boundary between the new page and the earlier top needs one.
            	this.owner.messageItems.remove(0);
            }
            
            for(int i=0; i<list.size(); i++) {
            	MsgInfo info = (MsgInfo)list.get(i);
            	ChatItem item = new ChatItem(info, this.owner.friendShip.f_belongToRoleId);
            	this.owner.messageItems.add(0, item);
            	this.owner.itemsById.put(Long.valueOf(info.f_msgId), item);
            }
            
            int insertCount = this.owner.insertTimeSeparators();
            if(this.owner.listener != null) {
            	// insertCount + size counts the items now above the earlier content; for example,
            	// 10 messages and 2 new tips give 12.
            	this.owner.listener.setSelectedRange(insertCount + size, this.position);
            }
            if(this.callback != null) {
                this.callback.onLoaded(loadCount);
            }
        }
        else {
        	ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "没有更多的消息", 0);
        	if(this.callback != null) {
                this.callback.onLoaded(true);
            }
        }
    }
}
