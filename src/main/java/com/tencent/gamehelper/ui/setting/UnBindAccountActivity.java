/*
 * Shows the signed-in account with its avatar and lets the user start or cancel an unbind, keeping
 * the pending state in a stored preference flag. onCreate sets the layout, tryAutoLogin binds the
 * views and hooks the button to UnBindClickListener, and isAppInForeground then fills them and
 * picks the tip color and button label from the flag. The click listener either stores the flag
 * or, when an unbind is already pending, opens the dialog built by showUnbindDialog, whose buttons
 * dismiss it or clear the flag and redraw.
 */
package com.tencent.gamehelper.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;

public class UnBindAccountActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.unbind_account_layout);
    // Must run after tryAutoLogin, because isAppInForeground writes into the view fields that
    // tryAutoLogin assigns.
    tryAutoLogin();
    isAppInForeground();
  }

  private ImageView avatarView;
  private TextView accountText;
  private TextView tipText;
  private Button unbindButton;
  AlertDialog dialog;
  /**
   * Cached copy of the stored flag; the click listener reads this field, not the preference, so it
   * only changes when isAppInForeground runs again.
   */
  boolean unbinding = false;
  private TextView hourText;
  /**
   * Written as text into the dialog's hour view; read only by showUnbindDialog.
   */
  private int hours;
  private void tryAutoLogin()
  {
    this.avatarView = ((ImageView)findViewById(R.id.main_avatar));

    this.accountText = ((TextView)findViewById(R.id.login_account));

    this.tipText = ((TextView)findViewById(R.id.unbind_tip));

    this.unbindButton = ((Button)findViewById(R.id.unbind_account_btn));

    // clickListener is a field initializer, so it is already set when onCreate reaches this line
    // even though it is declared further down.
    this.unbindButton.setOnClickListener(this.clickListener);
  }

  void isAppInForeground()
  {
    setTitle("登录帐号");

    // The avatar URL is read from the stored "avatar" preference and loaded asynchronously into
    // the bound image view.
    ImageLoader.getInstance().displayImage(SpManager.getInstance().getString2("avatar"), this.avatarView);

    String label = getIntent().getStringExtra("login_account");

    // The account name comes from the launching intent's login_account extra and is formatted into
    // the setting_main_account string.
    this.accountText.setText(getString(R.string.setting_main_account, new Object[] { label }));

    // Read here, at creation and when the pending unbind is cancelled. Setting the flag shows up the
    // next time the activity is created.
    this.unbinding = SpManager.getInstance().getBoolean2("unbinding_login_account_label");

    // In the pending state only the tip color and button label change; the tip keeps whatever text
    // it already holds.
    if (this.unbinding) {
      this.tipText.setTextColor(getResources().getColor(R.color.red));

      this.unbindButton.setText("取消解绑");
    } else {
      this.tipText.setTextColor(getResources().getColor(R.color.black));

      this.tipText.setText(R.string.unbind_account_tip);

      this.unbindButton.setText("帐号解绑");
    }
  }
  private View.OnClickListener clickListener = new UnBindClickListener(this);

  final void showUnbindDialog()
  {
    View dialogView = LayoutInflater.from(this).inflate(R.layout.unbind_account_tip_layout, null);

    this.hourText = ((TextView)dialogView.findViewById(R.id.hour_text));

    // The StringBuilder only turns hours into decimal text, e.g. 24 becomes "24".
    this.hourText.setText(new StringBuilder(String.valueOf(this.hours)).toString());

    // The ok button just closes the dialog; the cancel button clears the pending flag and redraws
    // the screen.
    dialogView.findViewById(R.id.ok_btn).setOnClickListener(new UnBindDismissListener(this));

    dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new UnBindCancelListener(this));

    this.dialog = new AlertDialog.Builder(this).setView(dialogView).create();

    // Taps outside the dialog are ignored, so it closes through its own buttons or the back key.
    this.dialog.setCanceledOnTouchOutside(false);

    this.dialog.show();
  }
}
