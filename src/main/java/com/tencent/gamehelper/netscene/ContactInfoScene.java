/*
 * Sends one groupId to /game/groupinfo and, on a successful reply, turns its data object into a
 * Contact that is saved through ContactStorage.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.ContactStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches group groupId (data in the shape of /game/groups) and stores it as a contact.
 */
public class ContactInfoScene extends BaseNetScene {
    private Map params = new HashMap();

    public ContactInfoScene(long groupId) {
        params.put("groupId", groupId);
    }

    @Override
    protected String getPath() {
        return "/game/groupinfo";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        // Both codes must be 0 and data must be an object; an error or absent data leaves storage
        // untouched.
        if (errCode == 0 && tipCode == 0 && root.optJSONObject("data") != null) {
            ContactStorage.getInstance().addOrUpdate(Contact.parseGroupContact(root.optJSONObject("data")));
        }
        // Returns 0 on success and failure alike.
        return 0;
    }
}
