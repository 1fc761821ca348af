// Stand-in for the TIM IM SDK (com.tencent.TIMTextElem): a text element.
package com.tencent;

/** A message element holding text. */
public class TIMTextElem extends TIMElem {
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
