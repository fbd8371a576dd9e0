/*
 * Holds a domain and a config string for one proxy section, both null until their setters run.
 */
package app.raltatra.lib.bean;

public class VProxyBean {
    private String domain;
    private String config;

    public String getConfig() {
        return config;
    }

    public String getDomain() {
        return domain;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
