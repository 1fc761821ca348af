// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): makes the IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * The IWXAPI opens the WeChat app (package com.tencent.mm, action ACTION_SEND, a new task) with a
 * web-page share's fields as extras: appId, transaction, scene, title, description, webpageUrl and
 * thumbData. WeChat answers the app's WXEntryActivity, which this app has none of. sendReq returns
 * false before registerApp, or for a request it can't send.
 */
public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_SEND = "com.tencent.mm.action.SEND";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = appId.equals(id);
                return registered;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!registered || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SendMessageToWX.Req r = (SendMessageToWX.Req) req;
                Intent intent = new Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", appId).putExtra("transaction", r.transaction).putExtra("scene", r.scene)
                        .putExtra("title", r.message.title).putExtra("description", r.message.description)
                        .putExtra("thumbData", r.message.thumbData);
                if (r.message.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra("webpageUrl", ((WXWebpageObject) r.message.mediaObject).webpageUrl);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
