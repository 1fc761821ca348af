// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): QQ sign-in against the accounts the program's start registers.
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

/**
 * Signs in the accounts given to addAccount, with their passwords. Requests return -1001 (pending)
 * and answer later through the helper's WtloginListener on the main looper, or return -1017
 * (bad input, no callback) when there is nothing to answer.
 * <p>
 * Result codes: 0 success; 1 wrong password (also unknown account, wrong SMS code, no SMS left,
 * unknown QR code); 2 captcha needed or the typed captcha was wrong; 15 no sign-in held for the
 * account (sign in again); 160 device lock, an SMS code is needed.
 * <p>
 * An account added with FLAG_CAPTCHA answers a right password with 2; GetPictureData then gives a
 * PNG showing CAPTCHA_CODE, and CheckPictureAndGetSt with that text (any case) goes on. An account
 * with FLAG_DEVLOCK then answers 160; GetDevLockInfo describes the lock, RefreshSMSData "sends"
 * an SMS (at most 5 per sign-in) and CheckSMSAndGetSt with SMS_CODE, after one was sent, finishes.
 * <p>
 * A finished sign-in is kept in the SharedPreferences file "wtlogin_stand_in" (so it lasts across
 * restarts, like the SDK's own store): uin, nick, time, and per ticket type a random 16-character
 * signature made at first use, plus a random key per cookie domain asked for. GetAllLoginInfo,
 * GetBasicUserInfo, GetLocalTicket, IsUserHaveA1 and GetStWithoutPasswd work on it;
 * ClearUserLoginData removes it. Accounts are looked up by the name typed or by the uin.
 */
public class WtloginHelper {
    /** addAccount flag: the sign-in asks for the captcha first. */
    public static final int FLAG_CAPTCHA = 1;
    /** addAccount flag: the sign-in asks for the device-lock SMS code. */
    public static final int FLAG_DEVLOCK = 2;
    /** The text the captcha picture shows. */
    public static final String CAPTCHA_CODE = "T8K3";
    /** The device-lock SMS code. */
    public static final String SMS_CODE = "246810";

    private static final int RET_OK = 0;
    private static final int RET_WRONG_INPUT = 1;
    private static final int RET_NEED_CAPTCHA = 2;
    private static final int RET_EXPIRED = 15;
    private static final int RET_NEED_DEVLOCK = 160;
    private static final int E_PENDING = -1001;
    private static final int E_INPUT = -1017;

    private static final int SMS_PER_LOGIN = 5;
    private static final int SMS_TIME_LIMIT = 60;
    private static final long TICKET_LIFETIME = 30L * 24 * 3600;
    private static final int PSKEY_TICKET = 1048576;
    private static final String PREFS = "wtlogin_stand_in";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<String, Account>();
    private static final Map<String, Pending> PENDING = new ConcurrentHashMap<String, Pending>();
    private static final Set<String> QLOGIN_ACCOUNTS = ConcurrentHashMap.newKeySet();
    private static final Set<String> VERIFIED_CODES = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static Context appContext;

    private final Context context;
    private WtloginListener listener;

    private static class Account {
        final String password;
        final long uin;
        final String nick;
        final int flags;

        Account(String password, long uin, String nick, int flags) {
            this.password = password;
            this.uin = uin;
            this.nick = nick;
            this.flags = flags;
        }
    }

    /** A sign-in whose password was right and that still waits for the captcha or the SMS code. */
    private static class Pending {
        final Account account;
        boolean needCaptcha;
        boolean needDevlock;
        boolean smsSent;
        int smsLeft = SMS_PER_LOGIN;

        Pending(Account account) {
            this.account = account;
            needCaptcha = (account.flags & FLAG_CAPTCHA) != 0;
            needDevlock = (account.flags & FLAG_DEVLOCK) != 0;
        }
    }

    /** Registers an account that may sign in; flags is 0 or FLAG_CAPTCHA and/or FLAG_DEVLOCK. */
    public static void addAccount(String account, String password, long uin, String nick, int flags) {
        ACCOUNTS.put(account, new Account(password, uin, nick, flags));
    }

    public WtloginHelper(Context context) {
        this.context = context.getApplicationContext();
        appContext = this.context;
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    /** The captcha is always a PNG, whatever type is asked for. */
    public void SetImgType(int imgType) {
    }

    /** Either number "gets" the same SMS code. */
    public void SetDevlockMobileType(int mobileType) {
    }

    /** The stand-in's clock is the server's. */
    public long GetTimeDifference() {
        return 0;
    }

    public int GetStWithPasswd(final String account, final long appid, final long subAppid,
            final int sigMap, String passwd, final WUserSigInfo sigInfo) {
        if (account == null || account.length() == 0 || passwd == null) {
            return E_INPUT;
        }
        Account a = registered(account);
        final int ret;
        if (a == null || !(a.password.equals(passwd)
                || (passwd.length() == 0 && QLOGIN_ACCOUNTS.remove(account)))) {
            ret = RET_WRONG_INPUT;
        } else {
            Pending p = new Pending(a);
            PENDING.put(account, p);
            ret = advance(account, p, sigInfo);
        }
        post(() -> listener.OnGetStWithPasswd(account, appid, sigMap, subAppid, "", sigInfo, ret,
                errMsg(ret)));
        return E_PENDING;
    }

    /** Renews the held sign-in (its time, and keys for newly asked domains), or answers 15. */
    public int GetStWithoutPasswd(final String account, final long srcAppid, final long dstAppid,
            final long dstSubAppid, final int sigMap, final WUserSigInfo sigInfo) {
        String key = find(account);
        final int ret;
        if (key == null) {
            ret = RET_EXPIRED;
        } else {
            SharedPreferences.Editor editor = prefs().edit().putLong("time|" + key, now());
            addPskeys(editor, key, sigInfo._domains);
            editor.apply();
            sigInfo.uin = account;
            ret = RET_OK;
        }
        post(() -> listener.OnGetStWithoutPasswd(account, srcAppid, dstAppid, sigMap, dstSubAppid,
                sigInfo, ret, errMsg(ret)));
        return E_PENDING;
    }

    public byte[] GetPictureData(String account) {
        Pending p = PENDING.get(account);
        return p != null && p.needCaptcha ? captchaPicture() : null;
    }

    public String GetPicturePromptValue(String account) {
        Pending p = PENDING.get(account);
        return p != null && p.needCaptcha ? "请输入图中的字符" : null;
    }

    public int RefreshPictureData(final String account, final WUserSigInfo sigInfo) {
        Pending p = PENDING.get(account);
        if (p == null || !p.needCaptcha) {
            return E_INPUT;
        }
        final byte[] picture = captchaPicture();
        post(() -> listener.OnRefreshPictureData(account, sigInfo, picture, RET_OK, errMsg(RET_OK)));
        return E_PENDING;
    }

    public int CheckPictureAndGetSt(final String account, final byte[] input,
            final WUserSigInfo sigInfo) {
        Pending p = PENDING.get(account);
        if (p == null || !p.needCaptcha || input == null) {
            return E_INPUT;
        }
        final int ret;
        final ErrMsg err;
        if (CAPTCHA_CODE.equalsIgnoreCase(new String(input, StandardCharsets.UTF_8))) {
            p.needCaptcha = false;
            ret = advance(account, p, sigInfo);
            err = errMsg(ret);
        } else {
            ret = RET_NEED_CAPTCHA;
            err = new ErrMsg("验证码错误", "验证码有误，请重新输入。", "");
        }
        post(() -> listener.OnCheckPictureAndGetSt(account, input, sigInfo, ret, err));
        return E_PENDING;
    }

    /** The lock of a sign-in waiting for its SMS code, else null. Numbers are masked. */
    public DevlockInfo GetDevLockInfo(String account) {
        Pending p = PENDING.get(account);
        if (p == null || p.needCaptcha || !p.needDevlock) {
            return null;
        }
        String digits = String.valueOf(p.account.uin);
        String tail = digits.substring(Math.max(0, digits.length() - 4));
        DevlockInfo info = new DevlockInfo();
        info.CountryCode = "86";
        info.Mobile = "138****" + tail;
        info.BakMobile = "139****" + tail;
        info.MbItemSmsCodeStatus = 1;
        info.AvailableMsgCount = p.smsLeft;
        info.TimeLimit = SMS_TIME_LIMIT;
        return info;
    }

    public int RefreshSMSData(final String account, final long smsAppid, final WUserSigInfo sigInfo) {
        Pending p = PENDING.get(account);
        if (p == null || p.needCaptcha || !p.needDevlock) {
            return E_INPUT;
        }
        final int ret;
        final ErrMsg err;
        if (p.smsLeft == 0) {
            ret = RET_WRONG_INPUT;
            err = new ErrMsg("短信验证", "短信发送次数已达上限，请稍后再试。", "");
        } else {
            p.smsLeft--;
            p.smsSent = true;
            ret = RET_OK;
            err = errMsg(RET_OK);
        }
        final int left = p.smsLeft;
        post(() -> listener.OnRefreshSMSData(account, smsAppid, sigInfo, left, SMS_TIME_LIMIT, ret,
                err));
        return E_PENDING;
    }

    public int CheckSMSAndGetSt(final String account, final byte[] input, final WUserSigInfo sigInfo) {
        Pending p = PENDING.get(account);
        if (p == null || p.needCaptcha || !p.needDevlock || input == null) {
            return E_INPUT;
        }
        final int ret;
        final ErrMsg err;
        if (p.smsSent && SMS_CODE.equals(new String(input, StandardCharsets.UTF_8))) {
            p.needDevlock = false;
            ret = advance(account, p, sigInfo);
            err = errMsg(ret);
        } else {
            ret = RET_WRONG_INPUT;
            err = new ErrMsg("短信验证", "短信验证码错误，请重新输入。", "");
        }
        post(() -> listener.OnCheckSMSAndGetSt(account, input, sigInfo, ret, err));
        return E_PENDING;
    }

    /** An intent for the QQ app's quick login, or null when the QQ app is not installed. */
    public Intent PrepareQloginIntent(long appid, long subAppid, String version) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent != null) {
            intent.putExtra("appid", appid).putExtra("subappid", subAppid).putExtra("version", version);
        }
        return intent;
    }

    /**
     * Reads the account the QQ app returned in "quicklogin_uin". A registered one may then sign in
     * once through GetStWithPasswd with an empty password; others give null.
     */
    public WUserSigInfo ResolveQloginIntent(Intent data) {
        String account = data.getStringExtra("quicklogin_uin");
        if (account == null || registered(account) == null) {
            return null;
        }
        QLOGIN_ACCOUNTS.add(account);
        WUserSigInfo sigInfo = new WUserSigInfo();
        sigInfo.uin = account;
        return sigInfo;
    }

    public List<WloginLoginInfo> GetAllLoginInfo() {
        final SharedPreferences prefs = prefs();
        List<String> keys = new ArrayList<String>();
        for (String k : prefs.getAll().keySet()) {
            if (k.startsWith("uin|")) {
                keys.add(k.substring(4));
            }
        }
        // Most recent sign-in first.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(prefs.getLong("time|" + b, 0), prefs.getLong("time|" + a, 0));
            }
        });
        List<WloginLoginInfo> infos = new ArrayList<WloginLoginInfo>();
        for (String key : keys) {
            infos.add(new WloginLoginInfo(key, prefs.getLong("uin|" + key, 0)));
        }
        return infos;
    }

    public boolean GetBasicUserInfo(String account, WloginSimpleInfo info) {
        String key = find(account);
        if (key == null) {
            return false;
        }
        info._uin = prefs().getLong("uin|" + key, 0);
        info._nick = prefs().getString("nick|" + key, "").getBytes(StandardCharsets.UTF_8);
        return true;
    }

    public boolean IsUserHaveA1(String account, long appid) {
        return find(account) != null;
    }

    public Boolean IsNeedLoginWithPasswd(String account, long appid) {
        return Boolean.valueOf(find(account) == null);
    }

    /** The account's ticket of sigType, or null when no sign-in is held for the account. */
    public Ticket GetLocalTicket(String account, long appid, int sigType) {
        String key = find(account);
        if (key == null) {
            return null;
        }
        SharedPreferences prefs = prefs();
        String sigKey = "sig|" + key + "|" + sigType;
        String sig = prefs.getString(sigKey, null);
        if (sig == null) {
            sig = randomSig();
            prefs.edit().putString(sigKey, sig).apply();
        }
        Ticket ticket = new Ticket();
        ticket._sig = sig.getBytes(StandardCharsets.UTF_8);
        ticket._create_time = prefs.getLong("time|" + key, 0);
        ticket._expire_time = ticket._create_time + TICKET_LIFETIME;
        if (sigType == PSKEY_TICKET) {
            String prefix = "pskey|" + key + "|";
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    ticket._pskey_map.put(e.getKey().substring(prefix.length()),
                            ((String) e.getValue()).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return ticket;
    }

    /** The ticket of sigType for the account a finished sign-in filled sigInfo for. */
    public static Ticket GetUserSigInfoTicket(WUserSigInfo sigInfo, int sigType) {
        if (sigInfo == null || sigInfo.uin == null) {
            return null;
        }
        return new WtloginHelper(appContext).GetLocalTicket(sigInfo.uin, 0, sigType);
    }

    /** Forgets the account's sign-in; false when none was held. */
    public boolean ClearUserLoginData(String account, long appid) {
        String key = find(account);
        if (key == null) {
            return false;
        }
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        for (String k : prefs.getAll().keySet()) {
            if (k.equals("uin|" + key) || k.equals("nick|" + key) || k.equals("time|" + key)
                    || k.startsWith("sig|" + key + "|") || k.startsWith("pskey|" + key + "|")) {
                editor.remove(k);
            }
        }
        editor.apply();
        return true;
    }

    /** The appid in the scanned URL's "appid" query parameter, 0 when there is none. */
    public long GetAppidFromUrl(String url) {
        try {
            return Long.parseLong(Uri.parse(url).getQueryParameter("appid"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** This install's 16-byte id, made once and kept. */
    public byte[] GetGuid() {
        String guid = prefs().getString("guid", null);
        if (guid == null) {
            byte[] bytes = new byte[16];
            RANDOM.nextBytes(bytes);
            guid = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs().edit().putString("guid", guid).apply();
        }
        return Base64.decode(guid, Base64.NO_WRAP);
    }

    /**
     * Registers a QR code a game shows for its login: k is the code's text after "?k=" in the URL
     * (32 URL-safe Base64 characters), appName the game's name.
     */
    public static void addCode(String k, String appName) {
        byte[] bytes = k.getBytes(StandardCharsets.UTF_8);
        CODES.put(util.buf_to_string(util.base64_decode_url(bytes, bytes.length)), appName);
    }

    /**
     * Accepts a scanned QR code registered with addCode for an account with a held sign-in (else
     * 15; an unknown code 1). appName is the game's name; data holds one message, "...将登录<game>，...".
     */
    public int VerifyCode(final String account, long appid, boolean flag, byte[] code, int[] tlvs,
            int version, final WUserSigInfo sigInfo) {
        if (code == null || code.length == 0) {
            return E_INPUT;
        }
        final String appName = CODES.get(util.buf_to_string(code));
        final int ret = find(account) == null ? RET_EXPIRED : appName == null ? RET_WRONG_INPUT : RET_OK;
        final List<byte[]> data = new ArrayList<byte[]>();
        if (ret == RET_OK) {
            VERIFIED_CODES.add(account + "|" + util.buf_to_string(code));
            data.add(("你的QQ帐号" + account + "将登录" + appName + "，请确认是否本人操作。")
                    .getBytes(StandardCharsets.UTF_8));
        }
        final byte[] name = (ret == RET_OK ? appName : "").getBytes(StandardCharsets.UTF_8);
        final long time = now();
        post(() -> listener.OnVerifyCode(account, name, time, data, sigInfo, codeErr(ret), ret));
        return E_PENDING;
    }

    /** Confirms a QR code that VerifyCode accepted for the account (else 1, or 15). */
    public int CloseCode(final String account, long appid, byte[] code, int version, List data,
            final WUserSigInfo sigInfo) {
        if (code == null || code.length == 0) {
            return E_INPUT;
        }
        final int ret = find(account) == null ? RET_EXPIRED
                : VERIFIED_CODES.remove(account + "|" + util.buf_to_string(code)) ? RET_OK : RET_WRONG_INPUT;
        final long time = now();
        post(() -> listener.OnCloseCode(account, new byte[0], time, sigInfo, codeErr(ret), ret));
        return E_PENDING;
    }

    /** Moves a sign-in on: asks for the captcha, then the SMS code, then keeps the sign-in. */
    private int advance(String account, Pending p, WUserSigInfo sigInfo) {
        if (p.needCaptcha) {
            return RET_NEED_CAPTCHA;
        }
        if (p.needDevlock) {
            return RET_NEED_DEVLOCK;
        }
        PENDING.remove(account);
        String old = find(String.valueOf(p.account.uin));
        if (old != null) {
            ClearUserLoginData(old, 0);
        }
        ClearUserLoginData(account, 0);
        SharedPreferences.Editor editor = prefs().edit()
                .putLong("uin|" + account, p.account.uin)
                .putString("nick|" + account, p.account.nick)
                .putLong("time|" + account, now());
        addPskeys(editor, account, sigInfo._domains);
        editor.apply();
        sigInfo.uin = account;
        return RET_OK;
    }

    private void addPskeys(SharedPreferences.Editor editor, String key, List<String> domains) {
        for (String domain : domains) {
            if (!prefs().contains("pskey|" + key + "|" + domain)) {
                editor.putString("pskey|" + key + "|" + domain, randomSig());
            }
        }
    }

    /** The stored sign-in's key for an account name or uin, or null. */
    private String find(String account) {
        SharedPreferences prefs = prefs();
        if (account == null || prefs.contains("uin|" + account)) {
            return account;
        }
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith("uin|") && account.equals(String.valueOf(e.getValue()))) {
                return e.getKey().substring(4);
            }
        }
        return null;
    }

    private static Account registered(String account) {
        Account a = ACCOUNTS.get(account);
        if (a == null) {
            for (Account other : ACCOUNTS.values()) {
                if (account.equals(String.valueOf(other.uin))) {
                    return other;
                }
            }
        }
        return a;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static ErrMsg errMsg(int ret) {
        switch (ret) {
            case RET_OK:
                return new ErrMsg("", "", "");
            case RET_NEED_CAPTCHA:
                return new ErrMsg("验证码", "请输入图中的字符。", "");
            case RET_EXPIRED:
                return new ErrMsg("登录失效", "登录态已失效，请重新输入密码登录。", "");
            case RET_NEED_DEVLOCK:
                return new ErrMsg("设备锁", "帐号已开启设备锁，请验证短信。", "");
            default:
                return new ErrMsg("登录失败", "帐号或密码错误，请重新输入。", "");
        }
    }

    private static byte[] codeErr(int ret) {
        String msg = ret == RET_OK ? "" : ret == RET_EXPIRED ? "登录态已失效，请重新登录。" : "二维码已失效，请重新扫描。";
        return msg.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] captchaPicture() {
        Bitmap bmp = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(0xee, 0xee, 0xdd));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x22, 0x33, 0x88));
        paint.setTextSize(32);
        canvas.drawText(CAPTCHA_CODE, 16, 36, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String randomSig() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
