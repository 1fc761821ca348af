/*
 * Shows a picture code for an account and lets the user refresh it or type it in. onCreate first
 * inflates the layout, then binds the image, input and prompt views and attaches one shared click
 * listener to both buttons. It then installs this page's listener on the static LoginActivity
 * helper and reads ACCOUNT, PROMPT and CODE from the intent extras. The binding step must run
 * first, because the extras step writes into promptText and codeImage.
 */
package com.tencent.gamehelper.ui.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

import oicq.wlogin_sdk.request.WtloginListener;

public class CodePageActivity extends BaseActivity {
    String account;

    TextView promptText;

    ImageView codeImage;

    EditText codeInput;

    WtloginListener loginListener = new CodePageListener(this);

    private View.OnClickListener clickListener = new CodeButtonListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_codepage);

        tryAutoLogin();
        isAppInForeground();
    }

    private void tryAutoLogin() {
        codeImage = (ImageView) findViewById(R.id.tgt_id_login_code);
        codeInput = (EditText) findViewById(R.id.tgt_id_login_inputCode);
        promptText = (TextView) findViewById(R.id.tgt_id_login_image_prompt);
        View codeButton = findViewById(R.id.tgt_id_login_btnCode);
        View refreshButton = findViewById(R.id.tgt_id_login_refresh);
        codeButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
    }

    private void isAppInForeground() {
        LoginActivity.loginHelper.SetListener(loginListener);
        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        account = bundle.getString("ACCOUNT");
        String prompt = bundle.getString("PROMPT");

        // A missing or empty prompt leaves the layout's own prompt text in place.
        if (prompt != null && prompt.length() > 0) {
            promptText.setText(prompt);
        }

        // The CODE extra holds encoded image bytes, which are decoded over their full length into
        // a Bitmap for the image view.
        byte[] bytes = bundle.getByteArray("CODE");
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        codeImage.setImageBitmap(bmp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
