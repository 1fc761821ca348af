/*
 * Edits a remark for another user or role. The current remark is loaded from RemarkManager, and
 * the save button is enabled only while the text differs from it. Saving sends RemarkNetScene; on
 * success the text is stored locally and the screen closes. Entry goes through launch, which
 * refuses the signed-in user.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RemarkNetScene;
import com.tencent.gamehelper.storage.RoleRemarkStorage;
import com.tencent.gamehelper.storage.UserRemarkStorage;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.ToastUtil;

import org.json.JSONObject;

/**
 * 功能：备注设置页面
 */
public class RemarkActivity  extends BaseActivity implements View.OnClickListener{

    private long userId;
    private long roleId;
    private EditText remarkEdit;
    /**
     * Baseline for the change check in remarkWatcher and onClick; storeRemark updates it after a
     * successful save.
     */
    private String remark = "";
    private TextView saveButton;
    private View toastView;

    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // With remark "abc", typing "abcd" enables the button and deleting back to "abc"
            // disables it again; the click listener is attached again on each enabling change.
            String inputString = s.toString();
            if (!TextUtils.equals(inputString, remark)) {
                saveButton.setEnabled(true);
                saveButton.setOnClickListener(RemarkActivity.this);
            } else {
                saveButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark_layout);
        // Must run before initViews, which fills the edit text from remark; setText then triggers
        // the watcher with equal text, so the button stays disabled.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        userId = getIntent().getLongExtra("USER_ID", 0);
        roleId = getIntent().getLongExtra("ROLE_ID", 0);
        remark = RemarkManager.getInstance().getRemark(userId, roleId);
    }

    private void initViews() {
        setTitle("备注");
        saveButton = (TextView) findViewById(R.id.funcation);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);
        findViewById(R.id.back).setOnClickListener(this);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        remarkEdit.addTextChangedListener(remarkWatcher);
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
            // Places the cursor after the prefilled text.
            remarkEdit.setSelection(remark.length());
        }

        // 提示视图
        toastView = LayoutInflater.from(AppEnv.getInstance().getContext())
                            .inflate(R.layout.img_toast_layout, null);
        // The toast view gets 40dp horizontal and 20dp vertical padding, converted to pixels for
        // the device density.
        int dp40 = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 40);
        int dp20 = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 20);
        toastView.setPadding(dp40, dp20, dp40, dp20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funcation:
                String editString = remarkEdit.getText().toString();
                // Checked again at click time, so unchanged text never sends a request.
                if (!TextUtils.equals(editString, remark)) {
                    saveRemark(editString);
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void saveRemark(final String remarkText) {
        showProgress("操作中...");
        RemarkNetScene remarkNetScene = new RemarkNetScene(userId, roleId, remarkText);
        remarkNetScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData,
                                 Object extraData) {
                // The callback may run off the main thread, so finishing is posted with
                // runOnUiThread. Success needs both flag and errCode to be 0; otherwise the
                // server's message is shown and the screen stays open.
                dismissProgress();
                if (flag == 0 && errCode == 0) {
                    storeRemark(remarkText);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(false);
                            finish();
                        }
                    });
                    ToastUtil.showToast(toastView, 0);
                } else {
                    ToastUtil.showToast(errMsg, 0);
                }
            }
        });
        NetSceneQueue.getInstance().send(remarkNetScene);
    }

    private void storeRemark(final String remarkText) {
        // Clearing the remark updates the in-memory value and writes the empty text to storage,
        // replacing the old remark.
        remark = remarkText;
        // When userId is positive the user remark is written and roleId is ignored; with both ids
        // at 0 nothing is stored.
        if (remarkText == null) {
            return;
        }
        if (userId > 0) {
            // An existing item is reused when found, otherwise a new one is created; either way
            // its id and text are set before addOrUpdate.
            UserRemarkItem item = RemarkManager.getInstance().getUserItemByUserId(userId);
            if (item == null) {
                item = new UserRemarkItem();
            }
            item.f_userId = userId;
            item.f_remark = remarkText;
            UserRemarkStorage.getInstance().addOrUpdate(item);
        } else if (roleId > 0) {
            RoleRemarkItem item = RemarkManager.getInstance().getRoleItemByRoleId(roleId);
            if (item == null) {
                item = new RoleRemarkItem();
            }
            item.f_roleId = roleId;
            item.f_remark = remarkText;
            RoleRemarkStorage.getInstance().addOrUpdate(item);
        }
    }

    public static void launch(Context context, long userId, long roleId) {
        // With no account the own id counts as 0, so a call such as launch(context, 0, 5) shows
        // the self-remark toast instead of opening the page.
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        long mUserId = (account != null) ? CommonUtils.parseLong(account.userId) : 0;
        if (userId != mUserId) {
            Intent intent = new Intent(context, RemarkActivity.class);
            intent.putExtra("USER_ID", userId);
            intent.putExtra("ROLE_ID", roleId);
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(context, "不能对自己进行备注", 0);
        }
    }

    // 备注用户
    public static void launchForUser(Context context, long userId) {
        // Role id 0 means storeRemark takes the user path whenever userId is positive.
        launch(context, userId, 0L);
    }
}
