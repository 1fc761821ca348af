/*
 * CountDownTimer subclass. Each tick splits the remaining milliseconds into whole minutes and
 * seconds for two text views, and onFinish hides the countdown view if the fragment's view still
 * exists.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * Counts down the time the open-black room keeps recruiting, as two-digit minutes and seconds,
 * and hides the countdown at the end.
 */
class StatusCountDownTimer extends CountDownTimer {
    private final OpenBlackChatFragment fragment;
    private final TextView minuteView;
    private final TextView secondView;

    StatusCountDownTimer(OpenBlackChatFragment fragment, long millis, long interval, TextView minuteView, TextView secondView) {
        super(millis, interval);
        this.fragment = fragment;
        this.minuteView = minuteView;
        this.secondView = secondView;
    }

    @Override
    public void onTick(long millisLeft) {
        // Values are truncated, so 125,900 ms left shows 02:05; minutes have no cap, so 6,000,000
        // ms shows 100:00.
        long seconds = millisLeft / 1000;
        long m = seconds / 60;
        long s = seconds % 60;
        minuteView.setText(m < 10 ? "0" + m : "" + m);
        secondView.setText(s < 10 ? "0" + s : "" + s);
    }

    @Override
    public void onFinish() {
        if (fragment.getView() != null) {
            fragment.getView().findViewById(R.id.countdown).setVisibility(View.GONE);
        }
    }
}
