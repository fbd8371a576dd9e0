/*
 * Plain holder for an app id, a web URL and two flags, with getters and setters.
 */
package app.raltatra.lib.bean;

public class DefaultConfigBean {
    private String appId;
    private String webUrl;
    private boolean enableSplash;
    /**
     * Read through isProxy(); the class has no setter for it, so it stays false unless set
     * reflectively.
     */
    private boolean isProxy;

    public boolean isProxy(){
        return isProxy;
    }

    public String getAppId() {
        return appId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isEnableSplash() {
        return enableSplash;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEnableSplash(boolean enableSplash) {
        this.enableSplash = enableSplash;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
