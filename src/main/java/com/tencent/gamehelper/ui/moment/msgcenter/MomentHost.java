package com.tencent.gamehelper.ui.moment.msgcenter;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Message hub shared by the sections of one feed row: which section listens to which message.
 */
public class MomentHost {
    final Map<MsgId, List<MsgListener>> listeners = new EnumMap<MsgId, List<MsgListener>>(MsgId.class);
}
