/*
 * Base view for a role card on a person home page: a FrameLayout that inflates the layout its
 * subclass names and holds it as its only child. Callers pass in role data, listeners and modes
 * through setters, then call refresh, which builds the subclass views only once a content listener
 * is set. The remaining public methods are empty hooks that subclasses override to react to loaded
 * data, card updates and role list changes.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.rolecard.RoleCardListener;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseRoleCardFragment extends FrameLayout {
    protected int cardType = 0;
    protected Context context;
    protected long roleId = -1;
    protected long userId = -1;
    /**
     * Starts empty rather than null; setRoleData replaces it with the caller's array itself, not a
     * copy.
     */
    protected SparseArray<List<Role>> roleList = new SparseArray<>();
    protected HomePageContentManager.HomePageContentListener contentListener;
    protected RoleListCallback roleListCallback;
    protected Activity activity;
    protected int position;
    protected View view;
    protected boolean editMode = false;
    public int index;

    protected RoleCardListener roleCardListener;

    protected boolean clickable = false;

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    /**
     * getLayoutId runs during base construction, before subclass fields are initialized, so
     * subclasses must return their id without relying on their own fields.
     */
    public BaseRoleCardFragment(Activity activity, Context context, int cardType, int position) {
        super(context);
        this.cardType = cardType;
        // index takes the constructor's position, while the position field stays 0 until
        // setPosition is called.
        this.index = position;

        int id = getLayoutId();
        this.context = context;
        this.activity = activity;
        view = LayoutInflater.from(context).inflate(id, null);
        addView(view);

        // No content listener can be set before construction finishes, so setupViews does not run
        // here; the views are built on a later refresh.
        setupIfListenerSet();
    }

    public void setRoleData(long currentRoleId, long mineUserId, int index, SparseArray<List<Role>> roleList) {
        this.roleId = currentRoleId;
        this.userId = mineUserId;
        this.index = index;
        this.roleList = roleList;
    }

    public void refresh() {
        refreshLayout();
    }

    public void setContentListener(HomePageContentManager.HomePageContentListener listener) {
        this.contentListener = listener;
    }

    public void setCallback(RoleListCallback roleListCallback) {
        this.roleListCallback = roleListCallback;
    }

    public void onRoleListUpdated(Object data) {

    }

    protected void refreshLayout() {
        setupIfListenerSet();
    }

    /**
     * Makes setContentListener a precondition for building views: a refresh before it does
     * nothing.
     */
    private void setupIfListenerSet() {
        if (contentListener != null) {
            setupViews();
        }
    }

    public void loadRoleCards() {
        // Do nothing here
    }

    public void setRoleCardListener(RoleCardListener roleCardListener) {
        this.roleCardListener = roleCardListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Every card type yields a CommonRoleCardFragment; cardType is only stored in the new
     * instance.
     */
    public static BaseRoleCardFragment create(int position, int cardType, Context context, Activity activity) {
        return new CommonRoleCardFragment(activity, context, cardType, position);
    }

    public void refreshRoleCard(String riskLevel) {

    }

    public void refreshCurrentCard() {

    }

    public void onDataLoaded(int client, int cmdId, String url, JSONObject data, Object extra) {

    }

    public void onCardDataUpdated(int cardIndex, int gameId, String openId, JSONObject data, Object userData) {

    }

    public void setCardClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
