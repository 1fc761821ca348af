/*
 * Decodes a protobuf reply that maps user ids to tiny ids, builds an IMUserId for each entry,
 * records each one in both the user-id-to-tiny-id and tiny-id-to-user-id maps, and then hands the
 * list to the caller's IMUserIdListener. Errors go to the same listener unchanged.
 */
package com.tencent.imsdk.userid;

import com.tencent.imsdk.QLog;
import com.tencent.imsdk.WrapCmdListener;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.openqq.IMError;
import com.tencent.openqq.IMUserId;
import com.tencent.openqq.IMUserIdListener;
import com.tencent.openqq.protocol.imsdk.im_open_common$IMUserId;
import com.tencent.openqq.protocol.imsdk.userid_to_tinyid$RspBody;

import java.util.List;

final class UserIdToTinyIdCmdListener extends WrapCmdListener{
    UserIdToTinyIdCmdListener(UserIdToTinyId userIdToTinyId, IMUserIdListener listener){
        super(listener);
    }

    @Override
    public final void onError(IMError error, String msg) {
        ((IMUserIdListener) this.listener).onError(error, msg);
    }

    @Override
    public final void onSucc(byte[] pb) {
        userid_to_tinyid$RspBody rsp = new userid_to_tinyid$RspBody();
        try {
            // If the bytes do not parse, the stack trace is printed and the method returns before
            // the listener is called.
            rsp.mergeFrom(pb);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            return;
        }

        // Converted entries are appended to the list returned by getUserIdList().
        List ret = getUserIdList();

        for(im_open_common$IMUserId pbuid: (List<im_open_common$IMUserId>) rsp.userid.get()){
            IMUserId t = new IMUserId();
            // The type and user id arrive as byte strings and are read as UTF-8, while the app id
            // and tiny id are copied as they are.
            t.setUidType(pbuid.uidtype.get().toStringUtf8());
            t.setUserAppId(pbuid.userappid.get());
            t.setUserId(pbuid.userid.get().toStringUtf8());
            t.setTinyId(pbuid.tinyid.get());
            ret.add(t);

            // 存储映射
            UserIdToTinyId.get().userIdToTinyId.put(t, t.getTinyId());
            TinyIdToUserId.get().tinyIdToUserId.put(t.getTinyId(), t);
        }

        // Each result is logged before the list goes to the listener.
        for(IMUserId user: (List<IMUserId>) ret){
            QLog.d("MSF.C.UserIdToTinyId", 1, "get userid: " + user + "|tinyid: " + user.getTinyId());
        }
        ((IMUserIdListener) this.listener).onSucc(ret);
    }
}
