/*
 * Drives a phone-binding screen through a fixed sequence of button states, reading and changing
 * fields of the owning BindPhoneNumActivity directly. The code button starts a countdown by
 * posting a reusable runnable on a handler owned by the activity. The main button's action depends
 * on activity.btnType: BIND_PHONE_DONE binds a first number, CHANGE_BOUND_PHONE leads to
 * VERIFY_PRIMARY_PHONE, and that leads to BIND_NEW_PHONE_DONE. Each binding step stops the
 * countdown, stores the number under "bind_phone_num" when activity.canBind is true, and otherwise
 * shows an error label.
 */
package com.tencent.gamehelper.ui.main;

import android.text.TextUtils;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;

/**
 * Holds no state of its own; each click reads and changes the activity's fields, so every click
 * sees the effects of earlier clicks.
 */
class BindPhoneClickListener implements View.OnClickListener {
    final BindPhoneNumActivity activity;

    BindPhoneClickListener(BindPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button is made unclickable until the countdown ends, so repeated taps cannot
            // start a second timer chain.
            case R.id.get_verification_code_btn: {
                activity.getCodeButton.setClickable(false);
                activity.getCodeButton.setBackgroundResource(R.color.bind_phone_tip_text_color);
                activity.getCodeButton.setText("重新发送（59s）");
                // The handler and runnable are created once and then reused, which lets a later
                // removeCallbacksAndMessages(null) cancel the pending tick.
                if (activity.phoneHandler == null) {
                    activity.phoneHandler = new CountdownHandler(activity);
                }
                if (activity.pendingTask == null) {
                    activity.pendingTask = new BindPhoneWeakRunnable(activity);
                }
                // The first tick runs one second later; the runnable is expected to count down
                // from the 59 shown in the label.
                activity.phoneHandler.postDelayed(activity.pendingTask, 1000);
                break;
            }
            case R.id.phone_bind_related_btn:
                // A btnType not handled here falls through with no action.
                switch (activity.btnType) {
                    case BIND_PHONE_DONE: {
                        // A true result from validateInput ends the click here, so nothing is
                        // reset or stored.
                        if (activity.validateInput()) {
                            break;
                        }
                        // Resetting to 59 and removing all pending callbacks stops the running
                        // countdown, so the next request starts from 59 again.
                        activity.countdownSeconds = 59;
                        if (activity.phoneHandler != null) {
                            activity.phoneHandler.removeCallbacksAndMessages(null);
                        }
                        activity.showProgress();
                        // The result comes only from the activity's canBind flag; this branch
                        // makes no request of its own.
                        if (activity.canBind) {
                            activity.verifyLabel.setVisibility(View.VISIBLE);
                            activity.verifyLabel.setBackgroundResource(R.drawable.verify_right_label);
                            activity.verifyTip.setVisibility(View.VISIBLE);
                            activity.verifyTip.setText("验证成功！");
                            // The entered number is written both to preferences and to
                            // activity.phoneNumber, which the change step later masks.
                            String phoneNum = activity.phoneNumEdit.getText().toString();
                            SpManager.getInstance().putString2("bind_phone_num", phoneNum);
                            activity.phoneNumber = phoneNum;
                            // The success label and tip are hidden again in the same pass, before
                            // the switch to change mode.
                            activity.verifyLabel.setVisibility(View.GONE);
                            activity.verifyTip.setVisibility(View.GONE);
                            activity.hideProgress();
                            activity.showChangeMode();
                        } else {
                            activity.verifyLabel.setVisibility(View.VISIBLE);
                            activity.verifyLabel.setBackgroundResource(R.drawable.verify_wrong_label);
                            activity.verifyTip.setVisibility(View.VISIBLE);
                            activity.verifyTip.setText("验证错误！");
                            activity.hideProgress();
                        }
                        break;
                    }
                    case CHANGE_BOUND_PHONE: {
                        activity.setTitle("更换绑定手机");
                        activity.changeBindPhoneTip.setVisibility(View.VISIBLE);
                        activity.setBoundViewsVisible(false);
                        activity.setInputVisible(true);
                        String phoneNum = "";
                        // Masks the middle four digits. For "13812345678" this gives "138" +
                        // "****" + "5678" = "138****5678". substring(7, 11) needs at least 11
                        // characters in the stored number.
                        if (!TextUtils.isEmpty(activity.phoneNumber)) {
                            String tempPhoneNum = "";
                            tempPhoneNum += activity.phoneNumber.substring(0, 3);
                            tempPhoneNum += "****";
                            tempPhoneNum += activity.phoneNumber.substring(7, 11);
                            phoneNum = tempPhoneNum;
                        }
                        activity.phoneNumEdit.setText(phoneNum);
                        // The masked original number is displayed but cannot be edited while the
                        // user verifies the old phone.
                        activity.phoneNumEdit.setEnabled(false);
                        activity.relatedButton.setText("验证原手机");
                        // The next click on the same button takes the verification branch below.
                        activity.btnType = BindPhoneBtnType.VERIFY_PRIMARY_PHONE;
                        break;
                    }
                    case VERIFY_PRIMARY_PHONE:
                        // The only check is that the code field is not empty; an empty field shows
                        // a toast and keeps the current state.
                        if (TextUtils.isEmpty(activity.verificationCodeEdit.getText().toString())) {
                            activity.showLongToast("验证码不能为空");
                        } else {
                            activity.countdownSeconds = 59;
                            if (activity.phoneHandler != null) {
                                activity.phoneHandler.removeCallbacksAndMessages(null);
                            }
                            activity.setTitle("新手机号码验证");
                            activity.setInputVisible(true);
                            activity.changeBindPhoneTip.setText("请输入要更换的新手机号码。");
                            // The phone field is editable again so the user can type the new
                            // number.
                            activity.phoneNumEdit.setEnabled(true);

                            activity.phoneNumEdit.setHint("请输入要更换的新手机号码");
                            activity.relatedButton.setText("完成绑定");
                            activity.btnType = BindPhoneBtnType.BIND_NEW_PHONE_DONE;
                        }
                        break;
                    case BIND_NEW_PHONE_DONE:
                        if (activity.validateInput()) {
                            break;
                        }
                        activity.countdownSeconds = 59;
                        if (activity.phoneHandler != null) {
                            activity.phoneHandler.removeCallbacksAndMessages(null);
                        }

                        activity.showProgress();

                        if (activity.canBind) {
                            activity.verifyLabel.setVisibility(View.VISIBLE);
                            activity.verifyLabel.setBackgroundResource(R.drawable.verify_right_label);
                            activity.verifyTip.setVisibility(View.VISIBLE);
                            activity.verifyTip.setText("验证成功！");
                            String phoneNum = activity.phoneNumEdit.getText().toString();
                            SpManager.getInstance().putString2("bind_phone_num", phoneNum);
                            activity.phoneNumber = phoneNum;
                            activity.verifyLabel.setVisibility(View.GONE);
                            activity.verifyTip.setVisibility(View.GONE);
                            activity.hideProgress();
                            activity.showChangeMode();
                            // Unlike the first binding, this path also hides the change tip shown
                            // during the change flow.
                            activity.changeBindPhoneTip.setVisibility(View.INVISIBLE);
                        } else {
                            activity.verifyLabel.setVisibility(View.VISIBLE);
                            activity.verifyLabel.setBackgroundResource(R.drawable.verify_wrong_label);
                            activity.verifyTip.setVisibility(View.VISIBLE);
                            activity.verifyTip.setText("验证错误！");
                            activity.hideProgress();
                        }
                        break;
                }
                break;
        }
    }
}
