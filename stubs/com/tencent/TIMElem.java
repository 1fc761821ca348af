// Stand-in for the TIM IM SDK (com.tencent.TIMElem): one element of a message.
package com.tencent;

/** Base of TIMTextElem and TIMCustomElem. */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
