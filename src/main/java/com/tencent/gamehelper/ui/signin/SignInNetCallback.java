/*
 * Handles the sign-in query response for SignInActivity. On success it clears both month day lists
 * and copies today's date, the four signed and signable day arrays, and the remaining counts from
 * the data object into activity fields. It then has the activity parse the current and previous
 * month. Finally it posts one Runnable to the UI thread: the calendar path when both months gave
 * days, a message when either is empty, and an error when the request failed.
 */
package com.tencent.gamehelper.ui.signin;

import android.util.Log;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignInNetCallback implements NetSceneCallback{
    final SignInActivity activity;

    SignInNetCallback(SignInActivity activity){
        this.activity = activity;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String desc, JSONObject responseObj, Object extra){
        // Success needs flag and errCode both 0 and a body; anything else goes straight to the
        // error branch with desc.
        if(flag == 0 && errCode == 0 && responseObj != null){
            // Emptied first so that days from an earlier response do not stay in the lists.
            this.activity.curMonthDays.clear();
            this.activity.prevMonthDays.clear();
            JSONArray currMonthSignIn = null;
            JSONArray canBeSignIn = null;
            JSONArray prevMonthSignIn = null;
            JSONArray prevMonthCanBeSignIn = null;

            try {
                JSONObject dataObj = responseObj.getJSONObject("data");
                String strDate = dataObj.getString("today");
                Calendar sdCurrent = Calendar.getInstance();
                sdCurrent.clear();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    sdCurrent.setTime(sdf.parse(strDate));

                    this.activity.year = sdCurrent.get(Calendar.YEAR);
                    this.activity.month = sdCurrent.get(Calendar.MONTH);
                    Log.i("ABC", "mcurrentmonth=" + this.activity.month);
                    // Calendar.MONTH is zero-based, so activity.month becomes 1 to 12: March gives
                    // MONTH 2 and month 3. The log above prints the value before this shift.
                    activity.month += 1;
                    this.activity.day = sdCurrent.get(Calendar.DATE);
                    this.activity.daysInMonth = sdCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
                }catch (ParseException e){
                    e.printStackTrace();
                }

                currMonthSignIn = dataObj.getJSONArray("currMonthSignin");
                canBeSignIn = dataObj.getJSONArray("currMonthCanSignin");
                prevMonthSignIn = dataObj.getJSONArray("lastMonthSignin");
                prevMonthCanBeSignIn = dataObj.getJSONArray("lastMonthCanSignin");

                this.activity.remainingRetroactive = dataObj.getInt("monthRemain");
                this.activity.dailyChances = dataObj.getInt("todayRemain");
            }catch (JSONException e){
                e.printStackTrace();
            }

            activity.parseSignInData(activity.daysInMonth, currMonthSignIn, canBeSignIn, "curMonth");
            int daysInLastMonth;
            Calendar c = Calendar.getInstance();
            c.clear();
            // activity.month is 1-based here. January's previous month is December (index 11) of
            // the year before; otherwise month - 2 gives the zero-based previous month, so month 3
            // gives index 1, February.
            if (activity.month == 1){
                c.set(Calendar.YEAR, activity.year - 1);
                c.set(Calendar.MONTH, 11);
                daysInLastMonth = c.getActualMaximum(Calendar.DATE);
            }else {
                c.set(Calendar.YEAR, activity.year);
                c.set(Calendar.MONTH, activity.month - 2);
                daysInLastMonth = c.getActualMaximum(Calendar.DATE);
            }

            // Same parse as above, but with the previous month's day count and arrays and an empty
            // last argument instead of curMonth.
            activity.parseSignInData(daysInLastMonth, prevMonthSignIn, prevMonthCanBeSignIn, "");
            // If either month parsed to zero days, desc is shown instead of the calendar.
            if (activity.curMonthDays.size() == 0 || activity.prevMonthDays.size() == 0){
                Runnable showMessageRun = new ShowMessageRunnable(this, desc);
                activity.runOnUiThread(showMessageRun);
            }else {
                Runnable showCalendarRun = new ShowCalendarRunnable(this);
                activity.runOnUiThread(showCalendarRun);
            }
        }else {
            Runnable showErrorRun = new ShowErrorMessageRunnable(this, desc);
            activity.runOnUiThread(showErrorRun);
        }
    }
}
