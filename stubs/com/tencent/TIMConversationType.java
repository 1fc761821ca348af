// Stand-in for the TIM IM SDK (com.tencent.TIMConversationType): kind of conversation.
package com.tencent;

/** C2C is a one-to-one conversation. */
public enum TIMConversationType {
    C2C
}
