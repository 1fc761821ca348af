package com.tencent.gamehelper.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with a title, a content text and two buttons: the left (cancel) and the right
 * (confirm) one. A button without a listener closes the dialog; a listener given decides itself
 * whether to dismiss. With the count-down on, the confirm button stays disabled and shows the
 * seconds left. All setters are meant to be called before show.
 */
public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {
    private CharSequence title;
    private CharSequence content;
    private CharSequence leftText;
    private CharSequence confirmText;
    private View.OnClickListener leftListener;
    private View.OnClickListener confirmListener;
    private int confirmColor;
    private int titleVisibility = View.VISIBLE;
    private int negativeVisibility = View.VISIBLE;
    private boolean singleButton;
    private boolean countDownEnabled;
    private int countDownSeconds;
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setVisibility(titleVisibility);
        root.addView(titleView);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setPadding(0, padding, 0, padding);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        Button leftButton = new Button(context);
        leftButton.setText(leftText != null ? leftText : context.getString(android.R.string.cancel));
        leftButton.setOnClickListener(leftListener != null ? leftListener : this);
        leftButton.setVisibility(negativeVisibility);
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final Button confirmButton = new Button(context);
        confirmButton.setText(confirmText != null ? confirmText : context.getString(android.R.string.ok));
        confirmButton.setOnClickListener(confirmListener != null ? confirmListener : this);
        confirmButton.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        if (confirmColor != 0) {
            confirmButton.setTextColor(context.getResources().getColorStateList(confirmColor));
        }
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (countDownEnabled) {
            final CharSequence text = confirmButton.getText();
            confirmButton.setEnabled(false);
            countDownTimer = new CountDownTimer(countDownSeconds * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    confirmButton.setText(text + "(" + (millisUntilFinished + 999) / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    confirmButton.setText(text);
                    confirmButton.setEnabled(true);
                }
            }.start();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * The default action of both buttons: close the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setTitleVisibility(int visibility) {
        titleVisibility = visibility;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setContentText(CharSequence content) {
        setContent(content);
    }

    public void setMessage(CharSequence content) {
        setContent(content);
    }

    public void setLeftButtonText(CharSequence text) {
        leftText = text;
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftListener = listener;
    }

    /**
     * View.VISIBLE, INVISIBLE or GONE for the left (cancel) button.
     */
    public void setNegativeVisibility(int visibility) {
        negativeVisibility = visibility;
    }

    /**
     * The live-room resend dialogs pass 8 (View.GONE) here where the text-message one calls
     * setNegativeVisibility(8): the type is the left button's visibility.
     */
    public void setType(int type) {
        setNegativeVisibility(type);
    }

    /**
     * With true only the left button is shown.
     */
    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    public void setConfirmText(CharSequence text) {
        confirmText = text;
    }

    /**
     * A colour or colour state list resource for the confirm button's text.
     */
    public void setConfirmColor(int colorRes) {
        confirmColor = colorRes;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setCountDownEnabled(boolean enabled) {
        countDownEnabled = enabled;
    }

    public void setCountDownSeconds(int seconds) {
        countDownSeconds = seconds;
    }
}
