/*
 * Routes a home-page button click to the screen or action its function type selects.
 * handleButtonClick first reports the click to GameStatReporter, then switches on function.type to
 * one private opener, and unknown types do nothing. The openers build Intents from the function's
 * target, title, eventId, modId, buttonId and JSON param, or hand off to LoginUtil.openWebView,
 * HomePageActivity.launch, ChatActivity.startChat or LiveVideoChatFragment.startLiveChat. Several
 * paths first call isBindRole, which prompts the user and returns false when the game has no bound
 * role, and the opener then stops.
 */
package master.flame.danmaku.danmaku.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.LiveVideoChatFragment;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.league.GameLeagueActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.main.ChildrenFunctionActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.ui.window.BattleInfoGuideActivity;
import com.tencent.gamehelper.ui.window.BattleInfoGuideFragment;
import com.tencent.gamehelper.ui.window.PreventActivity;
import com.tencent.gamehelper.ui.xuanwu.XuanWuAPKActivity;
import com.tencent.gamehelper.ui.zone.ZoneStateActivity;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.util.LoginUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gsdk.GSDKManager;
import com.tencent.gsdk.utils.TMSDKWifiHelper;
import com.raltara.ui.WifiSDKUIActivity;

import org.json.JSONObject;

/**
 * Holds only static methods and no state, so each call works from its arguments and the app's
 * singleton managers.
 */
public class ButtonHandler
{
    /**
     * A null function is ignored without any report. The report is sent before dispatch, so it is
     * recorded even when the chosen opener then declines to open anything, for example after
     * isBindRole returns false. item is passed through as given, and openZoneSateFunction,
     * openInformationFunction and the generic openLocalActivity path read item.f_gameId from it.
     */
    public static void handleButtonClick(Context context, GameItem item, HomePageFunction function)
    {
        if (function != null)
        {
            // reportType 2 selects reportEventTrack. Any other value, including 0, goes to
            // reportUiEvent with a null third argument.
            if (function.reportType == 2)
                GameStatReporter.reportEventTrack(function.eventId, function.modId);
            else
                GameStatReporter.reportUiEvent(function.eventId, function.modId, null);
            // dispatch on the button's function type
            switch (function.type)
            {
            case 10000:
                openZoneSateFunction(context, item, function);
                break;
            case 10001:
                openActivityNotifyFunction(context, item, function);
                break;
            case 10002:
                openInformationFunction(context, item, function);
                break;
            case 10003:
                openWebPage(context, item, function);
                break;
            case 10004:
                openWebPageWithTicket(context, item, function);
                break;
            case 10005:
                openLocalActivity(context, item, function);
                break;
            case 10006:
                // Type 10006 opens nothing and only shows the R.string.opening text as a toast.
                ToastUtil.showToast(context.getString(R.string.opening));
                break;
            case 10007:
                openChildrenFunctionActivity(context, item, function);
                break;
            case 10009:
                openWebPageWithRoleInfo(context, item, function);
                break;
            case 10014:
                openXuanWuApkActivity(context, item, function);
                break;
            case 10015:
                openPersonalHomePage(context, item, function);
                break;
            case 10019:
                // The whole function object is the event payload, so whichever listener handles
                // ON_SWITCH_TABBAR reads the tab choice from it.
                EventManager.getInstance().sendEvent(EventId.ON_SWITCH_TABBAR, function);
                break;
            case 10020:
                openChatRoom(context, item, function);
                break;
            case 10021:
                openGame(context, item, function);
                break;
            case 10022:
                openBattleInfoGuideActivity(context, item, function);
                break;
            case 10023:
                openPreventActivity(context, item, function);
                break;
            default:
                break;
            }
        }
    }
    /**
     * A null param is sent as the text of an empty JSONObject, "{}", so the receiver of
     * KEY_HOMEPAGEFUNCTION_PARAM gets JSON text on every call.
     */
    private static void openPreventActivity(Context context, GameItem item, HomePageFunction function) {
        Intent intent = new Intent(context, PreventActivity.class);
        String param="";
        if (function.param==null){
            param=new JSONObject().toString();
        }else{
            param=function.param.toString();
        }
        intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", param);
        context.startActivity(intent);
    }
    /**
     * Starts the guide screen with no extras, then reports a fixed stat event.
     */
    private static void openBattleInfoGuideActivity(Context context, GameItem item, HomePageFunction function)
    {
        Intent intent = new Intent(context, BattleInfoGuideActivity.class);
        context.startActivity(intent);
        GameStatReporter.reportEvent("22198", null);
    }

    /**
     * Hands function.target to BattleInfoGuideFragment.launchGame, then reports a fixed stat
     * event.
     */
    private static void openGame(Context context, GameItem item, HomePageFunction function)
    {
        BattleInfoGuideFragment.launchGame(context, function.target);
        GameStatReporter.reportEvent("22106", null);
    }

    /**
     * function.imageUrl travels to the screen as XUANWU_BG_URL.
     */
    private static void openXuanWuApkActivity(Context context, GameItem item, HomePageFunction function)
    {
        Intent intent = new Intent(context, XuanWuAPKActivity.class);
        intent.setFlags(268435456);
        intent.putExtra("XUANWU_BG_URL", function.imageUrl);
        context.startActivity(intent);
    }

    /**
     * Nothing opens when childFunctions is null. Otherwise the child list is sent as its toString
     * text under key_function, together with the title, eventId and modId.
     */
    private static void openChildrenFunctionActivity(Context context, GameItem item, HomePageFunction function)
    {
        if (function.childFunctions != null)
        {
            Intent intent = new Intent(context, ChildrenFunctionActivity.class);
            intent.putExtra("key_webview_title", function.title);
            intent.putExtra("key_function", function.childFunctions.toString());
            intent.setFlags(268435456);
            intent.putExtra("eventId", function.eventId);
            intent.putExtra("modId", function.modId);
            context.startActivity(intent);
        }
    }

    /**
     * The web openers pass identical arguments to LoginUtil.openWebView except the fifth and sixth
     * booleans: true, true here; false, true for the ticket variant; false, false for the plain
     * page. This one opens only for an Activity context with a bound role, and a non-Activity
     * context opens nothing and shows no prompt, because && skips isBindRole.
     */
    private static void openWebPageWithRoleInfo(Context context, GameItem item, HomePageFunction function)
    {
        if (((context instanceof Activity)) && (isBindRole(item, (Activity)context)))
            LoginUtil.openWebView(context, function.target, function.title, item, true, true, function.eventId, function.modId, function.buttonId, function.webConfig, function.webMode, function.webStyle, false, function.title, false, false, "", true, false);
    }

    private static void openWebPageWithTicket(Context context, GameItem item, HomePageFunction function)
    {
        LoginUtil.openWebView(context, function.target, function.title, item, false, true, function.eventId, function.modId, function.buttonId, function.webConfig, function.webMode, function.webStyle, false, function.title, false, false, "", true, false);
    }

    private static void openWebPage(Context context, GameItem item, HomePageFunction function)
    {
        LoginUtil.openWebView(context, function.target, function.title, item, false, false, function.eventId, function.modId, function.buttonId, function.webConfig, function.webMode, function.webStyle, false, function.title, false, false, "", true, false);
    }

    /**
     * Opens the page exactly like openWebPage. Then, for a non-null item, it clears that game's
     * red-point flag and broadcasts UPDATE_GRIDVIEW_ACTION so receivers of that action can
     * refresh. Example: f_gameId 20001 writes false under need_show_redpoint_20001.
     */
    private static void openActivityNotifyFunction(Context context, GameItem item, HomePageFunction function)
    {
		LoginUtil.openWebView(context, function.target, function.title, item, false, false, function.eventId, function.modId, function.buttonId, function.webConfig, function.webMode, function.webStyle, false, function.title, false, false, "", true, false);
        if (item != null)
        {
            SpManager.getInstance().putBoolean2("need_show_redpoint_" + item.f_gameId, false);
            context.sendBroadcast(new Intent("UPDATE_GRIDVIEW_ACTION"));
        }
    }

    /**
     * item must not be null here, since its f_gameId is read for game_ID.
     */
    private static void openZoneSateFunction(Context context, GameItem item, HomePageFunction function)
    {
        Intent intent = new Intent(context, ZoneStateActivity.class);
        intent.putExtra("game_ID", item.f_gameId);
        intent.putExtra("eventId", function.eventId);
        intent.putExtra("modId", function.modId);
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * item must not be null, because f_gameId is read. Besides the ids, the screen gets param as
     * JSON text ("{}" when null), subCategory, buttonId and title.
     */
    private static void openInformationFunction(Context context, GameItem item, HomePageFunction function)
    {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.setFlags(268435456);
        intent.putExtra("eventId", function.eventId);
        intent.putExtra("modId", function.modId);
        intent.putExtra("game_ID", item.f_gameId);
		String param="";
		if (function.param==null){
			param=new JSONObject().toString();
		}else{
			param= function.param.toString();
		}
        intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM",param);
        intent.putExtra("information_subcategory", function.subCategory);
        intent.putExtra("KEY_INFORMATION_BUTTON_ID", function.buttonId);
        intent.putExtra("KEY_INFORMATION_TITLE", function.title);
        context.startActivity(intent);
    }

    /**
     * Returns what RoleManager reports for item's game, so item must not be null. When no role is
     * bound it also tells the user: a FragmentActivity gets a dialog whose confirm button opens
     * RoleManageActivity, and any other Activity gets a toast with the same message. The result
     * reflects the state at call time, so the caller still stops even if the user binds a role
     * from the dialog.
     */
    public static boolean isBindRole(GameItem item, final Activity activity)
    {
        boolean bound = RoleManager.getInstance().isGameBindRole(item.f_gameId);
        if (!bound)
            if ((activity instanceof FragmentActivity))
            {
                final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                dialogFragment.setTitle("绑定角色提示");
                dialogFragment.setContent("使用该功能需要角色信息。请先绑定角色。");
				dialogFragment.setConfirmText("马上绑定角色");
                dialogFragment.setLeftButtonText("看看其他的");
                dialogFragment.setConfirmColor(R.color.r_btn_orange_orange);
                dialogFragment.setConfirmListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The intent is built with the activity but started through AppEnv's
                        // context, and the dialog is dismissed only after that start call.
                        Intent intent = new Intent(activity, RoleManageActivity.class);
                        intent.setFlags(268435456);
                        AppEnv.getInstance().getContext().startActivity(intent);
                        dialogFragment.dismiss();
                    }
                });
				// The dialog goes on the activity's support FragmentManager under the tag
				// bind_role.
				FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                dialogFragment.show(supportFragmentManager, "bind_role");
            }else{
		    	ToastUtil.showToast("使用该功能需要角色信息。请先绑定角色。");
            }
        return bound;
    }

    /**
     * userId stays 0 when param is null. Otherwise it is read with CommonUtils.getLong under the
     * key userId, and HomePageActivity.launch receives that value in either case.
     */
    private static void openPersonalHomePage(Context context, GameItem item, HomePageFunction function)
    {
        long userId = 0L;
        if (function.param != null)
            userId = CommonUtils.getLong(function.param, "userId");
        HomePageActivity.launch(context, userId);
    }

    /**
     * Opens a group chat for the groupId in param. It needs groupId > 0, an Activity context, a
     * bound role and a current role, and returns without opening otherwise, with a toast only when
     * the current role is null. Before opening it makes sure a RoleFriendShip and a Contact exist
     * locally for the group. Any exception, including one from a null param, is printed and
     * swallowed.
     */
    private static void openChatRoom(Context context, GameItem item, HomePageFunction function)
    {
        try
        {
            // optLong and optInt return 0 for a missing or non-numeric key, so an absent groupId
            // fails the > 0 check below.
            long groupId = function.param.optLong("groupId");
            int groupType = function.param.optInt("groupType");
            if ((groupId > 0L) && (context instanceof Activity) && (isBindRole(item, (Activity)context)))
            {
                Role currentRole = AccountMgr.getInstance().getCurrentRole();
                if (currentRole == null)
                    ToastUtil.showToast("请先设置聊天角色");
                else {
                    // The friendship record is looked up by the current role and the group id.
                    RoleFriendShip shipByRoleContact = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole.f_roleId, groupId);
                    int shipType = RoleFriendShip.getGroupShipType(groupType, false);
                    // An existing record whose type differs from the computed one is rewritten and
                    // saved. Example: stored 4 and computed 9 saves 9, while stored 10 and
                    // computed 9 keeps 10. A record whose type already matches falls to the else
                    // branch, and there the null check does nothing.
                    if ((shipByRoleContact != null) && (shipByRoleContact.f_type != shipType))
                    {
                        // types 9 and 10 are treated as equivalent and left unchanged
                        if (((shipType != 9) || (shipByRoleContact.f_type != 10)) && ((shipType != 10) || (shipByRoleContact.f_type != 9)))
                        {
                            shipByRoleContact.f_type = shipType;
                            RoleFriendShipStorage.getInstance().addOrUpdate(shipByRoleContact);
                        }
                    }else {
                        // Only a missing record is created, owned by the current role and keyed by
                        // the group id. A computed type 9 is stored as 10 in this case.
                        if (shipByRoleContact == null) {
                            shipByRoleContact = new RoleFriendShip();
                            shipByRoleContact.f_belongToRoleId = currentRole.f_roleId;
                            shipByRoleContact.f_roleId = groupId;
                            shipByRoleContact.f_type = RoleFriendShip.getGroupShipType(groupType, false);
                            if (shipByRoleContact.f_type == 9)
                                shipByRoleContact.f_type = 10;
                            RoleFriendShipStorage.getInstance().addOrUpdate(shipByRoleContact);
                        }
                    }

                    // When no Contact exists, a stub with only f_roleId set is saved. ChatActivity
                    // then gets a non-null contact, whose f_friendGroupCountStr is the new
                    // object's default.
                    Contact contact = ContactManager.getInstance().getContact(groupId);
                    if (contact == null) {
                        contact = new Contact();
                        contact.f_roleId = groupId;
                        ContactStorage.getInstance().addOrUpdate(contact);
                    }
                    // shipByRoleContact is the existing record, either unchanged or retyped, or
                    // the one just created.
                    ChatActivity.startChat((Activity) context, currentRole.f_roleId, groupId, contact.f_friendGroupCountStr, shipByRoleContact, null);
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // function.target holds the class name of the activity to open
    private static void openLocalActivity(Context context, GameItem item, HomePageFunction function)
    {
        // Compares function.target with fixed class names in this order: GameLeagueActivity; live
        // chat (LiveVideoChatFragment, or LeagueActivity with isLive 1); LeagueActivity with
        // isLive 0; HomePageActivity; SingleMomentActivity; WifiSDKUIActivity;
        // InformationCommentActivity; VisitHistoryActivity. Any other target gets a generic
        // ComponentName start. The LeagueActivity checks call optInt on param, so a null param
        // there throws, and every exception is printed and swallowed.
        try {
            long iGroupId=0L;
            long groupId = 0L;
            if("com.tencent.gamehelper.ui.league.GameLeagueActivity".equals(function.target)){
                // The league screen needs an Activity context and a bound role, and otherwise
                // nothing opens.
                if ((context instanceof Activity) && (isBindRole(item, (Activity)context)))
                    context.startActivity(new Intent(context, GameLeagueActivity.class));
            }else if (!"com.tencent.gamehelper.ui.chat.LiveVideoChatFragment".equals(function.target)
                    && (!"com.tencent.gamehelper.ui.league.LeagueActivity".equals(function.target) || function.param.optInt("isLive") != 1)){
                // Here the target is not live chat, and a LeagueActivity target has isLive other
                // than 1. With isLive 0, a LeagueItem built from eId, menuList and icon goes to
                // the screen with the title. Any other isLive value, for example 2, falls through
                // to the generic start at the end.
                if ("com.tencent.gamehelper.ui.league.LeagueActivity".equals(function.target) && function.param.optInt("isLive") == 0)
                {
                    ComponentName componentName = new ComponentName(context, function.target);
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    LeagueItem leagueItem = new LeagueItem();
                    leagueItem.id = function.param.optLong("eId");
                    leagueItem.menuList = function.param.optString("menuList");
                    leagueItem.icon = function.param.optString("icon");
                    intent.putExtra("league_item", leagueItem);
                    intent.putExtra("league_title", function.param.optString("title"));
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                }else{
                    if ("com.tencent.gamehelper.ui.personhomepage.HomePageActivity".equals(function.target))
                    {
                        openPersonalHomePage(context, item, function);
                    }else{
                        if ("com.tencent.gamehelper.ui.moment.SingleMomentActivity".equals(function.target)) {
                            JSONObject jsonObject = function.param;
                            // The moment screen opens only when both item and param are non-null;
                            // otherwise the click does nothing.
                            if ((item != null) && (jsonObject != null))
                            {
                                ComponentName componentName = new ComponentName(context, function.target);
                                Intent intent = new Intent();
                                intent.setComponent(componentName);
                                // scene is 0 when Constants.runMode is positive, and 1 otherwise.
                                intent.putExtra("scene", Constants.runMode>0?0:1);
                                // fromUserId and momentId are read with CommonUtils.getLong and
                                // sent as friendUserId and feedId, alongside item's game id.
                                long fromUserId = CommonUtils.getLong(jsonObject, "fromUserId");
                                long momentId = CommonUtils.getLong(jsonObject, "momentId");
                                intent.putExtra("friendUserId", fromUserId);
                                intent.putExtra("feedGameId", item.f_gameId);
                                intent.putExtra("feedId", momentId);
                                context.startActivity(intent);
                            }
                        }else{
                            if ("com.raltara.ui.WifiSDKUIActivity".equals(function.target))
                            {
                                // An Activity context goes through GSDKManager.StartWifiActivity.
                                // Other contexts open WifiSDKUIActivity only when
                                // TMSDKWifiHelper.InitSucc is true, and nothing happens otherwise.
                                if ((context instanceof Activity))
                                {
                                    GSDKManager.StartWifiActivity((Activity)context);
                                }else if (TMSDKWifiHelper.InitSucc){
                                    Intent intent = new Intent(context, WifiSDKUIActivity.class);
                                    intent.setFlags(268435456);
                                    context.startActivity(intent);
                                }
                            }else{
                                if ("com.tencent.gamehelper.ui.information.InformationCommentActivity".equals(function.target))
                                {
                                    JSONObject jsonObject = function.param;
                                    // Needs both item and param. The screen gets the full param
                                    // text, the iInfoId value read from it, KEY_COMMENT_NEW set to
                                    // 1, gameId and fromButton true.
                                    if ((item != null) && (jsonObject != null))
                                    {
                                        ComponentName componentName = new ComponentName(context, function.target);
                                        Intent intent = new Intent();
                                        intent.setComponent(componentName);
                                        long infoId = CommonUtils.getLong(jsonObject, "iInfoId");
                                        intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", function.param.toString());
                                        intent.putExtra("KEY_INFORMATION_INFO_ID", infoId);
                                        intent.putExtra("KEY_COMMENT_NEW", 1);
                                        intent.putExtra("gameId", item.f_gameId);
                                        intent.putExtra("fromButton",true);
                                        context.startActivity(intent);
                                    }
                                }else{
                                    if ("com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity".equals(function.target)){
                                        JSONObject jsonObject = function.param;
                                        // Needs both item and param. The userId read from param
                                        // and item's game id go to VisitHistoryActivity, along
                                        // with followed_or_visited 0.
                                        if ((item != null) && (jsonObject != null))
                                        {
                                            Intent intent=new Intent(context, VisitHistoryActivity.class);
                                            intent.putExtra("followed_or_visited", 0);
                                            intent.putExtra("userId", CommonUtils.getLong(jsonObject, "userId"));
                                            intent.putExtra("gameId",item.f_gameId);
                                            context.startActivity(intent);
                                        }
                                    }else{
                                        // The condition groups as A || (B && C), so only
                                        // SignInActivity needs an Activity context and a bound
                                        // role. Every other remaining target starts at once,
                                        // without calling isBindRole or showing a prompt.
                                        if((!"com.tencent.gamehelper.ui.signin.SignInActivity".equals(function.target)) || ((context instanceof Activity)) && (isBindRole(item, (Activity) context))){
                                            // The generic start reads item.f_gameId, so item must
                                            // not be null on this path.
                                            ComponentName componentName = new ComponentName(context, function.target);
                                            Intent intent=new Intent();
                                            intent.setComponent(componentName);
                                            intent.putExtra("eventId", function.eventId);
                                            intent.putExtra("modId", function.modId);
                                            intent.putExtra("game_ID", item.f_gameId);
                                            // As in the other openers, a null param is sent as
                                            // "{}" so the target always receives JSON text.
                                            String param="";
                                            if (function.param==null){
                                                param=new JSONObject().toString();
                                            }else{
                                                param = function.param.toString();
                                            }
                                            intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", param);
                                            intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", function.title);
                                            intent.setFlags(268435456);
                                            context.startActivity(intent);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                // live video chat, either directly or from a league that is live
                if ("com.tencent.gamehelper.ui.chat.LiveVideoChatFragment".equals(function.target))
                    groupId = function.param.optLong("groupId");
                else if ("com.tencent.gamehelper.ui.league.LeagueActivity".equals(function.target))
                    groupId = function.param.optLong("vGroupId");
                // param must be non-null on this path. groupId comes from groupId for the chat
                // target and from vGroupId for a live league, and a missing iGroupId yields 0 but
                // is still passed on.
                iGroupId = function.param.optLong("iGroupId");
                // Same gate as openChatRoom: a positive groupId, an Activity context, a bound role
                // and then a current role, with a toast when the role is missing.
                if (groupId > 0L && (context instanceof Activity) && (isBindRole(item, (Activity)context)))
                {
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    if (currentRole == null)
                        ToastUtil.showToast("请先设置聊天角色");
                    else
                        LiveVideoChatFragment.startLiveChat(context, new Intent(), groupId, iGroupId, currentRole.f_roleId, "0");
                }
            }
        } catch (Exception ex) {
            // A failed lookup or start ends the click here, after the stack trace is printed, and
            // the user sees nothing.
            ex.printStackTrace();
        }
    }
}
