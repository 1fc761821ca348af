/*
 * Shows a sign-in calendar for the selected role that covers the previous and the current month,
 * and lets the user make up missed days. onCreate captures today's date and fills placeholder day
 * lists for both months. It then builds the grid adapter over calendarDays and calls loadSignIn,
 * which sends GetSignInScene with signInCallback. parseSignInData writes signed and retroactive
 * days into prevMonthDays and curMonthDays. tryAutoLogin then counts the retroactive days,
 * rebuilds the grid through isAppInForeground and redraws the tip text. Role changes come back
 * through onRoleSelected and reload the data, and retroactiveSign sends the make-up request with
 * retroactiveCallback.
 */
package com.tencent.gamehelper.ui.signin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.signin.listener.RoleListener;
import com.tencent.gamehelper.ui.signin.adapter.SignInDayAdapter;
import com.tencent.gamehelper.ui.signin.model.SignInDay;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SignInActivity extends BaseActivity implements RoleListener {

    private RelativeLayout contentLayout;
    ProgressBar progressBar;
    TextView errorMsgText;
    TextView refreshButton;
    private View switchAccountView;
    RoleSwitchPopup roleSelector;
    private TextView msgText;
    private ImageView awardButton;
    private TextView monthText;
    private GridView calendarGrid;

    private SpannableTextBuilder tipBuilder;

    /**
     * Set by parseSignInData when the current month's signed list contains today and reset by
     * loadSignIn; isAppInForeground reads it to choose the status of today's cell.
     */
    private boolean signedToday = false;
    private int eventId;

    private int modId;

    /**
     * One SignInDay per day of the previous month, indexed by day - 1. isAppInForeground reads it
     * by that index up to the month's length, so it must hold at least that many entries.
     */
    List prevMonthDays = new ArrayList();

    /**
     * One SignInDay per day of the current month, indexed by day - 1; isAppInForeground reads the
     * entries for days before today.
     */
    List curMonthDays = new ArrayList();

    /**
     * Flattened grid cells shared with SignInDayAdapter; isAppInForeground clears and refills the
     * same list.
     */
    List calendarDays = new ArrayList();

    SignInDayAdapter calendarAdapter;

    /**
     * Today's date captured once in onCreate, with month 1-based (January = 1).
     */
    int year;
    int month;
    int day;
    int daysInMonth;
    /**
     * The 1-based month before month, wrapping 1 to 12; it appears in the month header as
     * prevMonth月-month月.
     */
    private int prevMonth;

    /**
     * First day of the previous month taken from prevMonthDays: today's day number, capped at that
     * month's length.
     */
    private int overlapDays;

    private Role role;

    /**
     * Count of entries with status retroactive across both month lists, recounted in tryAutoLogin
     * and shown in the tip.
     */
    int retroactiveCount;

    int retroactivePosition;

    /**
     * remainingRetroactive and dailyChances are shown as numbers in the tip built by
     * buildSignInTip.
     */
    int remainingRetroactive;

    int dailyChances;

    /**
     * Each call of showRetroactiveDialog or showRetroactiveFailedDialog replaces these, so they
     * hold the most recently built dialog.
     */
    AlertDialog retroactiveDialog;
    AlertDialog retroactiveFailedDialog;
    /**
     * Listener objects bound to this activity, created once per instance and reused for every
     * request and view they are attached to.
     */
    private NetSceneCallback signInCallback = new SignInNetCallback(this);
    private NetSceneCallback retroactiveCallback = new RetroactiveSignInCallback(this);
    private View.OnClickListener clickListener = new SignInButtonClickListener(this);
    private boolean busy = false;
    private AdapterView.OnItemClickListener itemClickListener = new SignInItemClickListener(this);
    
    /**
     * The order here matters: the date fields and both placeholder lists must exist before
     * isAppInForeground indexes them, and calendarDays is filled before the adapter wraps it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Build both dialogs once without showing them.
        showRetroactiveDialog(1000, 1000, 1000, false);
        showRetroactiveFailedDialog("1000", false);
        setTitle("签到补签");
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_Bar);
        errorMsgText = (TextView) findViewById(R.id.returnErrorMsg);
        refreshButton = (TextView) findViewById(R.id.reflesh_btn);
        // The refresh button and the award button share one click listener.
        refreshButton.setOnClickListener(clickListener);
        
        switchAccountView = findViewById(R.id.switch_account);
        switchAccountView.setVisibility(View.VISIBLE);
        switchAccountView.setOnClickListener(new SignInRoleClickListener(this));
        // roleSelector registers its events here and unregisters them in onDestroy; its selected
        // role drives the first load below.
        roleSelector = new RoleSwitchPopup(this, this);
        roleSelector.setRoleSelectListener(this);
        roleSelector.registerEvents();
        msgText = (TextView) findViewById(R.id.msg_text);
        awardButton = (ImageView) findViewById(R.id.sign_in_award_btn);
        awardButton.setOnClickListener(clickListener);
        monthText = (TextView) findViewById(R.id.months);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based months used everywhere
        // else.
        month = month + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // For example, (2024, 2) gives 29.
        daysInMonth = getMonthDays(year, month);
        // Placeholder entries, so that isAppInForeground can index curMonthDays by day - 1 before
        // any server data arrives.
        for (int i = 1; i <= daysInMonth; i++ ) {
            SignInDay daysInMonth = new SignInDay();
            daysInMonth.setDay(i);
            daysInMonth.setStatus("have_not_arrive");
            curMonthDays.add(daysInMonth);
        }
        int daysInPreMonth;
        // The month before January is December of the previous year.
        if (month == 1) {
            prevMonth = 12;
            daysInPreMonth = getMonthDays(year - 1, 12);
        } else {
            prevMonth = month - 1;
            daysInPreMonth = getMonthDays(year, month - 1);
        }
        for (int i = 1; i <= daysInPreMonth; i++ ) {
            SignInDay daysInMonth = new SignInDay();
            daysInMonth.setDay(i);
            daysInMonth.setStatus("have_not_arrive");
            prevMonthDays.add(daysInMonth);
        }
        monthText.setText(prevMonth + "月-" + month + "月");
        isAppInForeground();
        calendarGrid = (GridView) findViewById(R.id.calendar);
        calendarAdapter = new SignInDayAdapter(this, calendarDays);
        calendarGrid.setAdapter(calendarAdapter);
        calendarGrid.setOnItemClickListener(itemClickListener);
        // With no selected role, loadSignIn shows a toast instead of sending a request.
        role = roleSelector.getSelectedRole();
        loadSignIn(role);
        Intent intent = getIntent();
        if (intent != null) {
            // Stat tracking starts with the intent's ids; onDestroy ends it only when eventId is
            // nonzero.
            eventId = intent.getIntExtra("eventId", 0);
            modId = intent.getIntExtra("modId", 0);
            GameStatReporter.beginDynamicTrackEvent(eventId, modId);
        }
    }

    @Override
    public void onRoleSelected(Role role) {
        loadSignIn(role);
    }

    @Override
    public void showToast(String content) {
        super.showToast(content);
    }

    @Override
    public void showProgress(String content) {
        super.showProgress(content);
    }

    /**
     * Stores the role and, when it is present, hides the content, error and refresh views, shows
     * progress and sends GetSignInScene; the answer arrives through signInCallback.
     */
    void loadSignIn(Role t) {
        role = t;
        if (this.role != null) {
            // Reset so that a previous role's signed state cannot mark today as signed in the next
            // grid.
            signedToday = false;
            contentLayout.setVisibility(View.GONE);
            errorMsgText.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            GetSignInScene getSignInScene = new GetSignInScene(this.role.f_roleId);
            getSignInScene.setCallback(signInCallback);
            SceneCenter.getInstance().send(getSignInScene);
        } else {
            Toast.makeText(this, "请先绑定角色", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the screen from the month lists as they stand. It reveals the content, rebuilds
     * calendarDays, updates the role header, recounts retroactive days over both months, redraws
     * the tip and pushes calendarDays to the adapter. parseSignInData's data has to be in place
     * before this runs.
     */
    final void tryAutoLogin() {
        contentLayout.setVisibility(View.VISIBLE);
        isAppInForeground();
        updateSwitchAccount();
        retroactiveCount = 0;
        int size = curMonthDays.size();
        for (int i = 0; i < size; i++ ) {
            String status = ((SignInDay)curMonthDays.get(i)).getStatus();
            if ("retroactive".equals(status)) {
                retroactiveCount = retroactiveCount + 1;
            }
        }
        if (prevMonthDays.size() != 0 ) {
            int size1 = prevMonthDays.size();
            for (int i = 0; i < size1; i++ ) {
                String status1 = ((SignInDay)prevMonthDays.get(i)).getStatus();
                if ("retroactive".equals(status1)) {
                    retroactiveCount = retroactiveCount + 1;
                }
            }
        }
        buildSignInTip();
        monthText.setText(prevMonth + "月-" + month + "月");
        calendarAdapter.setDays(calendarDays);
    }

    // Rebuilds the grid: padding days before, the previous month from today's date on, this month, then padding to the week's end.
    private void isAppInForeground() {
        // Calendar weekdays run from 1 = Sunday to 7 = Saturday, so rows are Sunday-first with
        // seven cells. For example, on 10 March 2024 this builds 6 padding + 20 February + 9 March
        // + today + 6 trailing = 42 cells, which is six full rows.
        int overlapPerMonth = 0;
        calendarDays.clear();
        int tempYear = year;
        int tempMonth = 0;
        int preMonthDays = 0;
        if (month == 1) {
          tempYear = year - 1;
          tempMonth = 12;
          prevMonth = 12;
          preMonthDays = getMonthDays(year - 1, 12);
        } else {
            tempMonth = month - 1;
            prevMonth = tempMonth;
            preMonthDays = getMonthDays(year, month - 1);
        }
        // The previous month is shown from today's day number onward. If that number is past its
        // end (for example 31 March after a 29-day February), only its last day, 29, is shown.
        if (day > preMonthDays) {
            overlapPerMonth = preMonthDays;
            overlapDays = overlapPerMonth;
        } else {
            overlapPerMonth = day;
            overlapDays = day;
        }
        // w1 is the weekday of the first shown day, and w1 - 1 padding cells put that day in its
        // column. For example, 10 February 2024 is a Saturday (7), so days 4 to 9 fill six cells.
        int w1 = getWeekday(tempYear, tempMonth, overlapPerMonth);
        // When the previous month has too few earlier days to pad with, the rest comes from the
        // end of the month before it. For example, first shown day 3 on weekday 6 needs five
        // cells: three from that earlier month, then days 1 and 2.
        if (overlapPerMonth < w1) {
            int prePrevMonth = 12;
            int prePrevMonthDays = 31;
            // For February the earlier month is December of the previous year, and for January it
            // is November of the previous year; the default of 12 serves the February case.
            if (month == 2) {
                prePrevMonthDays = getMonthDays(year - 1, 12);
            } else if (month == 1) {
                prePrevMonth = 11;
                prePrevMonthDays = getMonthDays(year - 1, 11);
            } else {
                prePrevMonth = month - 2;
                prePrevMonthDays = getMonthDays(year, prePrevMonth);
            }
            for (int i = prePrevMonthDays - (w1 - overlapPerMonth) + 1; i <= prePrevMonthDays; i++) {
                SignInDay signInDay = new SignInDay();
                signInDay.setDay(i);
                signInDay.setMonth(prePrevMonth);
                signInDay.setStatus("have_not_arrive");
                calendarDays.add(signInDay);
            }
            for (int i = 1; i < overlapPerMonth; i ++) {
                SignInDay signInDay = new SignInDay();
                signInDay.setDay(i);
                signInDay.setMonth(tempMonth);
                signInDay.setStatus("have_not_arrive");
                calendarDays.add(signInDay);
            }
        } else {
            for (int i = overlapPerMonth - w1 + 1; i < overlapPerMonth; i++) {
                SignInDay signInDay = new SignInDay();
                signInDay.setDay(i);
                signInDay.setMonth(tempMonth);
                signInDay.setStatus("have_not_arrive");
                calendarDays.add(signInDay);
            }
        }
        // Real entries from prevMonthDays, from the first shown day to the end of the month, each
        // tagged with its month.
        for (int i = overlapPerMonth; i <= preMonthDays; i++ ) {
            SignInDay daysInMonth = (SignInDay)prevMonthDays.get(i - 1);
            daysInMonth.setMonth(tempMonth);
            calendarDays.add(daysInMonth);
        }
        // Current-month days before today come from curMonthDays. Today's cell is built fresh
        // below, so its status follows signedToday and not curMonthDays.
        for (int i = 1; i < day; i++) {
            SignInDay signInDay = (SignInDay)curMonthDays.get(i - 1);
            signInDay.setMonth(month);
            calendarDays.add(signInDay);
        }
        SignInDay signInDay = new SignInDay();
        signInDay.setDay(day);
        signInDay.setMonth(month);
        if (signedToday) {
            signInDay.setStatus("have_sign_in");
        } else {
            signInDay.setStatus("have_not_sign_in");
        }
        calendarDays.add(signInDay);
        // w2 counts the cells left in today's row; a Sunday (1) leaves 6 and a Saturday (7) leaves
        // 0.
        int w2 = 7 - getWeekday(year, month, day);
        // When the row runs past the end of the month, the rest is taken from the next month's
        // first days, with 12 wrapping to 1. For example, day 30 of 31 on a Wednesday (4) gives w2
        // = 3: day 31, then days 1 and 2.
        if (day + w2 > daysInMonth) {
            for (int i = day + 1; i <= daysInMonth; i++) {
                SignInDay signInDay2 = new SignInDay();
                signInDay2.setDay(i);
                signInDay2.setMonth(month);
                signInDay2.setStatus("have_not_arrive");
                calendarDays.add(signInDay2);
            }
            int overlap = w2 - (daysInMonth - day);
            for (int i = 1; i <= overlap; i++) {
                SignInDay signInDay2 = new SignInDay();
                signInDay2.setDay(i);
                signInDay2.setMonth(month == 12 ? 1 : month + 1);
                signInDay2.setStatus("have_not_arrive");
                calendarDays.add(signInDay2);
            }
        } else {
            for (int i = day + 1; i <= day + w2; i++) {
                SignInDay signInDay2 = new SignInDay();
                signInDay2.setDay(i);
                signInDay2.setMonth(month);
                signInDay2.setStatus("have_not_arrive");
                calendarDays.add(signInDay2);
            }
        }
    }

    /**
     * Builds and shows a new dialog from today_sign_in_dialog_layout on each call. The dialog is
     * kept in no field, and its show listener receives the dialog itself.
     */
    final void showTodaySignInDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View todaySignInDialogLayout = inflater.inflate(
                R.layout.today_sign_in_dialog_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(todaySignInDialogLayout)
                .setPositiveButton("确认", new SignInDialogOkListener(this));
        AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new SignInRetroDialogShowListener(this, dialog));
        dialog.show();
    }

    /**
     * Same pattern as showTodaySignInDialog, using sign_in_dialog_layout and a dismiss listener on
     * the confirm button.
     */
    final void showSignInDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View signInDialogLayout = inflater.inflate(
                R.layout.sign_in_dialog_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(signInDialogLayout).setPositiveButton("确认", new SignInDialogDismissListener(this));
        AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new SignInSignDialogShowListener(this, dialog));
        dialog.show();
    }

    /**
     * Converts dp to pixels by the display density, adding 0.5 so that the int cast rounds to
     * nearest: 15 dp at density 1.5 gives 22.5 + 0.5, which becomes 23.
     */
    static public int dipToPx(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Static forwarder to showRetroactiveDialog on the given activity.
     */
    static void openRetroactiveDialog(SignInActivity activity, int itemYear, int itemMonth, int itemDay, boolean showDialog) {
        activity.showRetroactiveDialog(itemYear, itemMonth, itemDay, showDialog);
    }

    /**
     * Builds a new make-up dialog whose message and confirm listener carry the chosen date. It is
     * stored in retroactiveDialog and shown only when showDialog is true.
     */
    void showRetroactiveDialog(final int itemYear, final int itemMonth, final int itemDay, boolean showDialog) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View retroactiveDialogLayout = inflater.inflate(R.layout.retroactive_dialog_layout, null);
        TextView retroactiveMsg = (TextView) retroactiveDialogLayout.findViewById(R.id.retroactive_day_msg);
        retroactiveMsg.setText("您将对" + itemMonth + "月" + itemDay + "日进行补签，每天可补签一次。");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(retroactiveDialogLayout)
                .setPositiveButton("确认补签", new SignInDialogClickListener(this, itemYear, itemMonth, itemDay))
                .setNegativeButton("取消", new DialogNoopClickListener(this));
        retroactiveDialog = builder.create();
        retroactiveDialog.setOnShowListener(new DialogShowListener(this));
        if (showDialog) {
            retroactiveDialog.show();
        }
    }

    /**
     * Static forwarder to showRetroactiveFailedDialog on the given activity.
     */
    static void openRetroactiveFailedDialog(SignInActivity activity, String msg, boolean showDialog) {
        activity.showRetroactiveFailedDialog(msg, showDialog);
    }

    /**
     * Same build-then-optionally-show pattern, with a single confirm button and msg shown as
     * given.
     */
    void showRetroactiveFailedDialog(String msg, boolean showDialog) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View retroactiveFailedDialogLayout = inflater.inflate(R.layout.retroactive_failed_dialog_layout, null);
        TextView retroactiveFailedMsg = (TextView) retroactiveFailedDialogLayout.findViewById(R.id.retroactive_day_msg);
        retroactiveFailedMsg.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(retroactiveFailedDialogLayout)
                .setPositiveButton("确认", new DialogDismissClickListener(this));
        retroactiveFailedDialog = builder.create();
        retroactiveFailedDialog.setOnShowListener(new DialogOneButtonStyleListener(this));
        if (showDialog) {
            retroactiveFailedDialog.show();
        }
    }

    /**
     * Shows the role's name and icon, loaded through ImageLoader, or a placeholder label and a
     * default drawable when no role is selected.
     */
    final void updateSwitchAccount() {
        TextView nameView = (TextView)switchAccountView.findViewById(R.id.switch_account_text);
        CircleImageView iconView = (CircleImageView)switchAccountView.findViewById(R.id.switch_account_image);
        if (role != null) {
            nameView.setText(role.f_roleName);
            ImageLoader.getInstance().displayImage(role.f_roleIcon, iconView);
        } else {
            nameView.setText("未绑定角色");
            iconView.setImageResource(R.drawable.login_img_account);
        }
    }

    /**
     * Reads role.f_roleId directly, so a role must be selected. It shows progress and sends
     * SignInNetScene for the given date, and the result returns through retroactiveCallback.
     */
    final void retroactiveSign(int year, int month, int day) {
        progressBar.setVisibility(View.VISIBLE);
        SignInNetScene retroactiveSignScene = new SignInNetScene(role.f_roleId, year, month, day);
        retroactiveSignScene.setCallback(retroactiveCallback);
        SceneCenter.getInstance().send(retroactiveSignScene);
    }

    /**
     * Recreates the tip from nine segments on every call, with sizes converted to pixels: most
     * body text at 14 dp and the numbers at 18 dp. retroactiveCount sits between two spaces with
     * the same white-on-red style, so the red badge extends past the digits. dailyChances and
     * remainingRetroactive are red on a transparent background.
     */
    final void buildSignInTip() {
        tipBuilder = new SpannableTextBuilder();
        tipBuilder.append("还有", dipToPx(this, 14), getResources().getColor(R.color.founder_lanting_fiber_black), Color.TRANSPARENT)
                .append(" ", dipToPx(this, 18), getResources().getColor(R.color.white), getResources().getColor(R.color.red))
                .append("" + retroactiveCount, dipToPx(this, 18), getResources().getColor(R.color.white), getResources().getColor(R.color.red))
                .append(" ", dipToPx(this, 18), getResources().getColor(R.color.white), getResources().getColor(R.color.red))
                .append("天需要补签，今天有 ", dipToPx(this, 14), getResources().getColor(R.color.founder_lanting_fiber_black), Color.TRANSPARENT)
                .append("" + dailyChances, dipToPx(this, 18), getResources().getColor(R.color.red), Color.TRANSPARENT)
                .append(" 次补签机会，当月剩余补签 ", dipToPx(this, 14), getResources().getColor(R.color.founder_lanting_fiber_black), Color.TRANSPARENT)
                .append("" + remainingRetroactive, dipToPx(this, 18), getResources().getColor(R.color.red), Color.TRANSPARENT)
                .append(" 次。", dipToPx(this, 18), getResources().getColor(R.color.founder_lanting_fiber_black), Color.TRANSPARENT);
        tipBuilder.applyTo(msgText);
    }

    /**
     * Static forwarder to parseSignInData on the given activity.
     */
    static void applySignInData(SignInActivity activity, int daysInMonth, JSONArray signInDays, JSONArray retroactiveDays, String month) {
        activity.parseSignInData(daysInMonth, signInDays, retroactiveDays, month);
    }

    /**
     * Fills one month list from the server arrays: "curMonth" selects curMonthDays and any other
     * value selects prevMonthDays. It appends daysInMonth placeholders, then replaces the entry at
     * index day - 1 for each signed day and after that for each retroactive day. A day in both
     * arrays therefore ends up retroactive, and every day must lie between 1 and the list size.
     */
    void parseSignInData(int daysInMonth, JSONArray signInDays, JSONArray retroactiveDays, String month) {
        for (int i = 1; i <= daysInMonth; i++) {
            SignInDay signInDay = new SignInDay();
            signInDay.setDay(i);
            signInDay.setStatus("have_not_arrive");
            if (month.equals("curMonth")) {
                curMonthDays.add(signInDay);
            } else {
                prevMonthDays.add(signInDay);
            }
        }
        if (signInDays != null) {
            for (int i = 0; i < signInDays.length(); i++) {
                SignInDay signInDay = new SignInDay();
                try {
                    int day = signInDays.getInt(i);
                    // A signed current-month day equal to today marks today as signed for the next
                    // grid build.
                    if (month.equals("curMonth") && (day == this.day)) {
                        signedToday = true;
                    }
                    signInDay.setDay(day);
                    signInDay.setStatus("have_sign_in");
                    if (month.equals("curMonth")) {
                        curMonthDays.set(day - 1, signInDay);
                    } else {
                        prevMonthDays.set(day - 1, signInDay);
                    }
                } catch (JSONException e) {
                    // An element that is not an integer is logged and skipped, and the remaining
                    // elements are still processed.
                    e.printStackTrace();
                }
            }
        }
        if (retroactiveDays != null) {
            for (int i = 0; i < retroactiveDays.length(); i++) {
                SignInDay signInDay = new SignInDay();
                try {
                    int day = retroactiveDays.getInt(i);
                    signInDay.setDay(day);
                    signInDay.setStatus("retroactive");
                    if (month.equals("curMonth")) {
                        curMonthDays.set(day - 1, signInDay);
                    } else {
                        prevMonthDays.set(day - 1, signInDay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * month is 1-based. clear() leaves the day at 1, so today's day number (say 31) cannot roll a
     * short month over into the next one. getActualMaximum then gives the month's length.
     */
    private int getMonthDays(int year, int month) {
        int dayOfWeek = 0;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);

        dayOfWeek = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        return dayOfWeek;
    }

    /**
     * Returns Calendar.DAY_OF_WEEK, from 1 = Sunday to 7 = Saturday, for a 1-based month.
     */
    private int getWeekday(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }

    @Override
    public void onDestroy() {
        // Pairs with registerEvents in onCreate; stat tracking is closed only when an eventId was
        // passed.
        roleSelector.unregisterEvents();
        if (eventId != 0) {
            GameStatReporter.endDynamicTrackEvent(eventId);
        }
        super.onDestroy();
    }
    
}
