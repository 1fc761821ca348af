/*
 * Runs a once-per-second countdown on the send button. The background loop publishes each value,
 * and the UI-thread handler shows "Ns" on a disabled button, then restores the button at 0. The
 * loop shares the activity's sending flag: it runs only while the flag is true, and publishing 0
 * clears it.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.AsyncTask;

import com.tencent.gamehelper.R;

class CountdownTask extends AsyncTask<Integer, Integer, Void> {
    final ChatActivity activity;

    CountdownTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    protected Void runCountdown(Integer... numArr) {
        // Example: started with 3, the loop publishes 3, 2, 1 and 0 about a second apart, and
        // stops once the value drops to -1 or sending turns false.
        while (numArr[0].intValue() >= 0 && this.activity.sending) {
            try {
                publishProgress(new Integer[]{numArr[0]});
                numArr[0] = Integer.valueOf(numArr[0].intValue() - 1);
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void updateCountdown(Integer[] numArr) {
        if (numArr[0].intValue() <= 0) {
            this.activity.sendButton.setEnabled(true);
            this.activity.sendButton.setText("");
            this.activity.sending = false;
            this.activity.sendButton.setBackgroundResource(R.drawable.chat_send_btn_selector);
            return;
        }
        this.activity.sendButton.setEnabled(false);
        this.activity.sendButton.setText(numArr[0] + "s");
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Integer... numArr) {
        return runCountdown(numArr);
    }

    @Override // android.os.AsyncTask
    protected void onProgressUpdate(Integer[] numArr) {
        updateCountdown(numArr);
    }
}
