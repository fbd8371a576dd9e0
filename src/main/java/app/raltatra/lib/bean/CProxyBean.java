/*
 * Holds two string lists, hosts and ips, each starting empty rather than null; the getters hand
 * out the live lists, so changes made by callers stick.
 */
package app.raltatra.lib.bean;

import java.util.ArrayList;
import java.util.List;

public class CProxyBean {
    private List<String> hosts = new ArrayList<>();
    private List<String> ips = new ArrayList<>();

    public List<String> getHosts() {
        return hosts;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }
}
