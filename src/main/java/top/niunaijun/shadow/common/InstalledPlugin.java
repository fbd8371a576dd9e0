/*
 * Parcelable record of an installed plugin. PluginService builds it on install and returns it over
 * the binder from getPlugin and getInstalledPlugins.
 */
package top.niunaijun.shadow.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed plugin: its package, the APK it was installed from and the packages it depends on.
 */
public class InstalledPlugin implements Parcelable {
    private final String packageName;
    private final String apkPath;
    private final String[] dependsPackages;

    public InstalledPlugin(String packageName, String apkPath, String[] dependsPackages) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        // The array is kept by reference, so later changes to the caller's array show through
        // getDependsPackages.
        this.dependsPackages = dependsPackages;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String[] getDependsPackages() {
        return dependsPackages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(apkPath);
        // writeStringArray also writes the length, which createStringArray reads back. A null
        // array comes back null.
        dest.writeStringArray(dependsPackages);
    }

    public static final Creator<InstalledPlugin> CREATOR = new Creator<InstalledPlugin>() {
        @Override
        public InstalledPlugin createFromParcel(Parcel in) {
            // Java evaluates these reads left to right, so they follow the write order: package
            // name, APK path, then dependencies.
            return new InstalledPlugin(in.readString(), in.readString(), in.createStringArray());
        }

        @Override
        public InstalledPlugin[] newArray(int size) {
            return new InstalledPlugin[size];
        }
    };
}
