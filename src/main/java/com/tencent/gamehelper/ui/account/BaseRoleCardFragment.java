/*
 * Base view for a single game-role card: a FrameLayout that inflates the subclass's layout, holds
 * the role's identity and UI state, and lets the subclass bindView once a RoleDataProvider is
 * present. createCard is the factory that picks the concrete card class from cardType. Callers
 * build a card, then set its provider, role info and callback. Binding happens through refresh()
 * or reload(), which check again that the provider is set. The lifecycle and display hooks do
 * nothing here and are left for subclasses to override.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.gamehelper.ui.personhomepage.RoleCard;
import com.tencent.gamehelper.ui.personhomepage.RoleListCache;

/**
 * 角色卡片的基类
 */
public abstract class BaseRoleCardFragment extends FrameLayout implements RoleCard {

    protected View rootView;
    protected int roleId = 0;
    /**
     * userId and areaId hold -1 until setRoleInfo supplies real values.
     */
    protected long userId = -1;
    protected long areaId = -1;
    public int cardType;
    protected Context context;
    protected Activity activity;
    protected int cardPosition;
    /**数据提供*/
    protected RoleDataProvider dataProvider;
    protected RoleListCache callback;
    /**
     * Starts as an empty array, but setRoleInfo swaps in the caller's own instance, so later
     * changes the caller makes to it show up here.
     */
    protected SparseArray extraData = new SparseArray();
    /**
     * selected, inEditMode and loaded are only stored by the base class; its own code never reads
     * them.
     */
    protected boolean selected  = false;
    protected boolean inEditMode = false;
    protected boolean loaded = false;
    /** 角色头部 */
    protected LinearLayout headerContainer;

    /**
     * 构造函数。每一类游戏卡片都不同
     */
    public BaseRoleCardFragment(Activity activity, Context context, int roleId, int cardType) {
        super(context);
        this.roleId = roleId;
        this.cardType = cardType;
        // getLayoutId runs while this base constructor is still executing, before any subclass
        // field initializer or constructor body. An override must therefore not depend on subclass
        // fields.
        int layoutId = getLayoutId();
        this.context = context;
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout_ attributes; addView then gives the
        // view FrameLayout's default params, which fill the card.
        rootView = inflater.inflate(layoutId, null);
        addView(rootView);

        // Nothing in the base class sets dataProvider before this point, so binding normally waits
        // for refresh() after setDataProvider.
        loadIfReady();
    }

    /**
     * 设置可识别userId信息
     * @param cardType 角色卡片类型
     * @param extraData 需要特殊处理的字段信息
     */
    public void setRoleInfo(long userId, long areaId, int cardType, SparseArray extraData) {
        // Stores identity only and does not rebind, so call refresh() afterwards for the card to
        // show the new role. cardType can replace the constructor's value here, but the layout
        // already inflated stays.
        this.userId = userId;
        this.areaId = areaId;
        this.cardType = cardType;
        this.extraData = extraData;
    }

    /**
     * 外部通过该方法，主动通知卡片刷新自身
     */
    public void refresh() {
        // Same as reload(): it binds only if a provider has been set, so calling it earlier does
        // nothing.
        reload();
    }

    public void setDataProvider(RoleDataProvider provider) {
        // Setting the provider does not bind by itself; refresh() or reload() has to follow.
        dataProvider = provider;
    }

    public void setCallback(RoleListCache handler) {
        callback = handler;
    }

    protected abstract int getLayoutId();
    protected abstract void bindView();

    public void onResume() {
    }

    public void onPause() {
    }

    public void setTitle(String title) {
    }

    /**
     * Ignores its argument; the parameter shadows the extraData field and does not replace it.
     */
    public void setData(Object extraData) {

    }

    public void onDestroy() {
    }

    public void setCardSelected(boolean selected) {
        this.selected = selected;
    }



    protected void reload() {
        loadIfReady();
    }

    private void loadIfReady() {
        // The single guard for bindView: the constructor, refresh and reload all pass through
        // here, so bindView can assume dataProvider is non-null.
        if(dataProvider != null) {
            bindView();
        }
    }

    public void setCardPosition(int pos) {
        cardPosition = pos;
    }

    /**
     * 设置卡片编辑状态
     */
    public void setInEditMode(boolean editing) {
        inEditMode = editing;
    }

    /**
     * 角色列表生产工厂，所有角色卡片统一放这里，通过cardType区分
     */
    public static BaseRoleCardFragment createCard(int cardType, int roleId, Context context, Activity activity) {
        BaseRoleCardFragment roleCard = null;
        // Only 10012 and 20001 get dedicated classes. Every other listed code and any unlisted
        // one, such as 10005, falls to CommonRoleCardFragment, so the result is never null. The
        // parameter order here puts cardType and roleId first, unlike the constructors.
        switch(cardType) {

            case 10001:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10002:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);

                break;
            case 10003:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10006:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10007:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10008:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10010:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10012:
                roleCard = new NiZhanRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10013:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10015:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10016:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);

                break;
            case 10017:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10018:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);

                break;
            case 10020:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10021:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10022:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10023:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10024:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10025:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10026:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);

                break;
            case 10027:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10028:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10029:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);

                break;
            case 10030:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10031:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 10032:
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
            case 20001:
                roleCard = new SmobaRoleCardFragment(activity, context, roleId, cardType);
                break;
            default:
                //其他类型游戏公用同一个卡片模版
                roleCard = new CommonRoleCardFragment(activity, context, roleId, cardType);
                break;
        }
        return roleCard;
    }

    public void onDetach() {

    }


    public void setHeaderContainer(LinearLayout topContainer) {
        this.headerContainer = topContainer;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
