/*
 * Maps each TIMPendencyGetType constant's ordinal to a case number: 1 for BOTH, 2 for COME_IN, 3
 * for SEND_OUT. Unassigned slots stay 0.
 */
package com.tencent;

final class PendencyGetTypeSwitchMap {
    static final int[] $SwitchMap$com$tencent$TIMPendencyGetType = new int[TIMPendencyGetType.values().length];

    static {
        // If a constant is absent from the enum at run time, NoSuchFieldError is caught and that
        // slot stays 0 while the rest still load.
        try {
            $SwitchMap$com$tencent$TIMPendencyGetType[TIMPendencyGetType.TIM_PENDENCY_GET_BOTH.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$tencent$TIMPendencyGetType[TIMPendencyGetType.TIM_PENDENCY_GET_COME_IN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$tencent$TIMPendencyGetType[TIMPendencyGetType.TIM_PENDENCY_GET_SEND_OUT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
