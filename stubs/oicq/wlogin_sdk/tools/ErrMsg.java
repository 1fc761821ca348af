// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): the error text that comes with a sign-in result.
package oicq.wlogin_sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title and message of a result; otherinfo is a verification page URL, which the stand-in never
 * sends (its captcha is a picture), so it is empty.
 */
public class ErrMsg implements Parcelable {
    private final String title;
    private final String message;
    private final String otherinfo;

    public ErrMsg(String title, String message, String otherinfo) {
        this.title = title;
        this.message = message;
        this.otherinfo = otherinfo;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    @Override
    public String toString() {
        return title + ": " + message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(message);
        out.writeString(otherinfo);
    }

    public static final Creator<ErrMsg> CREATOR = new Creator<ErrMsg>() {
        @Override
        public ErrMsg createFromParcel(Parcel in) {
            return new ErrMsg(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ErrMsg[] newArray(int size) {
            return new ErrMsg[size];
        }
    };
}
