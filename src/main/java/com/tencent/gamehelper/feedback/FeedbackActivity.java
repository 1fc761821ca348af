package com.tencent.gamehelper.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

/**
 * The settings screen's feedback page: the user writes a message and sends it through the
 * system's send chooser as plain text. An empty message is refused with a toast.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(getString(R.string.feedback_title));
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.feedback_empty));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
        send.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(send, getString(R.string.feedback_title)));
        finish();
    }
}
