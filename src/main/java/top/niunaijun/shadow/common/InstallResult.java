/*
 * Carries an install's success flag and message across the binder as a Parcelable. writeToParcel
 * and createFromParcel must keep the same field order.
 */
package top.niunaijun.shadow.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of an install; message says why it failed.
 */
public class InstallResult implements Parcelable {
    private final boolean success;
    private final String message;

    public InstallResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as the int 1 or 0. On reading, any nonzero value counts as
        // success.
        dest.writeInt(success ? 1 : 0);
        dest.writeString(message);
    }

    public static final Creator<InstallResult> CREATOR = new Creator<InstallResult>() {
        @Override
        public InstallResult createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so readInt and then readString match the
            // write order.
            return new InstallResult(in.readInt() != 0, in.readString());
        }

        @Override
        public InstallResult[] newArray(int size) {
            return new InstallResult[size];
        }
    };
}
