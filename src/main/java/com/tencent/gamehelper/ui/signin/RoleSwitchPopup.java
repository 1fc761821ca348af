/*
 * Popup window that lets the user choose one of the current game's roles from a horizontal list,
 * with arrows when the list is wider than the screen. The constructor inflates the view and builds
 * a RoleListAdapter. The PopupWindow is created only when the adapter has roles, so otherwise
 * showAsDropDown and dismiss do nothing. Listener classes in the package read and write its
 * package-private fields directly: item taps change the selection and scroll stops switch the
 * arrows. After registerEvents, role add, modify and delete events post a refresh to the main
 * thread, which reloads roles and reports the stored role to the RoleListener.
 */
package com.tencent.gamehelper.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.signin.adapter.RoleListAdapter;
import com.tencent.gamehelper.ui.signin.listener.RoleListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoleSwitchPopup implements EventCallback{
    /**
     * Roles backing the list. Filled from roleAdapter.getRoles in initViews; refreshRoles may
     * replace it with a filtered list.
     */
    List roles;
    /**
     * Index into roles of the current choice. PopupItemClickListener and refreshRoles keep it in
     * step with the adapter.
     */
    int selectedIndex = 0;
    RoleListAdapter roleAdapter;
    HorizontalListView roleListView;
    /**
     * Gets every role choice. refreshRoles and PopupItemClickListener call it without a null
     * check, so set it before any tap or role event.
     */
    RoleListener roleSelectListener;
    Role selectedRole;
    private TextView settingText;
    private  View popupView;
    private PopupWindow popupWindow;

    private EventRegistrar eventManager;
    ImageView leftArrow;
    ImageView rightArrow;
    Activity activity;
    Context context;
    private Handler handler;

    /**
     * activity is used to start the management screens; context is used to inflate views, show
     * toasts and read display metrics.
     */
    public RoleSwitchPopup(Activity activity, Context context){
        this.activity = activity;
        this.context = context;
        roles = new ArrayList();


        initViews();
    }

    private void initViews(){
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_windows, null);
        leftArrow = (ImageView)popupView.findViewById(R.id.imgLeft);
        rightArrow = (ImageView)popupView.findViewById(R.id.imgRight);
        settingText = (TextView)popupView.findViewById(R.id.setting_text);
        settingText.setText("大小号管理");
        settingText.setOnClickListener(titleClickListener);
        roleListView = (HorizontalListView)popupView.findViewById(R.id.horizontal_listview);

        // The second argument 2 matches the one refreshRoles passes to setRoles; keep the two in
        // step.
        roleAdapter = new RoleListAdapter(context, 2);
        // With no roles, only the toast is shown. popupWindow stays null and roles stays empty, so
        // show, dismiss and setupPopup calls are skipped.
        if(roleAdapter.getCount() <= 0){
            Toast.makeText(context, "请先绑定角色！", Toast.LENGTH_SHORT).show();
        }else {
            roleAdapter.setTitle("大小号管理");
            // Restores the role last saved by PopupItemClickListener as a string id.
            String sroleid = SpManager.getInstance().getString2("SIGN_IN_CURRENT_ROLE");
            roleAdapter.selectRoleById(sroleid);

            roleListView.setAdapter(roleAdapter);
            roleListView.setOnItemClickListener(itemClickListener);
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            setupPopup();
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Setting a background drawable, even an empty ColorDrawable, is what lets PopupWindow
            // close on outside touches on older Android versions.
            ColorDrawable dw = new ColorDrawable();
            popupWindow.setBackgroundDrawable(dw);

            roles = roleAdapter.getRoles();
            selectedIndex = roleAdapter.getSelectedIndex();
            // Depends on getSelectedIndex returning an index inside the non-empty roles list.
            selectedRole = (Role)roles.get(selectedIndex);
        }
    }

    public void setRoleSelectListener(RoleListener l){
        this.roleSelectListener = l;
    }

    public Role getSelectedRole(){
        return selectedRole;
    }

    public void showAsDropDown(View v){
        if (popupWindow != null){
            popupWindow.showAsDropDown(v);
        }
    }

    public void dismiss(){
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }

    /**
     * Reloads roles for the current game, keeping only those with f_common equal to 1. For
     * example, roles flagged 1, 0, 1 leave two entries; if none are flagged, roles stays the
     * cleared, empty list.
     */
    public void refreshRoles(){
        roles.clear();

        GameItem gi = AccountMgr.getInstance().getCurrentGameInfo();
        if (gi == null){
            // With no current game the method returns after the clear, so roles is left empty and
            // the adapter is not updated.
            return;
        }
        int gameid = gi.f_gameId;

        List roleList = RoleManager.getInstance().getRolesByGameId(gameid);
        List commonRoles = new ArrayList();
        Iterator iterator = roleList.iterator();

        while(iterator.hasNext()){
            Role next = (Role)iterator.next();
            if (next.f_common == 1){
                commonRoles.add(next);
            }
        }
        if (commonRoles.size() != 0) {
            roles = commonRoles;
        }

        // Passes the same second argument, 2, as the constructor in initViews.
        roleAdapter.setRoles(roles, 2);
        String roleid = SpManager.getInstance().getString2("SIGN_IN_CURRENT_ROLE");
        roleAdapter.selectRoleById(roleid);

        selectedIndex = roleAdapter.getSelectedIndex();
        // The listener is told about the saved role only when the adapter's index falls inside
        // roles. Any index outside 0..size-1 skips the call.
        if (selectedIndex >= 0 && selectedIndex < roles.size()) {
            roleSelectListener.onRoleSelected((Role)roles.get(selectedIndex));
        }
        roleAdapter.notifyDataSetChanged();
        // popupWindow is null when initViews found no roles, and setupPopup would fail on it.
        if (popupWindow != null) {
            setupPopup();
        }

    }

    /**
     * Must run before role events can arrive, because eventProc posts through handler, which is
     * created here. The handler uses the main looper so refreshRoles runs on the UI thread
     * whatever thread the event is sent from.
     */
    public void registerEvents(){
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_ROLE_ADD, this);
        eventManager.register(EventId.ON_STG_ROLE_MOD, this);
        eventManager.register(EventId.ON_STG_ROLE_DEL, this);
        eventManager.register(EventId.ON_ACCOUNT_SWITCH, this);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Valid only after registerEvents, since eventManager is created there.
     */
    public void unregisterEvents() {
        eventManager.unregisterAll();
    }

    @Override
    public void eventProc(EventId eventId, Object arg1){
        switch(eventId){
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
            case ON_STG_ROLE_ADD:
                // refreshRoles changes the adapter and views, so it runs as a posted
                // RefreshRunnable rather than directly.
                Runnable r = new RefreshRunnable(this);
                this.handler.post(r);
                break;
            // ON_ACCOUNT_SWITCH is registered but lands here and does nothing.
            default:
                break;
        }
    }

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * initViews attaches them.
     */
    private View.OnClickListener titleClickListener = new PopupTitleClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new PopupItemClickListener(this);

    /**
     * A MATCH_PARENT width makes the popup span the screen. The scroll listener is
     * re-attached on every call.
     */
    private void setupPopup(){
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        HorizontalListView.OnScrollStateChangedListener scrollListener = new ScrollStateListener(this);
        roleListView.setOnScrollStateChangedListener(scrollListener);
    }

}
