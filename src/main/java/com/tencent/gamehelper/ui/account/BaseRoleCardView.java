/*
 * Base class for per-game role card views: a FrameLayout that inflates a subclass layout and fills
 * it from a role JSON object. The constructor inflates getLayoutId() and calls bindView, but
 * roleData is still null at that point. Nothing is bound until setRoleData parses the JSON and
 * calls refreshView. bindView lets the subclass fill its own views through bindSubViews, then sets
 * the web tag, the main-role tag and the card background. createCardWithStyle maps a game id to a
 * subclass, and clicks on the role icon are forwarded to a JsonResultCallback.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

import org.json.JSONException;
import org.json.JSONObject;

// 抽象基类
public abstract class BaseRoleCardView extends FrameLayout  implements View.OnClickListener{
    /**
     * The "data" object of the last JSON passed to setRoleData; it stays null until a parse
     * succeeds.
     */
    protected JSONObject roleData;
    protected String roleName;
    protected int userId;
    protected int areaId;
    protected int roleType;
    protected int serverId;
    /**
     * Style passed by the creator; createCard passes 1.
     */
    protected int style;
    /**
     * The value -1 means no index has been set.
     */
    protected int selectedIndex;
    /**
     * Must be set before setRoleData, because bindView attaches the icon click handler only when
     * this field is non-null at bind time.
     */
    private JsonResultCallback roleIconListener;
    protected DisplayImageOptions displayOptions;
    public BaseRoleCardView(Context context,int style) {
        super(context);
        roleName = "???";
        this.style = 1;
        roleIconListener = null;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar_icon)
                .showImageForEmptyUri(R.drawable.default_avatar_icon)
                .showImageOnFail(R.drawable.default_avatar_icon).build();
        this.style = style;
        selectedIndex = -1;
        int layoutId = getLayoutId();
        addView(LayoutInflater.from(context).inflate(layoutId, null));
        bindView();
    }

    /**
     * Layout inflated once by the constructor. It is called from the base constructor, so subclass
     * fields set in their declarations are not yet assigned when it runs.
     */
    protected abstract int getLayoutId();

    // 绑定View的其他元素
    protected abstract void bindSubViews();

    // 绑定View
    protected void bindView() {
        if(roleData == null) {
            return;
        }
        bindSubViews();
        // The web tag is optional in a layout and is null-checked. The card and the main-role tag
        // are used without a check.
        View webView = this.findViewById(R.id.webviewtag);
        String roleUrl = this.roleData.optString("roleUrl");
        String roleId = this.roleData.optString("roleId");
        this.userId = this.roleData.optInt("userId");
        View card;
        View mainRoleTag;
        try {
            card = this.findViewById(R.id.tgt_myrole_card_view);
            mainRoleTag = this.findViewById(R.id.tgt_myrole_tv_main_role);
            if(this.roleIconListener != null && this.roleData != null && JsonResultCallback.class.isInstance(this.roleIconListener)) {
                this.findViewById(R.id.tgt_myrole_iv_role_icon).setOnClickListener(this);
            }

            // Example: a role with a roleId but an empty roleUrl hides the web tag and gets the
            // plain background. With both set, the web tag shows and the selector background is
            // used. roleType 0 marks the main role in either case.
            if(TextUtils.isEmpty(roleId)||TextUtils.isEmpty(roleUrl)) {
                if(webView != null) {
                    webView.setVisibility(View.GONE);
                }

                if(this.roleType == 0) {
                    mainRoleTag.setVisibility(View.VISIBLE);
                    card.setBackgroundResource(R.drawable.role_card_main_bg);
                }
                else {
                    mainRoleTag.setVisibility(View.GONE);
                    card.setBackgroundResource(R.drawable.role_card_common_bg);
                }
            }
            else {
                if(webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }

                if(this.roleType == 0) {
                    mainRoleTag.setVisibility(View.VISIBLE);
                    card.setBackgroundResource(R.drawable.role_card_main_selector);
                }
                else {
                    mainRoleTag.setVisibility(View.GONE);
                    card.setBackgroundResource(R.drawable.role_card_common_selector);
                }
            }

            // The main-role tag gets a skin looked up by area id.
            GameSkinManager.getInstance().setBackgroundSkin(mainRoleTag, "roledcard_main_bg", this.areaId);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

    }

    protected void refreshView() {
        this.bindView();
    }

    public int getUserId() {
        return this.userId;
    }

    public void setRoleIconListener(JsonResultCallback listener) {
        roleIconListener=listener;
    }

    /**
     * A string that fails to parse, or lacks a "data" object, keeps the previous roleData. The ids
     * are still stored and the view is still rebound.
     */
    public void setRoleData(String data,int areaId, int serverId, int roleType) {
        try {
            this.roleData = new JSONObject(data).getJSONObject("data");
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }
        catch(Exception ex2) {
            ex2.printStackTrace();
        }

        this.areaId = areaId;
        this.serverId = serverId;
        this.roleType = roleType;
        this.refreshView();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Maps a game id to its card subclass. Any id not listed gives null, so callers get no view
     * for those games.
     */
    public static BaseRoleCardView createCardWithStyle(int gameId, int type, Context context) {
        BaseRoleCardView view = null;
        switch(gameId){
            case 10003: {
                view= new NbaRoleCardView(context, type);
                break;
            }
            case 10008: {
                view= new ShangguRoleCardView(context, type);
                break;
            }
            case 10007: {
                view= new DaoFengRoleCardView(context, type);
                break;
            }
            case 10026: {
                view= new WangPaiRoleCardView(context, type);
                break;
            }
            case 10002: {
                view= new TiandaoRoleCardView(context, type);
                break;
            }
            case 10016: {
                view= new QiangShenJiRoleCardView(context, type);
                break;
            }
            case 10022: {
                view= new DouZhanShenRoleCardView(context, type);
                break;
            }
            case 10010: {
                view= new CodRoleCardView(context, type);
                break;
            }
            case 10021: {
                view= new XuanWuRoleCardView(context, type);
                break;
            }
            case 10027: {
                view = new ZZLeiTingRoleCardView(context, type);
                break;
            }
            case 10025: {
                view= new XunXianRoleCardView(context, type);
                break;
            }
            case 10017: {
                view= new YulongRoleCardView(context, type);
                break;
            }
            case 10006: {
                view= new YinSuRoleCardView(context, type);
                break;
            }
            case 10023: {
                view= new JifengRoleCardView(context, type);
                break;
            }
            case 10018: {
                view= new XuanYuanRoleCardView(context, type);
                break;
            }
            case 10012: {
                view= new NizhanRoleCardView(context, type);
                break;
            }
            case 10020: {
                view= new QQXuanWuRoleCardView(context, type);
                break;
            }
            case 10015: {
                view= new HuoyingRoleCardView(context, type);
                break;
            }
            case 10001: {
                view= new BnsRoleCardView(context, type);
                break;
            }
            case 10024: {
                view= new DaShiRoleCardView(context, type);
                break;
            }
            default:
                break;
        }

        return view;
    }

    /**
     * Same as createCardWithStyle with style 1.
     */
    public static BaseRoleCardView createCard(int gameId, Context context) {
        return createCardWithStyle(gameId, 1, context);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tgt_myrole_iv_role_icon: {
                // The callback fires only when the role's userId equals the logged-in platform
                // user's id, so icon taps on other users' cards do nothing.
                String roleUserId = this.roleData.optString("userId");
                if(TextUtils.equals(AccountMgr.getInstance().getPlatformAccountInfo().userId,roleUserId)){
                roleIconListener.onResult(roleData);
                }

                break;
            }
        }
    }
}
