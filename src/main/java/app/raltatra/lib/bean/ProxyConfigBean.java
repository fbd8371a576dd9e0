/*
 * Read-only holder pairing a V and a C proxy section with a numeric type.
 */
package app.raltatra.lib.bean;

import com.google.gson.annotations.SerializedName;

public class ProxyConfigBean {
    @SerializedName("v")
    private VProxyBean vProxyBean;
    @SerializedName("c")
    private CProxyBean cProxyBean;
    /**
     * Stays -1 until a deserializer overwrites it, since there are no setters.
     */
    private int type = -1;

    public int getType() {
        return type;
    }

    public CProxyBean getCProxyBean() {
        return cProxyBean;
    }

    public VProxyBean getVProxyBean() {
        return vProxyBean;
    }
}
