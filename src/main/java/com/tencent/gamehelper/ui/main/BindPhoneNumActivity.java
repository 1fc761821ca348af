/*
 * Phone-binding screen. tryAutoLogin binds every view and attaches the shared click listener.
 * isAppInForeground then reads the stored bound number and picks bind mode (empty inputs) or
 * change mode (bound number shown). Each mode writes btnType so the listener can tell what the
 * related button stands for. onDestroy drops any pending countdown work on the handler.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;

public class BindPhoneNumActivity extends BaseActivity {
	boolean canBind = true;
	BindPhoneBtnType btnType;
	
	//********等待倒计时：
	int countdownSeconds = 59;
	Runnable pendingTask;
	CountdownHandler phoneHandler;
	private ProgressBar progressBar;
	TextView changeBindPhoneTip, verifyTip, relatedButton, getCodeButton;
	private TextView boundPhoneText, bindPhoneTip;
	View verifyLabel;
	private View boundPhoneImg, verificationCodeItem;
	String phoneNumber;
	EditText phoneNumEdit, verificationCodeEdit;
	/**
	 * A single listener instance holding this activity serves both the get-code and the related
	 * button.
	 */
	private View.OnClickListener clickListener = new BindPhoneClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		// Views must be bound first, because both modes set their text and visibility.
		tryAutoLogin();
		isAppInForeground();
	}
	
	private void tryAutoLogin(){
		changeBindPhoneTip = (TextView)findViewById(R.id.change_bind_phone_tip);
		phoneNumEdit = (EditText)findViewById(R.id.bind_phone_num_edit);
		verificationCodeItem = findViewById(R.id.verification_code_item);
		verificationCodeEdit = (EditText)findViewById(R.id.verification_code_edit);
		getCodeButton = (TextView)findViewById(R.id.get_verification_code_btn);
		getCodeButton.setOnClickListener(clickListener);
		verifyLabel = findViewById(R.id.verify_label);
		verifyTip = (TextView)findViewById(R.id.verify_tip);
		boundPhoneImg = findViewById(R.id.bound_phone_img);
		boundPhoneText = (TextView)findViewById(R.id.bind_phone_num_text);
		bindPhoneTip = (TextView)findViewById(R.id.bind_phone_tip);
		relatedButton = (TextView)findViewById(R.id.phone_bind_related_btn);
		relatedButton.setOnClickListener(clickListener);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
	}
	
	private void isAppInForeground(){
		// 已绑定手机号
		phoneNumber = SpManager.getInstance().getString2("bind_phone_num");
		// A null or empty stored value counts as no bound phone.
		if (TextUtils.isEmpty(phoneNumber)) {
			showBindMode();
		} else {
			showChangeMode();
		}
	}
	
	
	//校验输入值
	final boolean validateInput(){
		// Returns true when the input is rejected. Both checks run every time. An empty phone
		// field therefore shows two toasts (empty, then length 0 is not 11), and a 10-character
		// phone with a code shows only the length toast. Length counts characters, so non-digits
		// are not caught here.
		boolean bRet = false;
		String phone = phoneNumEdit.getText().toString();
		String code = verificationCodeEdit.getText().toString();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
			showLongToast("手机号或者验证码不能为空！");
			bRet = true;
		}
		if (phone.length() != 11) {
			showLongToast("手机号码位数不正确！");
			bRet = true;
		}
		return bRet;
	}


	private void showBindMode() {
		setTitle("绑定手机验证");
		setBoundViewsVisible(false);
		// Showing the inputs also clears them, so a switch into bind mode starts with empty
		// fields.
		setInputVisible(true);
		getCodeButton.setText("获取验证码");
		relatedButton.setText("完成手机绑定");
		btnType = BindPhoneBtnType.BIND_PHONE_DONE;
	}

	final void showChangeMode() {
		setTitle("手机号绑定");
		setInputVisible(false);
		setBoundViewsVisible(true);
		boundPhoneText.setText(getString(R.string.bind_phone_num_text, phoneNumber));
		relatedButton.setText("更换绑定手机");
		btnType = BindPhoneBtnType.CHANGE_BOUND_PHONE;
	}

	void setBoundViewsVisible(boolean visible) {
		if (visible) {
			boundPhoneImg.setVisibility(View.VISIBLE);
			boundPhoneText.setVisibility(View.VISIBLE);
			bindPhoneTip.setVisibility(View.VISIBLE);
		} else {
			boundPhoneImg.setVisibility(View.GONE);
			boundPhoneText.setVisibility(View.GONE);
			bindPhoneTip.setVisibility(View.GONE);
		}
	}

	/**
	 * When true, both edits are cleared and the get-code button gets back its initial label,
	 * clickable state and red background, whatever it showed before. When false, the inputs are
	 * only hidden and keep their text.
	 */
	void setInputVisible(boolean visible) {
		if (visible) {
			phoneNumEdit.setVisibility(View.VISIBLE);
			verificationCodeItem.setVisibility(View.VISIBLE);
			phoneNumEdit.setText("");
			verificationCodeEdit.setText("");
			getCodeButton.setText("获取验证码");
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundResource(R.color.red);
		} else {
			phoneNumEdit.setVisibility(View.GONE);
			verificationCodeItem.setVisibility(View.GONE);
		}
	}
	
	
	final void showProgress() {
		hideProgress();
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		// The null check lets this run before the views are bound.
		if (progressBar != null && progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (phoneHandler != null) {
			// A null token removes every pending message and callback, so no countdown step runs
			// on the destroyed activity.
			phoneHandler.removeCallbacksAndMessages(null);
		}
	}
}
