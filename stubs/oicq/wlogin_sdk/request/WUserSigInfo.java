// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): the request/result holder of a sign-in call.
package oicq.wlogin_sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the cookie domains a sign-in asks tickets for, and after a sign-in the account it was
 * for. The tickets themselves stay with WtloginHelper (see GetUserSigInfoTicket).
 */
public class WUserSigInfo implements Parcelable {
    public String uin;
    public List<String> _domains = new ArrayList<String>();

    public WUserSigInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uin);
        out.writeStringList(_domains);
    }

    public static final Creator<WUserSigInfo> CREATOR = new Creator<WUserSigInfo>() {
        @Override
        public WUserSigInfo createFromParcel(Parcel in) {
            WUserSigInfo info = new WUserSigInfo();
            info.uin = in.readString();
            in.readStringList(info._domains);
            return info;
        }

        @Override
        public WUserSigInfo[] newArray(int size) {
            return new WUserSigInfo[size];
        }
    };
}
