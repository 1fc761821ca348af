// Stand-in for the TIM IM SDK (com.tencent.TIMMessage): one IM message.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** A message made of elements. */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }
}
