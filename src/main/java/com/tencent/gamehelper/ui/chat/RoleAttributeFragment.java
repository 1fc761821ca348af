/*
 * Shows a role's attribute home page in a swipe-to-refresh list, either for the user's own current
 * role or for another contact's role, with a bottom bar for chatting, removing a blacklist entry
 * or sharing the app. onViewCreated builds the presenter, then runs initViews, initData and
 * initRoleList in that order. initData reads the intent and account state into contactPrimaryKey,
 * currentRoleId and the shared functionAdapter ids, and initRoleList uses them before setupList
 * creates the page logic and header for the current game and starts loading. When role info
 * arrives through onRoleInfoLoaded, the target user id, chat flag and real user id are stored, and
 * updateBottomBar recomputes which buttons show. A QR code image is cached to a file keyed by area
 * and session, and the share dialog attaches it when the file exists.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.adapter.HomePageAdapter;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;
import com.tencent.gamehelper.ui.personhomepage.presenter.PageLogicFactory;
import com.tencent.gamehelper.ui.personhomepage.view.HomePageBaseListView;
import com.tencent.gamehelper.ui.personhomepage.view.HomePageHeaderView;
import com.tencent.gamehelper.utils.AccountUtils;
import com.tencent.gamehelper.util.BitmapUtil;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.view.ShareChannelDialog;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleAttributeFragment extends HomePageBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private View sendMsgLayout;
    private View shareAppBtn;
    private View removeBlacklistBtn;
    private View bottomLayout;
    private SwipeRefreshLayout swipeRefresh;
    private HomePageBaseListView listView;
    private View progressLayout;
    private HomePageHeaderView headerView;
    private RoleAdapter adapter;

    /**
     * Read from the fragment arguments with a default of 1, and passed both to
     * PageLogicFactory.create and to pageAdapter.load.
     */
    private int roleAttrVersion;
    /**
     * Role id of the role being viewed, or -1 when the intent lacks it; comparing it with
     * currentRoleId tells the own-role case from the other-contact case throughout the class.
     */
    private long contactPrimaryKey;
    /**
     * Role that openChat chats as; when the intent gives a value of 0 or less, initData falls back
     * to the account's current role.
     */
    private long rolePrimaryKey;
    /**
     * Stays -1 until onRoleInfoLoaded parses "realUserId"; a positive value makes updateBottomBar
     * hide the bottom bar instead of offering the share button.
     */
    private long realUserId = -1;
    private long currentRoleId;
    /**
     * False until role info for another contact arrives, so in the own-role path the send-message
     * layout is never shown.
     */
    private boolean canChat;
    private int areaId;
    private String sessionId;
    /**
     * First points at the default QR image written by loadQrCode, then at the cached or freshly
     * downloaded code; the share click attaches its path only if that file exists.
     */
    private Uri qrCodeUri;
    private String qrCodeUrl;
    private String qrCodeFilePath;
    private JSONObject roleInfoJson;
    private TitleListener titleListener;
    /**
     * Keyed by game id, each value a one-element list; initData and initRoleList write the same
     * key, so the later put replaces the earlier one.
     */
    private SparseArray<List<Role>> roleListsByGame = new SparseArray<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.role_attribute_layout, container, false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        // The presenter and functionAdapter must exist first, because initViews hands the
        // presenter to the list and initData writes ids into functionAdapter.
        functionGrid = new HomePagePresenter(this);
        functionAdapter = functionGrid.getPageData();
        initViews(contentView);
        initData();
        initRoleList();
    }

    private void initViews(View contentView) {
        sendMsgLayout = contentView.findViewById(R.id.send_msg_layout);
        shareAppBtn = contentView.findViewById(R.id.share_app_btn);
        removeBlacklistBtn = contentView.findViewById(R.id.remove_blacklist_btn);
        // Stays unclickable until updateBottomBar attaches this fragment as click listener, since
        // setting a click listener makes a view clickable again.
        sendMsgLayout.setClickable(false);
        shareAppBtn.setClickable( false);

        bottomLayout = contentView.findViewById(R.id.bottom_layout);
        swipeRefresh = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);

        listView = (HomePageBaseListView) contentView.findViewById(R.id.home_page_listview);
        listView.setPresenter(functionGrid);
        adapter = new RoleAdapter(getActivity());
        listView.setAdapter(adapter);

        progressLayout = contentView.findViewById(R.id.progress_layout);

        // 管理员5秒内连续点击标题5次，输出调试信息
        final long[] clickTimes = new long[5];
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
            if (actionBar != null && actionBar.getCustomView() != null) {
                View titleView = actionBar.getCustomView().findViewById(R.id.title);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sliding window of the last five click times: shift left and append now,
                        // so clickTimes[0] is the fifth-latest click. For clicks at 0s, 1s, 2s, 3s
                        // and 4s, the check at 4s passes because 0 >= 4000 - 5000. The initial
                        // zeros never pass.
                        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                        clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
                        if (clickTimes[0] >= (System.currentTimeMillis() - 5000)) {
                            AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                            // Debug output is produced only for an admin self-contact (f_isAdmin
                            // == 1); other users' clicks are just recorded.
                            if (appContact != null && appContact.f_isAdmin == 1) {
                                StringBuilder builder = new StringBuilder();
                                // Falls back to the role id alone when no role info has been
                                // loaded yet.
                                if (roleInfoJson != null && roleInfoJson.optJSONObject("data") != null) {
                                    JSONObject dataJson = roleInfoJson.optJSONObject("data");
                                    builder.append("Uin：").append(dataJson.optString("uin")).append("\n")
                                            .append("UserID：").append(dataJson.optString("userId")).append("\n")
                                            .append("RoleId：").append(contactPrimaryKey).append("\n")
                                            .append("Name：").append(dataJson.optString("roleName")).append("\n")
                                            .append("Job：").append(dataJson.optString("jobName")).append("\n")
                                            .append("Level：Lv").append(dataJson.optString("level"));
                                } else {
                                    builder.append("\nRoleId").append(contactPrimaryKey);
                                }
                                // The text is Base64-encoded with DEFAULT flags before being
                                // handed to showDebugInfo.
                                AccountUtils.showDebugInfo(Base64.encodeToString(builder.toString().getBytes(), Base64.DEFAULT));
                                // Clearing the window means the next output needs five fresh
                                // clicks within 5 seconds.
                                for (int i = 0; i < clickTimes.length; i++) {
                                    clickTimes[i] = 0;
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    public void initData() {
        // getArguments() must be non-null here, so the fragment has to be created with an argument
        // bundle.
        roleAttrVersion = getArguments().getInt("KEY_ROLE_ATTR_VERSION", 1);
        Intent intent = getActivity().getIntent();
        contactPrimaryKey = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        rolePrimaryKey = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        // A missing or non-positive role key from the intent is replaced by the account's current
        // role, when there is one.
        if (rolePrimaryKey <= 0) {
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                rolePrimaryKey = role.f_roleId;
            }
        }
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // -1 when no game is selected; this value is also the key for roleListsByGame and drives
        // which page logic is built.
        functionAdapter.gameId = gameItem == null ? -1 : gameItem.f_gameId;

        Role role = AccountMgr.getInstance().getCurrentRole();
        currentRoleId = role == null ? -1 : role.f_roleId;

        Role selfRole = RoleManager.getInstance().getRoleByRoleId(contactPrimaryKey);
        // Own role: the title and role list come from the locally known role.
        if (selfRole != null && contactPrimaryKey == currentRoleId) {
            if (titleListener != null) {
                titleListener.onTitleChanged(selfRole.f_roleName);
            }
            List<Role> roleList = new ArrayList<>();
            RoleModel roleModel = new RoleModel();
            roleModel.f_roleId = selfRole.f_roleId;
            roleModel.f_roleName = selfRole.f_roleName;
            roleModel.f_roleIcon = selfRole.f_roleIcon;
            roleList.add(roleModel);
            roleListsByGame.put(functionAdapter.gameId, roleList);
        }

        Contact contact = ContactManager.getInstance().getContact(contactPrimaryKey);
        // Another contact's role: the title and role list come from the stored contact instead.
        if (contact != null && contactPrimaryKey != currentRoleId) {
            if (titleListener != null) {
                titleListener.onTitleChanged(contact.f_roleName);
            }
            List<Role> roleList = new ArrayList<>();
            RoleModel model = new RoleModel();
            model.f_roleId = contact.f_roleId;
            model.f_roleName = contact.f_roleName;
            model.f_roleIcon = contact.f_roleIcon;
            roleList.add(model);
            roleListsByGame.put(functionAdapter.gameId, roleList);
        }

        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // accountInfo must be non-null; its string user id is parsed into the self id used by all
        // blacklist and bottom-bar checks.
        functionAdapter.selfUserId = CommonUtils.parseLong(accountInfo.userId);
        // Checked against the contact's stored user id, because targetUserId is not known until
        // role info loads.
        if (contact != null && contact.f_userId > 0 && AppFriendShipManager.getInstance().isAppBlacklist(contact.f_userId, functionAdapter.selfUserId)) {
            removeBlacklistBtn.setVisibility(View.VISIBLE);
            removeBlacklistBtn.setOnClickListener(this);
        }

        GameStatReporter.reportEvent21423(functionAdapter.gameId, contactPrimaryKey);
        GameStatReporter.reportEvent21424(functionAdapter.gameId, contactPrimaryKey);
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * Any list initData stored under the same game id is replaced by this single model that
     * carries only the role id.
     */
    private void initRoleList() {
        List<Role> selfRoles = new ArrayList<>();
        RoleModel model = new RoleModel();
        model.f_roleId = contactPrimaryKey;
        selfRoles.add(model);
        roleListsByGame.put(functionAdapter.gameId, selfRoles);
        // For the own role the target is the user themselves, so the bottom bar can be settled
        // now; otherwise targetUserId is only set later in onRoleInfoLoaded.
        if (contactPrimaryKey == currentRoleId) {
            functionAdapter.targetUserId = functionAdapter.selfUserId;
            updateBottomBar();
            setupList();
        } else {
            setupList();
        }
    }

    private void setupList() {
        // Page logic is rebuilt only when missing or when the game id changed, and role data is
        // passed only once the presenter holds role info.
        if (pageAdapter == null || pageAdapter.getGameId() != functionAdapter.gameId) {
            pageAdapter = PageLogicFactory.create(getActivity(), functionAdapter.gameId, this, roleAttrVersion);
            if (functionGrid != null && functionGrid.getRoleInfo() != null) {
                pageAdapter.setRoleData(functionAdapter.targetUserId, functionAdapter.selfUserId, functionAdapter.gameId, roleListsByGame);
            }
        }
        listView.setPageLogic(pageAdapter);
        pageAdapter.setActive(true);

        // The header is rebuilt only for a new game; an existing header is reused, but its list
        // height is still refreshed below on every call.
        if (headerView == null || headerView.getGameId() != functionAdapter.gameId) {
            headerView = HomePageHeaderView.create(getActivity(), getActivity(), functionAdapter.gameId);
            pageAdapter.setHeaderView(headerView);
            headerView.setPageLogic(pageAdapter);
            headerView.setUserIds(functionAdapter.targetUserId, functionAdapter.selfUserId);
            headerView.setListHeight(computeListHeight());
            headerView.setFragment(this);
            adapter.setHeaderView(headerView);
        }
        headerView.setListHeight(computeListHeight());
        headerView.setActive(true);
        List<Object> list = pageAdapter.getItems();
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        // Loading starts only after the current items are bound to the adapter.
        pageAdapter.load(roleAttrVersion);
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public void onPageShow() {
        listView.onPageShow();
    }

    @Override
    public void onPageHide() {
        listView.onPageHide();
    }

    @Override
    public void setLoadingState(boolean loading) {
        listView.setLoadingState(loading);
    }

    /**
     * Usable list height is the screen height minus the title bar, the status bar and, when
     * bottomLayout exists, the bottom bar. For example, 1920 - 144 - 72 - 150 gives 1554 pixels.
     * The bottom bar is subtracted even when it is hidden.
     */
    private int computeListHeight() {
        int heightTotal;

        int bottomSize = bottomLayout != null
                ? (int) AppEnv.getInstance().getContext().getResources().getDimension(R.dimen.bottom_layout_height) : 0;
        int titleSize = (int) AppEnv.getInstance().getContext().getResources().getDimension(R.dimen.base_title_bar_height);
        int statusSize = AccountUtils.getStatusBarHeight(AppEnv.getInstance().getContext());
        int screenH = AppEnv.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
        heightTotal = screenH - titleSize - statusSize - bottomSize;
        return heightTotal;
    }

    /**
     * Decides the bottom bar from the blacklist state, canChat and realUserId. For example, if the
     * user is not blacklisted and canChat is false, the send layout goes GONE; then, for another
     * user with realUserId -1, the bar shows the share button and the QR code is loaded. With a
     * positive realUserId the bar is hidden. When the target is the user themselves, the bar's
     * visibility is left as it was.
     */
    private void updateBottomBar() {
        if (!AppFriendShipManager.getInstance().isAppBlacklist(functionAdapter.targetUserId, functionAdapter.selfUserId)) {
            removeBlacklistBtn.setVisibility(View.GONE);
            if (canChat) {
                sendMsgLayout.setVisibility(View.VISIBLE);
                sendMsgLayout.setOnClickListener(this);
            } else {
                sendMsgLayout.setVisibility(View.GONE);
            }
        } else {
            removeBlacklistBtn.setVisibility(View.VISIBLE);
            removeBlacklistBtn.setOnClickListener(this);
        }

        // Neither action button is visible, so the bar is either hidden or turned into a share
        // bar.
        if (sendMsgLayout.getVisibility() != View.VISIBLE && removeBlacklistBtn.getVisibility() != View.VISIBLE) {
            if (functionAdapter.targetUserId != functionAdapter.selfUserId) {
                if (realUserId > 0) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    loadQrCode();

                    shareAppBtn.setVisibility(View.VISIBLE);
                    shareAppBtn.setOnClickListener(this);
                }
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * qrCodeUri always gets a fallback: the bundled default image is written to disk on each call.
     * A new code is requested from the presenter when no URL was saved for this area and session,
     * or when the cached file is gone. If the file path cannot be resolved, nothing happens.
     */
    private void loadQrCode() {
        areaId = AppEnv.getInstance().getGameId();
        sessionId = AppEnv.getInstance().getApkChannel();
        // The cached QR image is keyed by area id and session id, so each pair gets its own file
        // and SpManager entry.
        String qrCodeImg = "twodimensioncode_" + areaId + "_" + sessionId + ".png";
        String defaultPath = FileUtils.getFilePath("twodimensioncode_default.png");
        qrCodeFilePath = FileUtils.getFilePath(qrCodeImg);
        if (qrCodeFilePath != null) {
            Bitmap bitmap = BitmapUtil.drawableToBitmap(AppEnv.getInstance().getContext().getResources().getDrawable(R.drawable.default_two_dimension_code));
            if (bitmap != null && !TextUtils.isEmpty(defaultPath)) {
                FileUtils.saveBitmap(bitmap, defaultPath, Bitmap.CompressFormat.PNG);
                qrCodeUri = Uri.fromFile(new File(defaultPath));
            }
            // A saved URL only shows that a download once succeeded; the file itself is still
            // checked before it is used.
            String preSaveQrCode = SpManager.getInstance().getString("two_dimension_code_img_" + areaId + "_" + sessionId);
            if (!TextUtils.isEmpty(preSaveQrCode)) {
                if (FileUtils.findFile(qrCodeFilePath) == null) {
                    functionGrid.requestQrCode();
                } else {
                    qrCodeUri = Uri.fromFile(new File(qrCodeFilePath));
                }
            } else {
                functionGrid.requestQrCode();
            }
        }
    }

    /**
     * Stores the URL so onLoadingComplete can save it under the area and session key; ImageLoader
     * calls back asynchronously on qrLoadingListener.
     */
    @Override
    public void onQrCodeUrl(String url) {
        qrCodeUrl = url;
        ImageLoader.getInstance().loadImage(url, DensityUtils.displayOptions, qrLoadingListener);
    }

    @Override
    public void onQrCodeCleared() {

    }

    /**
     * Only a completed load changes state; a failed or cancelled load leaves qrCodeUri on the
     * default image.
     */
    private ImageLoadingListener qrLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Saved only when both the bitmap and the path exist. The SpManager key must match
            // the one loadQrCode reads, or every load requests the code again.
            if (loadedImage != null && qrCodeFilePath != null) {
                FileUtils.saveBitmap(loadedImage, qrCodeFilePath, Bitmap.CompressFormat.PNG);
                String key = "two_dimension_code_img_" + areaId + "_" + sessionId;
                SpManager.getInstance().putString2(key, qrCodeUrl);
                qrCodeUri = Uri.fromFile(new File(qrCodeFilePath));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Prefers the big icon and falls back to f_roleIcon; if both are empty, nothing opens.
     * Otherwise the viewer opens at index 0 with this single image.
     */
    @Override
    public void openRoleIcon() {
        RoleModel roleModel = pageAdapter.getRoleModel();
        if(roleModel!=null)
        {
            String bigRoleIcon = roleModel.roleBigIcon;
            if (TextUtils.isEmpty(bigRoleIcon))
            {
                bigRoleIcon = roleModel.f_roleIcon;
            }
            if(!TextUtils.isEmpty(bigRoleIcon))
            {
                ArrayList<ImgUri> viewImages = new ArrayList<>();
                viewImages.add(new ImgUri("0", bigRoleIcon));
                HeadPagerActivity.launch(getActivity(), 0, false, viewImages);
            }
        }
    }

    /**
     * Offline, the spinner is stopped at once with a toast; online, the refresh is delegated to
     * the page logic, and stopRefresh or endRefresh ends the spinner later.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
            swipeRefresh.setRefreshing(false);
            showToastMessage("网络不可用，请检查网络");
        } else {
            swipeRefresh.setRefreshing(true);
            pageAdapter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_msg_layout:
                openChat();
                break;
            case R.id.remove_blacklist_btn:
                // Removal is only attempted once a positive target user id is known.
                if (functionAdapter.targetUserId > 0) {
                    functionGrid.removeBlacklist(functionAdapter.targetUserId, "解除黑名单", new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int subCode, String msg, JSONObject data, Object userData) {
                            // The loading dialog is dismissed whether or not the removal
                            // succeeded.
                            dismissLoadingDialog();
                            if (errCode == 0 && subCode == 0) {
                                // The bar is recomputed only while the fragment is still attached,
                                // and the update is posted to the UI thread because it changes
                                // views.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateBottomBar();
                                        }
                                    });
                                }
                            } else {
                                // A failure shows the server's message and leaves the bar
                                // unchanged.
                                ToastUtil.showToast(msg, 0);
                            }
                        }
                    });
                }
                break;
            case R.id.share_app_btn:
                int[] sharePlat = new int[]{1, 2, 3, 4};
                String appName = getString(R.string.app_name);
                String shareSummery = getString(R.string.share_summery, appName);
                String host = AppEnv.getInstance().getHost();
                String shareUrl = getString(R.string.share_link_url, AppEnv.getInstance().getGameId(), host);
                ArrayList<String> imageList = new ArrayList<>();
                // The QR image is attached only when the file behind qrCodeUri exists on disk;
                // otherwise the share goes out without an image.
                if (qrCodeUri != null && qrCodeUri.getPath() != null && new File(qrCodeUri.getPath()).exists()) {
                    imageList.add(qrCodeUri.getPath());
                }
                ShareChannelDialog dialog = new ShareChannelDialog(getActivity());
                Bundle args = new Bundle();
                args.putBoolean("isQRCodeShare", true);
                dialog.setShareData(sharePlat, appName, shareSummery, shareUrl, imageList, args);
                dialog.show();
                GameStatReporter.reportShare21700(shareUrl, appName, shareSummery);
                GameStatReporter.reportShareClick();
                break;
        }
    }

    /**
     * Opens a chat with the viewed role as the other side and rolePrimaryKey as the user's own
     * role, then leaves this page and reports the event.
     */
    private void openChat() {
        if (getActivity() != null) {
            ChatActivity.launch(getActivity(), 0, contactPrimaryKey, 0, rolePrimaryKey, true, null);
            onLeavePage();
            GameStatReporter.reportEvent21425(functionAdapter.gameId, contactPrimaryKey);
        }
    }

    /**
     * The presenter and page helper are released before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (functionGrid != null) {
            functionGrid.destroy();
        }
        if (getPageHelper() != null) {
            getPageHelper().release();
        }
        super.onDestroyView();
    }

    @Override
    public int getListItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public Object getListItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * Rebinds only visible rows of the requested view types instead of notifying the whole list.
     * For example, with first = 3, last = 7 and type 8 requested, every position from 3 to 7 whose
     * type is 8 is collected. Each one is then rebound by calling getView with its existing child
     * at index position - first. A type passed twice rebinds its rows twice.
     */
    @Override
    public void refreshVisibleItems(int... itemViewTypes) {
        adapter.setItems(pageAdapter.getItems());
        List<Integer> sections = new ArrayList<>();
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int total = listView.getAdapter().getCount();
        for (int viewType : itemViewTypes) {
            for (int i = first; i <= last && i < total; i++) {
                if (listView.getAdapter().getItemViewType(i) == viewType) {
                    sections.add(i);
                }
            }
        }
        for (int i = 0; i < sections.size(); i++) {
            int position = sections.get(i);
            if (position >= first && position <= last) {
                View view = listView.getChildAt(position - first);
                listView.getAdapter().getView(position, view, listView);
            }
        }
    }

    @Override
    public void refreshListData() {
        // An empty item list keeps the adapter's previous items, but the list is still notified.
        if (pageAdapter.getItems().size() > 0) {
            adapter.setItems(pageAdapter.getItems());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        // Visibility is changed only when it differs, avoiding redundant layout passes.
        if (progressLayout != null && progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Work is posted to the main handler because it touches views and fields read on the UI
     * thread. Info is ignored for the own role, whose ids are already set. getJSONObject throws
     * when "data" is missing, which is caught and logged. Missing ids parse through
     * CommonUtils.parseLong from empty strings.
     */
    @Override
    public void onRoleInfoLoaded(final JSONObject roleInfo) {
        AppEnv.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (roleInfo != null && contactPrimaryKey != currentRoleId) {
                    try {
                        roleInfoJson = roleInfo;
                        JSONObject dataJson = roleInfo.getJSONObject("data");
                        if (dataJson != null) {
                            String roleName = dataJson.optString("roleName");
                            if (titleListener != null) {
                                titleListener.onTitleChanged(roleName);
                            }

                            String selfUserId = dataJson.optString("userId");
                            String realUid = dataJson.optString("realUserId");
                            canChat = dataJson.optBoolean("canChat");
                            functionAdapter.targetUserId = CommonUtils.parseLong(selfUserId);
                            realUserId = CommonUtils.parseLong(realUid);

                            // Called only after targetUserId, canChat and realUserId are all
                            // updated, because the bar depends on all three.
                            updateBottomBar();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean isRefreshing() {
        return swipeRefresh.isRefreshing();
    }

    @Override
    public void stopRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        swipeRefresh.setEnabled(enabled);
    }

    @Override
    public void endRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * To receive the initial title from initData, the listener must be set before onViewCreated
     * runs; later titles come from onRoleInfoLoaded.
     */
    public interface TitleListener {
        void onTitleChanged(CharSequence title);
    }

    /**
     * The class is static, so headerView here is the adapter's own field, not the fragment's;
     * setupList passes the header in through setHeaderView.
     */
    static class RoleAdapter extends HomePageAdapter {
        public RoleAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemType = getItemViewType(position);
            View view;
            // View types 8, 9, 12 and 28 are built by getTypedItemView; every other type goes
            // through getItemView.
            if (itemType == 8 || itemType == 9
                    || itemType == 12 || itemType == 28) {
                view = headerView.getTypedItemView(itemType, position, convertView, parent);
            } else {
                view = headerView.getItemView(position, convertView, parent);
            }
            return view;
        }
    }
}
