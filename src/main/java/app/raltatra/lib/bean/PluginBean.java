/*
 * Describes one plugin entry: its key, download URLs with an MD5 value, two version numbers, a
 * host white list, a launcher package and class, and two flags. Every field has a getter and a
 * setter, and toString prints them all in one line for logging.
 */
package app.raltatra.lib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class PluginBean {
    /**
     * Named "key" in JSON, so Gson fills pluginKey from that key.
     */
    @SerializedName("key")
    private String pluginKey;
    private String[] urls;
    private String md5;
    /**
     * Both int fields are 0 and both booleans false when nothing sets them.
     */
    private int version;
    private String[] hostWhiteList;
    private String launcherPackage;
    private String launcherClass;
    /**
     * The accessors are isMain and setMain, so bean-style tools see a property named main, while
     * Gson matches the field name isMain as the JSON key.
     */
    private boolean isMain;
    private boolean callApplication;
    private int supportVersion;

    public String[] getHostWhiteList() {
        return hostWhiteList;
    }

    public String getLauncherClass() {
        return launcherClass;
    }

    public String getLauncherPackage() {
        return launcherPackage;
    }

    public String getMd5() {
        return md5;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public String[] getUrls() {
        return urls;
    }

    public int getVersion() {
        return version;
    }

    public boolean isCallApplication() {
        return callApplication;
    }

    public boolean isMain() {
        return isMain;
    }

    public int getSupportVersion() {
        return supportVersion;
    }

    public void setHostWhiteList(String[] hostWhiteList) {
        this.hostWhiteList = hostWhiteList;
    }

    public void setLauncherClass(String launcherClass) {
        this.launcherClass = launcherClass;
    }

    public void setLauncherPackage(String launcherPackage) {
        this.launcherPackage = launcherPackage;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCallApplication(boolean callApplication) {
        this.callApplication = callApplication;
    }

    public void setSupportVersion(int supportVersion) {
        this.supportVersion = supportVersion;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the arrays element by element and prints null for a null array
        // instead of failing, e.g. urls=[a, b] or urls=null.
        return "PluginBean{" +
                "pluginKey='" + pluginKey + '\'' +
                ", urls=" + Arrays.toString(urls) +
                ", md5='" + md5 + '\'' +
                ", version=" + version +
                ", hostWhiteList=" + Arrays.toString(hostWhiteList) +
                ", launcherPackage='" + launcherPackage + '\'' +
                ", launcherClass='" + launcherClass + '\'' +
                ", isMain=" + isMain +
                ", callApplication=" + callApplication +
                ", supportVersion=" + supportVersion +
                '}';
    }
}
