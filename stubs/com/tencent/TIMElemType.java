// Stand-in for the TIM IM SDK (com.tencent.TIMElemType): kind of message element.
package com.tencent;

/** Text or Custom (app-defined bytes). */
public enum TIMElemType {
    Text,
    Custom
}
