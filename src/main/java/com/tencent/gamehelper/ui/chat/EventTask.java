/*
 * Applies one storage event, posted by ChatMessageManager.eventProc, on the main looper. Added,
 * modified and deleted messages go through addOrUpdateMessage, updateMessage and removeMessage,
 * and a contact change reloads the contact from ContactManager. If any of those calls returns
 * true, the time tips are rebuilt and the selection is updated. Before adding, it records the
 * bottom item's time and decides keepLatest, which both addOrUpdateMessage and the final selection
 * read.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;

import java.util.Iterator;
import java.util.List;

class EventTask implements Runnable {
	final ChatMessageManager owner;
    private final EventId eventId;
    private final Object payload;

    EventTask(ChatMessageManager owner, EventId eventId, Object payload) {
        super();
        this.owner = owner;
        this.eventId = eventId;
        this.payload = payload;
    }

    @Override
    public void run() {
    	boolean refresh = false;
        switch(this.eventId) {
            case ON_STG_MSG_ADD: {
            	List msgInfos = (List)this.payload;
                if(msgInfos != null && msgInfos.size() > 0) {
                	this.owner.notifyOfficialMessages(msgInfos);
                	// keepLatest is recomputed only while a listener is attached; otherwise it
                	// keeps its previous value.
                	if(this.owner.listener != null) {
                        int size = this.owner.messageItems.size();
                        if(size == 0) {
                        	this.owner.keepLatest = true;
                        }
                        else {
                        	if(size > 0) {
                        		ChatItem itemLast = (ChatItem)this.owner.messageItems.get(this.owner.messageItems.size()-1);
                        		MsgInfo lastInfo = itemLast.msgInfo;
                        		// Taken before the batch is added, so addOrUpdateMessage compares
                        		// arrivals with the old bottom.
                        		this.owner.lastMsgTime = lastInfo.f_createTime;
                                // When isItemSelected(size) is false, keepLatest becomes true only
                                // if the batch holds a message sent by the own role.
                                if(!this.owner.listener.isItemSelected(size)) {
                                	this.owner.keepLatest = false;
                                    Iterator iter = msgInfos.iterator();
                                    while(iter.hasNext()) {
                                    	MsgInfo info = (MsgInfo)iter.next();
                                    	if(info.f_fromRoleId == this.owner.role.f_roleId) {
                                    		this.owner.keepLatest = true;
                                    		break;
                                        }
                                    }
                                }
                                else {
                                	this.owner.keepLatest = true;
                                }
                            }	
                        }
                    }
                	
                    Iterator iter = msgInfos.iterator();
                    while(iter.hasNext()) {
                    	MsgInfo info = (MsgInfo)iter.next();
                    	// The |= still calls addOrUpdateMessage for every message after one has
                    	// returned true.
                    	refresh |= this.owner.addOrUpdateMessage(info);
                    }
                    
                    if(this.owner.listener != null) {
                        if(refresh) {
                        	// tryAutoLogin runs only when something was added or updated and
                        	// keepLatest is false.
                        	if(!this.owner.keepLatest) {
                        		this.owner.listener.tryAutoLogin();
                        	}
                        }
                    }
                }
                
                break;
            }	
                
            case ON_STG_MSG_MOD: {
            	List msgInfos = (List)this.payload;
                if(msgInfos != null && msgInfos.size() > 0) {
                	Iterator iter = msgInfos.iterator();
                    while(iter.hasNext()) {
                    	MsgInfo info = (MsgInfo)iter.next();
                    	refresh |= this.owner.updateMessage(info);
                    }
                }
                
                break;
            }
                
            case ON_STG_MSG_DEL:
                List msgInfos = null;
                try {
                	// A payload that is not a List is caught here and treated as empty.
                	msgInfos = (List)this.payload;
                }
                catch(Exception ignore) {}
                
                if(msgInfos != null && msgInfos.size() != 0) {
                	Iterator iter = msgInfos.iterator();
                    while(iter.hasNext()) {
                    	MsgInfo info = (MsgInfo)iter.next();
                    	refresh |= this.owner.removeMessage(info);
                    }
                }
                
                break;
                
            case ON_STG_CONTACT_MOD:
                if(this.owner.contact != null) {
                	Contact contact = ContactManager.getInstance().getContact(this.owner.contact.f_roleId);
                    if(contact != null) {
                    	// The contact is replaced only when ContactManager finds one, and this
                    	// event never sets refresh.
                    	this.owner.contact = contact;
                    }
                }
            
                break;
		default:
			break;
        }
        
        // An added batch while the app is not in the foreground and keepLatest holds selects the
        // last index; every other change passes -1.
        if(refresh) {
        	this.owner.insertTimeSeparators();
        	if(this.owner.listener != null) {
        		if(this.eventId == EventId.ON_STG_MSG_ADD && !this.owner.listener.isAppInForeground() &&
        				this.owner.keepLatest) {
        			this.owner.listener.setSelectedRange(this.owner.messageItems.size() - 1, 0);
            	}
        		else {
        			this.owner.listener.setSelectedRange(-1, 0);
        		}
            }
        }
    }
}
