// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): device-lock details of an account being signed in.
package oicq.wlogin_sdk.devicelock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The masked mobile numbers an SMS code can go to, how many SMS may still be sent and the wait
 * (seconds) between sends. Returned by WtloginHelper.GetDevLockInfo.
 */
public class DevlockInfo implements Parcelable {
    public String CountryCode;
    public String Mobile;
    public String BakMobile;
    public int MbItemSmsCodeStatus;
    public int AvailableMsgCount;
    public int TimeLimit;

    public DevlockInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(CountryCode);
        out.writeString(Mobile);
        out.writeString(BakMobile);
        out.writeInt(MbItemSmsCodeStatus);
        out.writeInt(AvailableMsgCount);
        out.writeInt(TimeLimit);
    }

    public static final Creator<DevlockInfo> CREATOR = new Creator<DevlockInfo>() {
        @Override
        public DevlockInfo createFromParcel(Parcel in) {
            DevlockInfo info = new DevlockInfo();
            info.CountryCode = in.readString();
            info.Mobile = in.readString();
            info.BakMobile = in.readString();
            info.MbItemSmsCodeStatus = in.readInt();
            info.AvailableMsgCount = in.readInt();
            info.TimeLimit = in.readInt();
            return info;
        }

        @Override
        public DevlockInfo[] newArray(int size) {
            return new DevlockInfo[size];
        }
    };
}
