// Stand-in for the TIM IM SDK (com.tencent.TIMMessageListener): new incoming messages.
package com.tencent;

import java.util.List;

/** Gets each batch of new TIMMessage; true means handled. */
public interface TIMMessageListener {
    boolean onNewMessages(List msgs);
}
