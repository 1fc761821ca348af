/*
 * Keeps the ordered item list of one chat, either one-to-one or a group depending on the
 * friendship type and contact, in step with stored messages. loadInitialMessages fills the list
 * and LoadMoreTask prepends further pages. Storage events enter through eventProc and reach
 * addOrUpdateMessage, updateMessage and removeMessage via EventTask on the main looper. After each
 * change, insertTimeSeparators rebuilds the time tips and the ChatSelectionCallback is told what
 * to select. setContact, setFriendShip and setRole must come before loading or registering, since
 * these paths read them.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMessageManager implements EventCallback {
    private EventRegistrar eventCenter;
    private Handler mainHandler;
    ChatSelectionCallback listener;
    Contact contact;
    RoleFriendShip friendShip;
    Role role;
    /**
     * Display order, top to bottom, holding message items, time tips and the empty-chat prompt.
     * itemsById holds only message items keyed by msgId, so its size counts loaded messages and is
     * the paging offset.
     */
    List messageItems = new ArrayList();
    HashMap itemsById = new HashMap();
    /**
     * createTime of the bottom item, taken by EventTask just before a batch is added.
     */
    long lastMsgTime;
    /**
     * Set by EventTask per batch. It is true when the list was empty, when isItemSelected(size)
     * holds, or when the batch contains an own-role message; it drives showTime, tryAutoLogin and
     * the final selection.
     */
    boolean keepLatest = false;

    public ChatMessageManager(ChatSelectionCallback listener) {
        super();
        this.listener = listener;
        // Tasks posted here run on the main looper, so EventTask and LoadMoreTask change
        // messageItems on one thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ChatMessageManager create(ChatSelectionCallback listener) {
        return new ChatMessageManager(listener);
    }

    /**
     * Clearing the listener first makes tasks still queued on mainHandler skip their listener
     * calls.
     */
    public void detach() {
        if(this.listener != null) {
            this.listener = null;
        }

        this.unregisterEvents();
    }

    public void unregisterEvents() {
        if(this.eventCenter != null) {
            this.eventCenter.unregisterAll();
        }
    }

    public void sendMessage(ChatOptionGroup group) {
        ChatMsgHelper.sendEmojiMsg(group, this.contact, this.friendShip, this.role);
    }

    public void loadMore(LoadCallback callback, int position) {
        this.mainHandler.postDelayed(new LoadMoreTask(this, callback, position), 500);
    }

    public void registerEvents() {
        this.eventCenter = new EventRegistrar();
        this.eventCenter.register(EventId.ON_STG_MSG_ADD, this);
        this.eventCenter.register(EventId.ON_STG_MSG_MOD, this);
        this.eventCenter.register(EventId.ON_STG_MSG_DEL, this);
        this.eventCenter.register(EventId.ON_STG_CONTACT_MOD, this);
    }

    @Override
    public void eventProc(EventId eventId, Object payload) {
        // Callbacks are reposted in arrival order instead of being handled on the calling thread.
        this.mainHandler.post(new EventTask(this, eventId, payload));
    }

    /**
     * Collects messages of this conversation that are official, not yet officially read, and not
     * sent by the own role. Nothing is collected while role is null, and setItems is called only
     * for a non-empty result.
     */
    void notifyOfficialMessages(List infos) {
        if(infos != null) {
            List result = new ArrayList();
            for(int i=0; i<infos.size(); i++) {
            	MsgInfo info = (MsgInfo)infos.get(i);
            	if(this.isInConversation(info)) {
                    if(info.f_officially) {
                        if(!info.f_officiallyRead) {
                            if(this.role != null) {
                                if(this.role.f_roleId != info.f_fromRoleId) {
                                    result.add(info);
                                }
                            }
                        }
                    }
                }
            }
            
            if(result.size() > 0) {
                if(this.listener != null) {
                    this.listener.setItems(result);
                }
            }
        }
    }

    /**
     * Returns false outside the conversation and true otherwise. A known msgId refreshes its item
     * in place; an unknown one is inserted by createTime.
     */
    boolean addOrUpdateMessage(MsgInfo msgInfo) {
    	boolean result = true;
    	if(!this.isInConversation(msgInfo)) {
        	result = false;
            return result;
        }

        if(!this.itemsById.containsKey(Long.valueOf(msgInfo.f_msgId))) {
        	// insert after the last item that is not newer than this message
        	int index = -1;
        	// Scans from the bottom for the last message not newer than the new one. With times
        	// 100, 200, 400 and a new 300, it stops at 200, so 300 lands before 400; equal times
        	// go after, and no match gives -1, the top.
        	for(int i=this.messageItems.size()-1; i>=0; i--) {
        		ChatItem item = (ChatItem)this.messageItems.get(i);
        		if(item.msgInfo != null) {
        			if(item.msgInfo.f_createTime <= msgInfo.f_createTime) {
                		index = i;
                		break;
                	}
        		}
        	}
        	ChatItem msgItem = new ChatItem(msgInfo, this.friendShip.f_belongToRoleId);
        	// A message at or after lastMsgTime from another role, while keepLatest is false, is
        	// added with showTime off.
        	if(msgInfo.f_createTime >= this.lastMsgTime) {
        		if(msgInfo.f_fromRoleId != this.role.f_roleId && !this.keepLatest) {
        			msgItem.showTime = false;
        		}
        	}
        	this.messageItems.add(index + 1, msgItem);
            this.itemsById.put(Long.valueOf(msgInfo.f_msgId), msgItem);
            return result;
        }

        ChatItem msgItem = (ChatItem) this.itemsById.get(Long.valueOf(msgInfo.f_msgId));
        msgItem.setInfo(msgInfo, this.friendShip.f_belongToRoleId);
        return result;
    }

    /**
     * Returns true for any message of the conversation even when its msgId is not listed, which
     * still makes EventTask rebuild tips and reset the selection.
     */
    boolean updateMessage(MsgInfo msgInfo) {
    	if(!this.isInConversation(msgInfo)) {
    		return false;
    	}
    	
    	if(this.itemsById.containsKey(Long.valueOf(msgInfo.f_msgId))) {
    		((ChatItem)this.itemsById.get(Long.valueOf(msgInfo.f_msgId))).setInfo(msgInfo, this.friendShip.f_belongToRoleId);
        }
        
        return true;
    }

    /**
     * Returns false for null or an unknown msgId and true otherwise, then tidies items of type 1.
     */
    final boolean removeMessage(MsgInfo del) {
    	if(del == null) {
    		return false;
    	}
    	
    	if(!this.itemsById.containsKey(Long.valueOf(del.f_msgId))) {
            return false;
        }
    	
    	int removeIndex = -1;
    	for(int i=this.messageItems.size()-1; i>=0; i--) {
    		ChatItem item = (ChatItem)this.messageItems.get(i);
    		if(item.msgInfo != null) {
    			if(item.msgInfo.f_msgId == del.f_msgId) {
            		removeIndex = i;
            		break;
            	}
    		}
    	}
    	if(removeIndex >= 0) {
    		this.messageItems.remove(removeIndex);
    		this.itemsById.remove(del.f_msgId);
    	}
    	
    	// drop one of two adjacent items of type 1, and a trailing one
    	removeIndex = -1;
    	// Only the first adjacent pair found from the bottom collapses, keeping the later one. For
    	// [A, m1, B, m2] with A and B of type 1, removing m1 gives [A, B, m2] and then [B, m2];
    	// removing m2 instead leaves B last for the step below.
    	for(int i=this.messageItems.size()-1; i>=1; i--) {
    		ChatItem current = (ChatItem)this.messageItems.get(i);
    		ChatItem prev = (ChatItem)this.messageItems.get(i-1);
    		if(current.type == 1 && prev.type == 1) {
        		removeIndex = i - 1;
        		break;
        	}
    	}
    	if(removeIndex >= 0) {
    		this.messageItems.remove(removeIndex);
    	}
    	
    	if(this.messageItems.size() > 0) {
    		ChatItem lastItem = (ChatItem)this.messageItems.get(this.messageItems.size()-1);
    		if(lastItem.type == 1) {
    			this.messageItems.remove(this.messageItems.size()-1);
    		}
    	}
    	
        return true;
    }

    /**
     * Returns false while friendShip is unset. Types 0 and 4 accept messages with group id 0 going
     * either way between belongToRoleId and the contact; types 1 to 3 match group id against the
     * contact's roleId, and any other type matches nothing.
     */
    private boolean isInConversation(MsgInfo msgInfo) {
    	boolean result = false;
    	if(this.friendShip == null) {
    		return result;
    	}

    	if(this.friendShip.f_type == 0 || this.friendShip.f_type == 4) {
    		if(msgInfo.f_groupId == 0) {
        		if(msgInfo.f_fromRoleId == this.friendShip.f_belongToRoleId &&
        				msgInfo.f_toRoleId == this.contact.f_roleId) {
        			result = true;
        		}
        		else if(msgInfo.f_fromRoleId == this.contact.f_roleId &&
        				msgInfo.f_toRoleId == this.friendShip.f_belongToRoleId) {
        			result = true;
        		}
        	}
    	}
    	else if(this.friendShip.f_type == 1 || this.friendShip.f_type == 2 || this.friendShip.f_type == 3) {
    		if(msgInfo.f_groupId == this.contact.f_roleId) {
        		result = true;
        	}
    	}
        
        return result;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setFriendShip(RoleFriendShip friendShip) {
        this.friendShip = friendShip;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public Contact getContact2() {
        return this.contact;
    }

    public RoleFriendShip getFriendShip() {
        return this.friendShip;
    }

    public List getMessageItems() {
        return this.messageItems;
    }

    /**
     * Replaces the list with up to 10 messages from offset 0, adds tips, selects the bottom and
     * reports whether the page was short.
     */
    public void loadInitialMessages(LoadCallback callback) {
        List list = ChatMsgHelper.getMsgList(this.friendShip, 10, 0);
        this.fillSenderInfo(list);
        // True for a null page or one under 10 messages, which onLoaded reads as nothing more to
        // load.
        boolean intLoadCount = false;
        if(list == null) {
        	intLoadCount = true;
        } else {
        	if(list.size() < 10) {
        		intLoadCount = true;
        	}
        }

        this.messageItems.clear();
        // Walking backwards puts page index 0 at the bottom, as LoadMoreTask's prepending also
        // leaves it lowest in its block.
        for(int i=(list == null ? 0 : list.size())-1; i>=0; i--) {
        	MsgInfo info = (MsgInfo)list.get(i);
        	ChatItem item = new ChatItem(info, this.friendShip.f_belongToRoleId);
        	this.messageItems.add(item);
        	this.itemsById.put(Long.valueOf(info.f_msgId), item);
        }
        
        this.insertTimeSeparators();
        if(this.listener != null) {
        	// Uses the size before the prompt below, so an empty chat passes -1. For example, 10
        	// messages with one gap over 300 become 12 items, and index 11 is selected.
        	this.listener.setSelectedRange(this.messageItems.size()-1, 0);
        }
        
        // The prompt item is of type 3 and stays out of itemsById, so it does not shift the paging
        // offset.
        if(this.messageItems.size() == 0) {
        	if(this.friendShip.f_type == 0 || this.friendShip.f_type == 4) {
        		MsgInfo info = new MsgInfo();
                info.f_content = "现在可以开始聊天了。";
                info.f_type = 3;
                ChatItem item = new ChatItem(info, this.friendShip.f_belongToRoleId);
                this.messageItems.add(item);
        	}
        }
        
        if(callback != null) {
            callback.onLoaded(intLoadCount);
        }
    }

    /**
     * Fills sender icon, name, job and level in place. Own messages take them from role,
     * one-to-one messages from contact, and type 1 group messages from ContactManager when it
     * knows the sender; others keep theirs.
     */
    void fillSenderInfo(List msgs) {
    	int i = 0;
    	if(msgs == null || msgs.size() <= 0) {
    		return;
    	}
    	else {
    		while(i < msgs.size()) {
    			MsgInfo info = (MsgInfo)msgs.get(i);
    			if(info.f_fromRoleId == this.role.f_roleId) {
    				info.f_fromRoleIcon = this.role.f_roleIcon;
    				info.f_fromRoleName = this.role.f_roleName;
    				info.f_fromRoleJob = this.role.f_roleJob;
    				info.f_stringFromRoleLevel = this.role.f_stringLevel;
    				i++;
                    continue;
                }
    			
    			if(this.friendShip.f_type == 0 || this.friendShip.f_type == 4) {
        			if(info.f_groupId > 0) {
                    }
        			else {
        				if(info.f_fromRoleId == this.contact.f_roleId) {
            				info.f_fromRoleIcon = this.contact.f_roleIcon;
            				info.f_fromRoleName = this.contact.f_roleName;
            				info.f_fromRoleJob = this.contact.f_roleJob;
            				info.f_stringFromRoleLevel = this.contact.f_stringLevel;
            			}
        			}
        		}
        		else if(this.friendShip.f_type == 1) {
        			if(info.f_groupId > 0) {
        				Contact c = ContactManager.getInstance().getContact(info.f_fromRoleId);
                		if (c != null) {
                			info.f_fromRoleIcon = c.f_roleIcon;
                			info.f_fromRoleName = c.f_roleName;
                			info.f_fromRoleJob = c.f_roleJob;
                			info.f_stringFromRoleLevel = c.f_stringLevel;
                		}
        			}
        		}
    			i++;
    		}
    		
    	}
    }

    /**
     * Inserts time items before the first message and between messages more than
     * 300 apart in creation time; returns the number of inserted items.
     */
    final int insertTimeSeparators() {
    	// The new order is built separately and swapped in at the end, so the loop reads the old
    	// positions.
    	int result = 0;
    	List list = new ArrayList();
    	int size = this.messageItems.size();
    	if(size > 0) {
    		ChatItem firstItem = (ChatItem)this.messageItems.get(0);
    		// No leading tip is added when the first item is already a tip, has no MsgInfo, or is
    		// of type 9.
    		if(!firstItem.isTimeTip() && firstItem.getMsgInfo() != null && firstItem.type != 9) {
    			result = 1;
        		list.add(new ChatItem(true, firstItem.getMsgInfo().f_createTime));
        	}
    		list.add(firstItem);
    		
    		for(int i=0; i<size-1; i++) {
    			ChatItem prev = (ChatItem)this.messageItems.get(i);
    			ChatItem next = (ChatItem)this.messageItems.get(i+1);
    			// Pairs touching a tip get no new tip, so tips from an earlier pass are not
    			// doubled. Times 1000, 1200, 1600 gain tips before 1000 and 1600 and return 2,
    			// since only the gap of 400 is over 300.
    			if(!prev.isTimeTip() && !next.isTimeTip() && prev.getMsgInfo() != null && next.getMsgInfo() != null) {
    				long prevTime = prev.getMsgInfo().f_createTime;
                    long nextTime = next.getMsgInfo().f_createTime;
                    if(nextTime - prevTime > 300) {
                    	result++;
                        list.add(new ChatItem(true, nextTime));
                    }
    			}
    			list.add(next);
    		}
    		this.messageItems.clear();
    		this.messageItems.addAll(list);
    	}
    	return result;
    }
}
