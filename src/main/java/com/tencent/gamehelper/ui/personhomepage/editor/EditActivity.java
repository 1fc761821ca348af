/*
 * Lets the user change one field of their profile, picked by the type extra, while the other field
 * is sent back unchanged. onCreate copies nickname and sex from the intent and shows only the
 * input for the chosen type. save builds one UpdateUserInfoNetScene carrying both values; the
 * screen closes only when the server reports success and otherwise stays open with a toast.
 */
package com.tencent.gamehelper.ui.personhomepage.editor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateUserInfoNetScene;

import org.json.JSONObject;

/**
 * Edits the signed-in user's nickname (type 1) or sex (type 2) and saves both through
 * UpdateUserInfoNetScene; the editor closes once the server accepts them.
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
    private int type;
    private EditText nameEdit;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private String nickname;
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // A missing type defaults to 1, the nickname editor.
        type = getIntent().getIntExtra("type", 1);
        nickname = getIntent().getStringExtra("nickname");
        // A missing sex defaults to 0, which leaves both radio buttons unchecked below.
        sex = getIntent().getIntExtra("sex", 0);

        ((TextView) findViewById(R.id.edit_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_save).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        maleButton = (RadioButton) findViewById(R.id.edit_sex_male);
        femaleButton = (RadioButton) findViewById(R.id.edit_sex_female);

        nameEdit.setText(nickname);
        maleButton.setChecked(sex == 1);
        femaleButton.setChecked(sex == 2);
        // Both inputs are filled, but only the one matching type is visible, so the hidden one
        // cannot be changed.
        nameEdit.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.edit_sex_group).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_back:
                finish();
                break;
            case R.id.edit_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // Start from the intent values, so the field not being edited is sent back as it came in.
        String name = nickname;
        int newSex = sex;
        if (type == 1) {
            name = nameEdit.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces is rejected with a toast and
            // nothing is sent.
            if (TextUtils.isEmpty(name)) {
                showToast(getString(R.string.edit_name_empty));
                return;
            }
        } else if (maleButton.isChecked()) {
            newSex = 1;
        } else if (femaleButton.isChecked()) {
            newSex = 2;
        }
        UpdateUserInfoNetScene scene = new UpdateUserInfoNetScene(newSex, name);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                // Only errCode and retCode both 0 close the editor; any failure keeps the user's
                // input on screen.
                if (errCode == 0 && retCode == 0) {
                    finish();
                } else {
                    showToast(msg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
