/*
 * Applies per-game visual skins to already inflated views by looking up Android resources whose
 * names end in the current game's id. getInstance stores the application context, its Resources
 * and its package name in static fields that every other method reads, so it must run before any
 * skinning call. applySkin reads the current game from AccountMgr and treats the game as default
 * when no "skin_config<gameId>" string resource exists. It then dispatches on the layout id to a
 * per-layout method. Default mode sets fixed resources; skinned mode resolves "<name>_<gameId>"
 * through getSkinResourceId and changes a view only when that lookup is nonzero.
 */
package com.tencent.gamehelper.ui.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

/**
 * Game purpose-built skin manager.
 *
 */
public class GameSkinManager {
    /**
     * Shared state written once inside getInstance's lock and read by every lookup; instance
     * methods rely on these being non-null, so they assume getInstance has already run.
     */
    private static Context context;
    private static Resources resources;
    private static String packageName;
    /**
     * Volatile so a thread that sees a non-null instance also sees the context, resources and
     * packageName fields assigned before it in getInstance.
     */
    private static volatile GameSkinManager instance;
    /**
     * Attribute state sets that pair pressed, checked or selected with enabled, in the int[] form
     * used by state lists.
     */
    private static final int[] PRESSED_ENABLED_STATE = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static final int[] CHECKED_ENABLED_STATE = {android.R.attr.state_checked, android.R.attr.state_enabled};
    private static final int[] SELECTED_ENABLED_STATE = {android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Private so the only way to obtain the manager is getInstance, which also initialises the
     * static fields.
     */
    private GameSkinManager() {
    }

    /**
     * Double-checked lazy singleton: the outer null check skips the lock once created, and the
     * inner check returns the instance another thread built while this one waited for the lock.
     */
    public static GameSkinManager getInstance() {
        if (instance == null) {
            synchronized (GameSkinManager.class) {
                if (instance != null) {
                    return instance;
                }
                // The static fields are filled before instance is assigned, so no caller can get
                // an instance whose resources are still null.
                context = AppEnv.getInstance().getContext();
                resources = context.getResources();
                packageName = context.getPackageName();
                instance = new GameSkinManager();
            }
        }
        return instance;
    }

    /**
     * Applies the skin for the given layout resource to the view.
     *
     * @param layoutId Layout resource id.
     * @param view The item layout view.
     */
    public void applySkin(int layoutId, View view) {
        // Passes showRoleCard as false, so a toolbox layout skinned through this overload always
        // takes the scanner branch.
        applySkin(layoutId, view, false);
    }

    /**
     * Returns quietly when there is no current game or no view, and layout ids without a case
     * leave the view untouched. Every branch method calls findViewById and casts without null
     * checks, so the view must be the inflated layout named by layoutId.
     */
    public void applySkin(int layoutId, View view, boolean showRoleCard) {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem == null || view == null) {
            return;
        }
        // If there is no skin config for the current game, the default skin is applied.
        boolean isDefault = resources.getIdentifier("skin_config" + gameItem.f_gameId, "string",
                context.getPackageName()) > 0 ? false : true;
        // Example for game id 7: the default check looks for a string named "skin_config7", while
        // component lookups look for names such as "base_title_bar_drawable_bg_7".
        int gameId = gameItem.f_gameId;
        // Each case matches a layout resource id and hands the same gameId and isDefault to one
        // branch method; only the toolbox case also receives showRoleCard.
        switch (layoutId) {
            case R.layout.main_drawer:
                applyMainTabSkin(gameId, view, isDefault);
                break;
            case R.layout.fragment_role_card:
                applyRoleCardSkin(gameId, view, isDefault);
                break;
            case R.layout.popup_windows:
                applyPopupSkin(gameId, view, isDefault);
                break;
            case R.layout.fragment_information:
                applyInformationTabSkin(gameId, view, isDefault);
                break;
            case R.layout.information:
                applyInformationSkin(gameId, view, isDefault);
                break;
            case R.layout.toolbox_layout:
                applyToolboxSkin(gameId, view, isDefault, showRoleCard);
                break;
            case R.layout.slide_menu_content:
                applySlideMenuSkin(gameId, view, isDefault);
                break;
            case R.layout.fragment_message:
                applyMessageSkin(gameId, view, isDefault);
                break;
            case R.layout.contact_layout:
                applyContactSkin(gameId, view, isDefault);
                break;
            case R.layout.main_function_item:
                applyMainFunctionSkin(gameId, view, isDefault);
                break;
            case R.layout.activity_information_comment:
                applyCommentSkin(gameId, view, isDefault);
                break;
            case R.layout.information_detail:
                applyInformationDetailSkin(gameId, view, isDefault);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the bottom tab skin.
     */
    private void applyMainTabSkin(int gameId, View view, boolean isDefault) {
        // The layout must contain R.id.main_tab; a missing view makes the loop below throw a
        // NullPointerException.
        RadioGroup rgMainTab = (RadioGroup) view.findViewById(R.id.main_tab);
        int childCount = rgMainTab.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Every child is cast to RadioButton, so any other kind of child view in the group
            // throws ClassCastException.
            RadioButton rb = (RadioButton) rgMainTab.getChildAt(i);
            if (isDefault) {
                rb.setBackgroundResource(R.drawable.main_bottom_btn_bg);
            } else {
                // The skinned branch uses one fixed drawable, not a game-suffixed lookup, so every
                // non-default game gets the same tab button background.
                rb.setBackgroundResource(R.drawable.main_bottom_btn_bg_10012);
            }
        }
        int rgMainTabBg = 0;
        if (isDefault) {
            rgMainTab.setBackgroundResource(R.color.base_main_bottom_tab_bg);
        } else {
            // Looks up "base_main_bottom_tab_bg_<gameId>" as a color; when absent, the group keeps
            // whatever background it already had.
            if ((rgMainTabBg = getSkinResourceId("base_main_bottom_tab_bg", gameId, "color")) != 0) {
                rgMainTab.setBackgroundResource(rgMainTabBg);
            }
        }
    }

    /**
     * Sets the role card title bar skin.
     */
    private void applyRoleCardSkin(int gameId, View view, boolean isDefault) {
        // Skins only the role card title view. Default mode sets the shared title bar drawable,
        // and skinned mode sets it only if a game-suffixed drawable exists.
        View rlRoleCardTitle = view.findViewById(R.id.tgt_rolecard_title_view);
        int rlRoleCardTitleBg = 0;
        if (isDefault) {
            rlRoleCardTitle.setBackgroundResource(R.drawable.base_title_bar_drawable_bg);
        } else {
            if ((rlRoleCardTitleBg = getSkinResourceId("base_title_bar_drawable_bg", gameId,
                    "drawable")) != 0) {
                rlRoleCardTitle.setBackgroundResource(rlRoleCardTitleBg);
            }
        }
    }

    /**
     * Has no body, so the popup_windows case in applySkin leaves the view unchanged.
     */
    private void applyPopupSkin(int gameId, View view, boolean isDefault) {
        // Skin for the popup.
    }

    /**
     * showRoleCard decides which widget set is touched: the role card texts and shapes, or the
     * scanner area with its image and divider. Default mode sets backgrounds and text colors on
     * the chosen set. Skinned mode overrides only resources that exist for the game.
     */
    private void applyToolboxSkin(int gameId, View view, boolean isDefault, boolean showRoleCard) {
        /*
         * One text color is used for the role card texts or the scanner texts.
         */
        if (isDefault) {
            // Resolved once to an int color and reused for every text in whichever branch runs.
            int textColorId = R.color.toolbox_rolecard_sacnner_text;
            int textColor = resources.getColor(textColorId);
            if (showRoleCard) {
                // The role card ids must all exist in the view when showRoleCard is true; this
                // branch also casts tgt_myrole_iv_level to TextView.
                view.findViewById(R.id.tgt_myrole_iv_server).setBackgroundResource(
                        R.drawable.home_myroel_server_shape);
                view.findViewById(R.id.iv_club).setBackgroundResource(R.drawable.home_myroel_shape);
                ((TextView) view.findViewById(R.id.tgt_myrole_tv_role_name)).setTextColor(
                        textColor);
                ((TextView) view.findViewById(R.id.tgt_myrole_tv_server)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tgt_myrole_iv_level)).setBackgroundResource(
                        R.drawable.home_myroel_shape);
                ((TextView) view.findViewById(R.id.tgt_myrole_tv_level)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tgt_myrole_tv_career)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tgt_myrole_tv_bangpai)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tgt_myrole_tv_officialPosName)).setTextColor(
                        textColor);
            } else {
                // The scanner and the role card container get the same background color.
                view.findViewById(R.id.tgt_id_toolbox_scanner).setBackgroundResource(
                        R.color.toolbox_rolecard_scanner_bg);
                view.findViewById(R.id.tgt_toolbox_rolecard_view).setBackgroundResource(
                        R.color.toolbox_rolecard_scanner_bg);
                ((ImageView) view.findViewById(R.id.tgt_toolbox_iv_scanner)).setImageResource(
                        R.drawable.toolbox_scanner_img);
                view.findViewById(R.id.tgt_toolbox_scanner_divider).setBackgroundResource(
                        R.color.toolbox_scanner_divider);
                ((TextView) view.findViewById(R.id.tgt_toolbox_tv_scanner)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tgt_toolbox_tv_no_role)).setTextColor(textColor);
            }
        } else {
            // In skinned mode the role card shapes are never set; only its text colors can change,
            // in the shared block below.
            if (!showRoleCard) {
                int toolboxScannerBgResId = 0;
                // One game color is applied to both the scanner area and the role card container,
                // matching the default branch.
                if ((toolboxScannerBgResId = getSkinResourceId("toolbox_rolecard_scanner_bg",
                        gameId, "color")) != 0) {
                    view.findViewById(R.id.tgt_id_toolbox_scanner).setBackgroundResource(
                            toolboxScannerBgResId);
                    view.findViewById(R.id.tgt_toolbox_rolecard_view).setBackgroundResource(
                            toolboxScannerBgResId);
                }
                // Scanner image
                int toolboxIvScannerResId = 0;
                if ((toolboxIvScannerResId = getSkinResourceId("toolbox_scanner_img", gameId,
                        "drawable")) != 0) {
                    ((ImageView) view.findViewById(R.id.tgt_toolbox_iv_scanner)).setImageResource(
                            toolboxIvScannerResId);
                }
                // Scanner divider line
                int scannerDividerResId = 0;
                if ((scannerDividerResId = getSkinResourceId("toolbox_scanner_divider", gameId, "color")) != 0) {
                    view.findViewById(R.id.tgt_toolbox_scanner_divider).setBackgroundResource(
                            scannerDividerResId);
                }
            }
            // Text color of the role card or scanner texts
            int scannerTextColorResId = 0;
            // This lookup is shared by both branches; if the game has no such color, all texts
            // keep their current colors.
            if ((scannerTextColorResId = getSkinResourceId("toolbox_rolecard_sacnner_text", gameId,
                    "color")) != 0) {
                // getColor converts the resource id to a packed ARGB int, which is what
                // setTextColor expects.
                int scannerTextColor = resources.getColor(scannerTextColorResId);
                if (showRoleCard) {
                    ((TextView) view.findViewById(R.id.tgt_myrole_tv_role_name)).setTextColor(
                            scannerTextColor);
                    ((TextView) view.findViewById(R.id.tgt_myrole_tv_server)).setTextColor(
                            scannerTextColor);
                    ((TextView) view.findViewById(R.id.tgt_myrole_tv_level)).setTextColor(
                            scannerTextColor);
                    ((TextView) view.findViewById(R.id.tgt_myrole_tv_career)).setTextColor(
                            scannerTextColor);
                    ((TextView) view.findViewById(R.id.tgt_myrole_tv_bangpai)).setTextColor(
                            scannerTextColor);
                    ((TextView) view.findViewById(R.id.tgt_myrole_tv_officialPosName)).setTextColor(
                            scannerTextColor);
                } else {
                    ((TextView) view.findViewById(R.id.tgt_toolbox_tv_scanner)).setTextColor(
                            scannerTextColor);
                    ((TextView) view.findViewById(R.id.tgt_toolbox_tv_no_role)).setTextColor(
                            scannerTextColor);
                }
            }
        }
    }

    /**
     * Sets the information tab title bar skin.
     */
    private void applyInformationTabSkin(int gameId, View view, boolean isDefault) {
        // Same pattern as the role card title: a fixed title bar drawable by default, or the
        // game-suffixed one when it resolves.
        View informationTabItemsView = view.findViewById(R.id.tgt_information_tab_items_view);
        if (isDefault) {
            informationTabItemsView.setBackgroundResource(R.drawable.base_title_bar_drawable_bg);
        } else {
            int titleBgResId = 0;
            if ((titleBgResId = getSkinResourceId("base_title_bar_drawable_bg", gameId, "drawable")) != 0) {
                informationTabItemsView.setBackgroundResource(titleBgResId);
            }
        }
    }

    /**
     * Information details page skin; nothing is applied.
     */
    private void applyInformationDetailSkin(int gameId, View view, boolean isDefault) {
    }

    /**
     * Skins the slide menu title view with the title bar drawable, using the same default or
     * game-suffixed rule as the other title bars.
     */
    private void applySlideMenuSkin(int gameId, View view, boolean isDefault) {
        View rlMenuContentTitle = view.findViewById(R.id.tgt_menu_content_title_view);
        int rlMenuContentTitleBg = 0;
        if (isDefault) {
            rlMenuContentTitle.setBackgroundResource(R.drawable.base_title_bar_drawable_bg);
        } else {
            if ((rlMenuContentTitleBg = getSkinResourceId("base_title_bar_drawable_bg", gameId,
                    "drawable")) != 0) {
                rlMenuContentTitle.setBackgroundResource(rlMenuContentTitleBg);
            }
        }
    }

    /**
     * Sets the message page title bar and tab skin.
     */
    private void applyMessageSkin(int gameId, View view, boolean isDefault) {
        // Session is the left tab and contact the right, which is why each gets the matching left
        // or right selector in both modes.
        View msgTitleBgLayout = view.findViewById(R.id.msg_title_layout);
        // Tab radio buttons
        RadioButton rbContact = (RadioButton) view.findViewById(R.id.rb_contact);
        RadioButton rbSession = (RadioButton) view.findViewById(R.id.rb_session);
        if (isDefault) {
            msgTitleBgLayout.setBackgroundResource(R.drawable.base_title_bar_drawable_bg);
            rbContact.setBackgroundResource(R.drawable.main_tab_rb_right_selector);
            rbSession.setBackgroundResource(R.drawable.main_tab_rb_left_selector);
            // getDimension returns pixels as a float, and the cast truncates it.
            int padding = (int) resources.getDimension(R.dimen.message_tab_padding);
            // Default padding leaves the inner edges at zero. With 10px, contact gets (0,10,10,10)
            // and session gets (10,10,0,10).
            rbContact.setPadding(0, padding, padding, padding);
            rbSession.setPadding(padding, padding, 0, padding);
            // One ColorStateList is shared by both tabs so their checked and unchecked text colors
            // stay the same.
            ColorStateList cslTab = resources.getColorStateList(R.color.message_tab_text_selector);
            rbContact.setTextColor(cslTab);
            rbSession.setTextColor(cslTab);
            rbContact.setText(resources.getString(R.string.contact_tab_name));
            rbSession.setText(resources.getString(R.string.session_tab_name));
        } else {
            int msgTitleViewBgId = 0;
            if ((msgTitleViewBgId = getSkinResourceId("base_title_bar_drawable_bg", gameId,
                    "drawable")) != 0) {
                msgTitleBgLayout.setBackgroundResource(msgTitleViewBgId);
            }
            // Each resource below is looked up separately, so a game may override any subset and
            // the rest keep their current values.
            int tabRbLeftSelectorId = 0;
            if ((tabRbLeftSelectorId = getSkinResourceId("main_tab_rb_left_selector", gameId,
                    "drawable")) != 0) {
                rbSession.setBackgroundResource(tabRbLeftSelectorId);
            }
            int tabRbRightSelectorId = 0;
            if ((tabRbRightSelectorId = getSkinResourceId("main_tab_rb_right_selector", gameId,
                    "drawable")) != 0) {
                rbContact.setBackgroundResource(tabRbRightSelectorId);
            }
            int tabPaddingId = 0;
            // Skinned padding zeroes both horizontal sides. With 10px, both tabs get (0,10,0,10),
            // unlike the outer-side padding in default mode.
            if ((tabPaddingId = getSkinResourceId("message_tab_padding", gameId, "dimen")) != 0) {
                int padding = (int) resources.getDimension(tabPaddingId);
                rbContact.setPadding(0, padding, 0, padding);
                rbSession.setPadding(0, padding, 0, padding);
            }
            int tabTextColorId = 0;
            if ((tabTextColorId = getSkinResourceId("message_tab_text_selector", gameId, "color")) != 0) {
                // Each tab gets its own getColorStateList call, while the default branch shares
                // one instance.
                rbContact.setTextColor(resources.getColorStateList(tabTextColorId));
                rbSession.setTextColor(resources.getColorStateList(tabTextColorId));
            }
            int tgtSessionTabId = 0;
            // Tab labels can also differ per game through "session_tab_name_<gameId>" and
            // "contact_tab_name_<gameId>" strings.
            if ((tgtSessionTabId = getSkinResourceId("session_tab_name", gameId, "string")) != 0) {
                rbSession.setText(resources.getString(tgtSessionTabId));
            }
            int tgtContactTabId = 0;
            if ((tgtContactTabId = getSkinResourceId("contact_tab_name", gameId, "string")) != 0) {
                rbContact.setText(resources.getString(tgtContactTabId));
            }
        }
    }

    /**
     * Sets the contact list refresh color.
     */
    private void applyContactSkin(int gameId, View view, boolean isDefault) {
        // The layout must contain tgt_contact_refresh_layout as a SwipeRefreshLayout, or the cast
        // or the calls below fail.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.tgt_contact_refresh_layout);
        if (isDefault) {
            // Passing a single color resource makes the refresh spinner use that one color.
            swipeRefreshLayout.setColorSchemeResources(R.color.information_refresh_circle);
        } else {
            int infoRefreshCircleId = 0;
            if ((infoRefreshCircleId = getSkinResourceId("information_refresh_circle", gameId, "color")) != 0) {
                swipeRefreshLayout.setColorSchemeResources(infoRefreshCircleId);
            }
        }
    }

    /**
     * Set the functional-name fields and background.
     */
    private void applyMainFunctionSkin(int gameId, View view, boolean isDefault) {
        // The background goes on the item's root view itself, while the text color goes on its
        // name TextView.
        TextView tvName = (TextView) view.findViewById(R.id.tgt_id_main_f_name);
        if (isDefault) {
            view.setBackgroundResource(R.drawable.main_function_btn_bg);
            tvName.setTextColor(resources.getColor(R.color.toolbox_function_item_text));
        } else {
            int textColorId = 0;
            // textColorId first holds the drawable id for the background and is then reused for
            // the text color id.
            if ((textColorId = getSkinResourceId("main_function_btn_bg", gameId, "drawable")) != 0) {
                view.setBackgroundResource(textColorId);
            }
            if ((textColorId = getSkinResourceId("toolbox_function_item_text", gameId, "color")) != 0) {
                tvName.setTextColor(resources.getColor(textColorId));
            }
        }
    }

    private void applyCommentSkin(int gameId, View view, boolean isDefault) {
        // The comment and information layouts both use R.id.swipe_container and the same
        // "information_refresh_circle" color, so their spinners match.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        if (isDefault) {
            // Default refresh color
            refreshLayout.setColorSchemeResources(R.color.information_refresh_circle);
        } else {
            int infoRefreshCircleId = 0;
            if ((infoRefreshCircleId = getSkinResourceId("information_refresh_circle", gameId, "color")) != 0) {
                refreshLayout.setColorSchemeResources(infoRefreshCircleId);
            }
        }
    }

    /**
     * Sets the information list refresh circle color.
     */
    private void applyInformationSkin(int gameId, View view, boolean isDefault) {
        // Identical to the comment skin; a game-suffixed color replaces the default only when it
        // exists.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        if (isDefault) {
            // Default refresh color
            swipeRefreshLayout.setColorSchemeResources(R.color.information_refresh_circle);
        } else {
            int infoRefreshCircleId = 0;
            if ((infoRefreshCircleId = getSkinResourceId("information_refresh_circle", gameId, "color")) != 0) {
                swipeRefreshLayout.setColorSchemeResources(infoRefreshCircleId);
            }
        }
    }

    /**
     * Sets the background based on the name of the background resource.
     *
     * @param view To change the background of the view.
     * @param resIdName The background resource name.
     */
    public void setBackgroundSkin(View view, String resIdName) {
        // Treats resIdName as a drawable and resolves it for the current game.
        setBackgroundSkin(view, resIdName, "drawable");
    }

    /**
     * According to the name of the background resource, set the background of the view.
     *
     * @param view The view that needs to change the background.
     * @param resIdName The background resource name.
     * @param gameId The game id. If <= 0, the current game's id is used.
     */
    public void setBackgroundSkin(View view, String resIdName, int gameId) {
        // Lets the caller skin for a given game, for example one other than the current game.
        setBackgroundSkin(view, resIdName, "drawable", gameId);
    }

    /**
     * Resolves the name as a color resource but still applies it with setBackgroundResource, so
     * the color fills the view's background.
     */
    public void setColorSkin(View view, String resIdName) {
        setBackgroundSkin(view, resIdName, "color");
    }

    private void setBackgroundSkin(View view, String resIdName, String resType) {
        // -1 makes the four-argument overload read the current game from AccountMgr.
        setBackgroundSkin(view, resIdName, resType, -1);
    }

    /**
     * Tries the game-suffixed name, then the plain name, and leaves the background unchanged if
     * neither exists. Example: "header_bg" with game 7 tries "header_bg_7", then "header_bg". A
     * non-positive gameId with no current game returns without changes.
     */
    private void setBackgroundSkin(View view, String resIdName, String resType, int gameId) {
        if (gameId <= 0) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem == null) {
                return;
            }
            gameId = gameItem.f_gameId;
        }
        int res = 0;
        if ((res = getSkinResourceId(resIdName, gameId, resType)) != 0) {
            view.setBackgroundResource(res);
        } else {
            // Unlike applySkin, this fallback lets callers use one name for both skinned and
            // default resources.
            if ((res = resources.getIdentifier(resIdName, resType, packageName)) != 0) {
                view.setBackgroundResource(res);
            }
        }
    }

    /**
     * Sets a compound drawable on one edge based on the name of the drawable resource.
     *
     * @param tv The TextView.
     * @param resIdName The drawable resource name.
     * @param edge Specifies the edge position.
     * @param px The padding between the drawable and the text, in pixels.
     */
    public void setDrawableSkin(TextView tv, String resIdName, Direction edge, int px) {
        // Has no unsuffixed fallback: if "<resIdName>_<gameId>" is not a drawable, the TextView
        // and its padding stay unchanged.
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem == null) {
            return;
        }
        int res = 0;
        int gameId = gameItem.f_gameId;
        if ((res = getSkinResourceId(resIdName, gameId, "drawable")) != 0) {
            Drawable dr = resources.getDrawable(res);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set from its
            // minimum size first; otherwise the drawable could be drawn with empty bounds.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            // Each case passes null for the other three edges, so setting one edge clears any
            // compound drawables already on the others.
            switch (edge) {
                case LEFT:
                    tv.setCompoundDrawables(dr, null, null, null);
                    break;
                case TOP:
                    tv.setCompoundDrawables(null, dr, null, null);
                    break;
                case RIGHT:
                    tv.setCompoundDrawables(null, null, dr, null);
                    break;
                case BOTTOM:
                    tv.setCompoundDrawables(null, null, null, dr);
                    break;
            }
            // The padding is applied only when a drawable was found and set.
            tv.setCompoundDrawablePadding(px);
        }
    }

    /**
     *  Set the theme of Activity according to the name of the theme.
     *
     *  @param activity The activity to set the theme on.
     *  @param themeName The name of the theme.
     */
    public void setThemeSkin(Activity activity, String themeName) {
        // Activity.setTheme affects views inflated afterwards, so callers normally call this
        // before setContentView.
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem == null || activity == null) {
            return;
        }
        int res = 0;
        // Tries the game-suffixed style first, then the plain theme name; if neither exists, the
        // activity keeps its current theme.
        if ((res = getSkinResourceId(themeName, gameItem.f_gameId, "style")) != 0) {
            activity.setTheme(res);
        } else {
            if ((res = resources.getIdentifier(themeName, "style", packageName)) != 0) {
                activity.setTheme(res);
            }
        }
    }

    /**
     * Gets the skin resource identifier based on the resource name,
     * the game id, and the resource type.
     *
     * @param resIdName
     *            The resource name.
     * @param gameId
     *            The game's id.
     * @param resType
     *            The resource type.
     * @return The resource identifier.
     */
    private int getSkinResourceId(String resIdName, int gameId, String resType) {
        // Builds "<resIdName>_<gameId>", for example "toolbox_scanner_img_7", and returns 0 when
        // the package has no resource of that type and name; every caller treats 0 as "keep the
        // current value".
        return resources.getIdentifier(resIdName + "_" + gameId, resType, packageName);
    }
}
