/*
 * Shows the signed-in user's profile screen, with nickname and sex, a grid of head icons and the
 * roles of the currently selected game, and lets the user open editors or upload new head or role
 * images. onCreate registers for contact, role and game-change events, builds the views, loads
 * local data through refreshRoles and sends a user info request. Each matching event later reruns
 * refreshRoles on the UI thread. Image uploads go through imageSelectLayout with one of two crop
 * callbacks: a shared head callback or a per-role one. clickedHeadOrRole and clickedRoleId record
 * which callback is active, so onRestoreInstanceState can rebuild it after recreation.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.upload.GameRoleAvatarRequest;
import com.tencent.gamehelper.upload.UserAvatarRequest;
import com.tencent.gamehelper.upload.UploadCallback;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.GetUserInfoScene;
import com.tencent.gamehelper.netscene.RoleIconUpdateScene;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.clipimage.ClipImagePicker;
import com.tencent.gamehelper.ui.clipimage.CropResultCallback;
import com.tencent.gamehelper.ui.clipimage.ImageSelectLayout;
import com.tencent.gamehelper.ui.personhomepage.editor.EditActivity;
import com.tencent.gamehelper.ui.personhomepage.homepageview.HeadIconGridView;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrivateInfoActivity extends BaseActivity implements View.OnClickListener, EventCallback {

    // 保存的页面状态
    private Bundle state = new Bundle();

    private ListView roleList;
    /**
     * refreshRoles replaces this list as a whole rather than changing it in place. roleAdapter
     * reads this field on every call, so assigning a new list and then calling
     * notifyDataSetChanged is enough to redraw.
     */
    private List<Role> roles = new ArrayList<>();
    /**
     * Read once in onCreate; its userId feeds the head grid, both editors, the contact lookup and
     * the info request.
     */
    private AccountMgr.PlatformAccountInfo accountInfo;
    /**
     * Filled by updateUserInfo from the stored contact and passed unchanged to EditActivity;
     * nickname stays null and sex stays 0 if no contact is stored.
     */
    private String nickname;
    private int sex;
    private EventRegistrar eventManager;

    private HeadIconGridView headIconGrid;
    private ImageSelectLayout imageSelectLayout;

    private CropResultCallback headCropCallback;
    private CropResultCallback roleCropCallback;

    /**
     * True when the pending image pick is for a head icon and false for a role icon; it is set
     * just before the picker is shown and is saved across recreation together with clickedRoleId.
     */
    private boolean clickedHeadOrRole;
    private String clickedRoleId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The crop result path goes into state and not only into outState, because
        // onActivityResult reads it back from state; after recreation onRestoreInstanceState
        // replaces state with this saved bundle, so the path survives.
        super.onSaveInstanceState(outState);
        // 获取上一次得到的剪切图片结果路径
        state.putString("KEY_CROP_IMAGE_RESULT_PATH", imageSelectLayout.getCropResultPath());
        state.putBoolean("mClickHeadOrRole", clickedHeadOrRole);
        state.putString("mClickRoleId", clickedRoleId);
        outState.putBundle("PrivateInfoActivity", state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // In the activity lifecycle this runs after onCreate, so imageSelectLayout is normally
        // attached already. The crop callbacks are anonymous objects that are not saved, so the
        // one matching the saved flag is rebuilt here.
        if (savedInstanceState == null) {
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        state = savedInstanceState.getBundle("PrivateInfoActivity");
        if (state == null) {
            return;
        }
        clickedHeadOrRole = state.getBoolean("mClickHeadOrRole");
        CropResultCallback callback;
        if(clickedHeadOrRole) {
            callback = getHeadCropCallback();
        }
        else {
            // clickedRoleId is restored only on the role branch, since the head callback needs no
            // id.
            clickedRoleId = state.getString("mClickRoleId");
            callback = createRoleCropCallback(clickedRoleId);
        }

        if(imageSelectLayout != null) {
            imageSelectLayout.setCallback(callback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_info);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Each registration made here is undone by unregisterAll in onDestroy.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_DEL, this);

        eventManager.register(EventId.ON_STG_ROLE_ADD, this);
        eventManager.register(EventId.ON_STG_ROLE_MOD, this);
        eventManager.register(EventId.ON_STG_ROLE_DEL, this);

        eventManager.register(EventId.ON_GAME_SELECT_CHANGED, this);

        findViewById(R.id.name_item).setOnClickListener(this);
        findViewById(R.id.sex_item).setOnClickListener(this);
        findViewById(R.id.private_info_back).setOnClickListener(this);
        roleList = (ListView)findViewById(R.id.role_list);
        roleList.setOnItemClickListener(roleItemClickListener);
        roleList.setAdapter(roleAdapter);
        findViewById(R.id.role_manage).setOnClickListener(this);

        accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        headIconGrid = (HeadIconGridView) findViewById(R.id.headicon_view);
        // headIconGrid must be initialised before refreshRoles runs, because refreshRoles calls
        // headIconGrid.loadIcons().
        headIconGrid.init(accountInfo.userId,this, headIconClickListener);

        // attach binds the layout to this activity before any callback is set by the click
        // handlers or by onRestoreInstanceState.
        imageSelectLayout = (ImageSelectLayout) findViewById(R.id.image_select_layout);
        imageSelectLayout.attach(this);

        // Loads the local contact, head icons and roles at once; the request sent by
        // queryPrivateInfo has no callback here, so the screen changes again when a registered
        // event reruns refreshRoles.
        refreshRoles();

        queryPrivateInfo();

        GameSkinManager.getInstance().applySkin(R.layout.activity_private_info, getWindow().getDecorView());

        final ScrollView scrollView = (ScrollView)findViewById(R.id.scrollview);
        // This listener is never removed, so every global layout pass, including those after a
        // refresh, scrolls back to the top.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void onClick(View v){
        // Clicks on role icons arrive here too, because roleAdapter sets this activity as each
        // icon's listener and stores the Role in the icon's tag.
        switch(v.getId()){
            case R.id.name_item:
                editName();
                break;
            case R.id.sex_item:
                editSex();
                break;
            case R.id.private_info_back:
                finish();
                break;
            case R.id.role_manage:
                Intent intent = new Intent(this, RoleManageActivity.class);
                startActivity(intent);
                break;
            case R.id.icon:
                Object tag = v.getTag();
                if (tag != null && tag instanceof Role) {
                    selectRole((Role) tag);
                }
            default:
                break;
        }
    }

    /**
     * Type 1 selects name editing and editSex uses type 2; both pass the current nickname and sex
     * so the editor can show them.
     */
    private void editName(){
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("userId", accountInfo.userId);
        intent.putExtra("title", getResources().getString(R.string.private_name));
        intent.putExtra("type", 1);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sex", sex);
        startActivity(intent);
    }

    private void editSex(){
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("userId", accountInfo.userId);
        intent.putExtra("title", getResources().getString(R.string.private_sex));
        intent.putExtra("type", 2);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sex", sex);
        startActivity(intent);
    }

    /**
     * Rereads everything from local managers: the user's own contact, the head icon grid, and the
     * roles of the game id stored under key_current_selected_game_id.
     */
    private void refreshRoles(){
        updateUserInfo();
        headIconGrid.loadIcons();

        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        roles = RoleManager.getInstance().getRolesByGameId(gameId);
        roleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        eventManager.unregisterAll();
    }

    /**
     * A tap on the row body opens role management, while a tap on the row's icon goes to onClick
     * and then selectRole.
     */
    private AdapterView.OnItemClickListener roleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(PrivateInfoActivity.this, RoleManageActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Rows are recycled through convertView, so every getView call resets the name, tag, listener,
     * main-role badge visibility and image instead of relying on the inflated state.
     */
    private BaseAdapter roleAdapter = new BaseAdapter(){
        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PrivateInfoActivity.this).inflate(R.layout.item_role_icon_edit, null);
            }
            Role role = (Role) getItem(position);
            TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
            ImageView main = (ImageView) ViewFinder.findViewCached(convertView, R.id.main);
            ImageView icon = (ImageView) ViewFinder.findViewCached(convertView, R.id.icon);
            name.setText(role.f_roleName);
            icon.setOnClickListener(PrivateInfoActivity.this);
            icon.setTag(role);
            if (role.f_isMainRole){
                main.setVisibility(View.VISIBLE);
            }else{
                main.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(role.f_roleIcon, icon);
            return convertView;
        }
    };

    /**
     * Marks the pending pick as a role pick and records its id before the picker is shown, so a
     * state save during picking restores the same role callback.
     */
    public void selectRole(final Role role) {
        clickedRoleId = String.valueOf(role.f_roleId);
        clickedHeadOrRole = false;
        imageSelectLayout.setCallback(createRoleCropCallback(clickedRoleId)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is forwarded. The picker's file name is set from state first, so a path
        // saved in onSaveInstanceState is used after recreation.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ClipImagePicker clipImageController = imageSelectLayout.getImagePicker();
            if (clipImageController != null) {
                clipImageController.setFileName(state.getString("KEY_CROP_IMAGE_RESULT_PATH"));
                clipImageController.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Does nothing if no contact is stored for the user id. An empty stored nickname falls back to
     * the value saved under nickname in SpManager. Sex 1 shows male, 2 shows female, and any other
     * value such as 0 shows unknown.
     */
    private void updateUserInfo(){
        AppContact contact = AppContactManager.getInstance().getAppContact(CommonUtils.parseLong(accountInfo.userId));
        if (contact != null) {
            TextView name = (TextView)findViewById(R.id.nick_name);
            TextView sexView = (TextView)findViewById(R.id.user_sex);

            if (TextUtils.isEmpty(contact.f_nickname)) {
                nickname = SpManager.getInstance().getString("nickname");
            } else {
                nickname = contact.f_nickname;
            }

            name.setText(nickname);
            sex = contact.f_sex;

            String sexStr;
            switch(contact.f_sex){
                case 1:
                    sexStr = getResources().getString(R.string.male);
                    break;
                case 2:
                    sexStr = getResources().getString(R.string.female);
                    break;
                default:
                    sexStr = getResources().getString(R.string.sex_unknown);
                    break;
            }

            sexView.setText(sexStr);
        }
    }

    /**
     * The scene is sent with no callback attached, so nothing here waits for or reads its result.
     */
    private void queryPrivateInfo(){
        if(accountInfo != null){
            GetUserInfoScene scene = new GetUserInfoScene(CommonUtils.parseLong(accountInfo.userId));
            NetSceneQueue.getInstance().send(scene);
        }
    }

    @Override
    public void eventProc(EventId id, final Object message) {
        // Storage and game events may be delivered off the main thread, so each case posts its
        // work with runOnUiThread before touching views.
        switch(id){
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshRoles();
                    }
                });
                break;
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshRoles();
                    }
                });
                break;
            // A game change reapplies the skin and reloads the role list.
            case ON_GAME_SELECT_CHANGED:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameSkinManager.getInstance().applySkin(R.layout.activity_private_info, getWindow().getDecorView());
                        refreshRoles();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The add button starts a head-icon pick; any other cell opens the pager at that icon's
     * position.
     */
    View.OnClickListener headIconClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean result = headIconGrid.isAddButton(v);
            // The count check lets the picker open when getItemCount() returns 10 and shows the
            // limit toast at 11 or more.
            if (result) {
                // 判断头像数量
                if (headIconGrid.getItemCount() <= 10) {
                    // 点击选择的是+号
                    clickedHeadOrRole = true;
                    // The shared head callback is installed just before showing, replacing any
                    // role callback left from an earlier pick.
                    imageSelectLayout.setCallback(getHeadCropCallback()).show();
                } else {
                    PrivateInfoActivity.this.showToast("头像数量已达上限！");
                }

            } else {
                int index = headIconGrid.getIconPosition(v);
                openHeadPager(index);
            }
        }
    };

    /**
     * Passes the user id as a string and the tapped position as the pager's starting index.
     */
    private void openHeadPager(int index) {
        HeadPagerActivity.launch(this, "" + accountInfo.userId, index);
    }

    /**
     * 上传头像
     */
    private CropResultCallback getHeadCropCallback() {

        // Created once and reused for every head upload; requestCode is captured per result, so
        // the reported statistic follows whichever request produced that image.
        if (headCropCallback == null) {
            headCropCallback = new CropResultCallback() {

                @Override
                public void onResult(final int requestCode, String imagePath) {
                    // Uploads the cropped file; on success the grid is refreshed from its
                    // presenter so the new icon appears.
                    UserAvatarRequest task = new UserAvatarRequest(PrivateInfoActivity.this,
                            imagePath);
                    task.setListener(new UploadCallback() {
                        @Override
                        public void onResponse(JSONObject result) {

                        }

                        @Override
                        public void onSuccess() {
                            headIconGrid.refreshPresenter();
                            // Only request codes 10001 and 10002 are reported. Any other code
                            // just reloads the grid.
                            if (requestCode == 10001) {
                                GameStatReporter.reportEvent21511();
                            } else if (requestCode == 10002) {
                                GameStatReporter.reportEvent21508();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // Failures are reported for the same two request codes and otherwise
                            // ignored.
                            if (requestCode == 10001) {
                                GameStatReporter.reportEvent21512();
                            } else if (requestCode == 10002) {
                                GameStatReporter.reportEvent21509();
                            }
                        }
                    });
                    task.submit();
                }
            };

        }
        return headCropCallback;
    }

    // 更新角色头像
    private CropResultCallback createRoleCropCallback(final String roleId) {
        // Unlike the head callback, a new callback is built on each call because it captures
        // roleId; the field keeps only the latest one.
        roleCropCallback = new CropResultCallback() {

            @Override
            public void onResult(int requestCode, String imagePath) {
                // On success the game id is read at that moment, not when the pick began, and the
                // role id string is parsed back to a long for RoleIconUpdateScene; a failed upload
                // sends nothing.
                GameRoleAvatarRequest roleUpload = new GameRoleAvatarRequest(PrivateInfoActivity.this,
                        imagePath, roleId);
                roleUpload.setListener(new UploadCallback() {

                    @Override
                    public void onResponse(JSONObject result) {

                    }

                    @Override
                    public void onSuccess() {
                        // 上传成功以后，更新service端的头像
                        int gameId = UserConfigManager.getInstance().getInt(
                                "key_current_selected_game_id");
                        RoleIconUpdateScene scene = new RoleIconUpdateScene(gameId,
                                CommonUtils.parseLong(roleId), 3);
                        NetSceneQueue.getInstance().send(scene);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                roleUpload.submit();
            }
        };

        return roleCropCallback;
    }
}
