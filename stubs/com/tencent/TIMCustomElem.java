// Stand-in for the TIM IM SDK (com.tencent.TIMCustomElem): an app-defined element.
package com.tencent;

/** A message element holding the app's own bytes. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
