package com.tencent.gamehelper.ui.signin.model;

/**
 * One cell of the sign-in calendar: its day and month (1-based) and its status, one of
 * "have_sign_in", "retroactive" (can be signed afterwards), "have_not_sign_in" (today, unsigned)
 * and "have_not_arrive".
 */
public class SignInDay {
    private int day;
    private int month;
    private String status;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
