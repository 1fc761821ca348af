/*
 * Reports message ids, passed as one string, to /game/receivedmessage and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReceivedMessageScene extends BaseNetScene {
    private String messageIds;

    public ReceivedMessageScene(String messageIds) {
        this.messageIds = messageIds;
    }
	@Override
	protected String getPath() {
		return "/game/receivedmessage";
	}

	@Override
	protected Map getParams() {
		Map params = new HashMap();
		params.put("messageIds", messageIds);
		return params;
	}

	@Override
	protected int parseResponse(int cgiResult, int errCode, String errMsg,
			JSONObject data) {
		// No response field is read, and 0 is returned for every result.
		return 0;
	}

}
