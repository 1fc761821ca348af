/*
 * Keeps the role-card JSON strings shown on a personal page and ties them to a ToggleState.
 * fetchRoleCards caches a role's stored JSON from RoleCardManager and can also request that role
 * from the network; requestRoleCards only requests it. Network replies and role storage events are
 * posted to a main-thread handler, where they act on the toggle. A fetch reply unchecks it, a
 * reload reply disables it, and a role add, change or delete enables it while it is checked.
 * release drops the toggle and unregisters the events that registerEvents set up.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.RoleCardManager;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.account.ToggleState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalRoleCardManager implements EventCallback {
    /**
     * Role JSON strings in the order they were cached. Duplicates are kept, so caching the same
     * role twice lists it twice.
     */
    List roleJsonList = new ArrayList();
    Map roleJsonToId = new HashMap();
    private NetSceneCallback roleFetchCallback = new RoleFetchCallback(this);
    private NetSceneCallback roleReloadCallback = new RoleReloadCallback(this);
    public ToggleState account;
    public Handler handler;
    private EventRegistrar eventCenter;

    public PersonalRoleCardManager(ToggleState account) {
        this.account = account;
        // Bound to the main looper so that posted tasks touch the toggle on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static PersonalRoleCardManager newInstance(ToggleState account) {
        return new PersonalRoleCardManager(account);
    }

    public void fetchRoleCards(String userId, long roleId, int gameId, boolean fetchFromNet) {
        // The stored copy is cached first, so the list holds local data even when no network
        // request is made.
        this.cacheRoleCard(roleId, gameId);
        if(fetchFromNet) {
            RoleCardNetScene scene = new RoleCardNetScene(userId, gameId, roleId);
            scene.setCallback(this.roleFetchCallback);
            SceneCenter.getInstance().send(scene);
        }

    }

    public void requestRoleCards(String userId, long roleId, int gameId) {
        RoleCardNetScene scene = new RoleCardNetScene(userId, gameId, roleId);
        scene.setCallback(this.roleReloadCallback);
        SceneCenter.getInstance().send(scene);
    }

    public void cacheRoleCard(long roleId, int gameId) {
        // Roles missing from storage, or with empty JSON, are skipped silently.
        RoleCard roleCard = RoleCardManager.getInstance().getRoleCardByRoleId(roleId, gameId);
        if(roleCard != null) {
            String jsonData = roleCard.f_jsonData;
            if(!TextUtils.isEmpty(jsonData)) {
                this.roleJsonList.add(jsonData);
                this.roleJsonToId.put(jsonData, roleId);
            }
        }

    }

    public void registerEvents() {
        this.eventCenter = new EventRegistrar();
        this.eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
        this.eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
        this.eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
        this.eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
    }

    public void release() {
        if(this.account != null) {
            this.account = null;
        }

        this.unregisterEvents();
    }

    public void unregisterEvents() {
        if(this.eventCenter != null) {
            this.eventCenter.unregisterAll();
        }

    }

    public List getRoleJsonList() {
        return this.roleJsonList;
    }

    /**
     * Only the list is cleared; roleJsonToId keeps its entries.
     */
    public void clearRoles() {
        this.roleJsonList.clear();
    }

    @Override
    public void eventProc(EventId eventId, Object data) {
        switch(eventId) {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                // After release the account field is null, so later events post nothing.
                if(this.account != null && this.account.isChecked()) {
                    this.handler.post(new RoleListReloadTask(this));
                }
                break;
            default:
                break;
        }
    }
}
