/*
 * Parcelable snapshot of one running plugin. PluginProcessManager.getRunningPlugins makes one for
 * each package it tracks, and only the package name crosses the binder.
 */
package top.niunaijun.shadow.common;

import android.os.Parcel;
import android.os.Parcelable;

public class RunningPlugin implements Parcelable {
    private final String packageName;

    public RunningPlugin(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
    }

    public static final Creator<RunningPlugin> CREATOR = new Creator<RunningPlugin>() {
        @Override
        public RunningPlugin createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote.
            return new RunningPlugin(in.readString());
        }

        @Override
        public RunningPlugin[] newArray(int size) {
            return new RunningPlugin[size];
        }
    };
}
