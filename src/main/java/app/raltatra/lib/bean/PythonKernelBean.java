/*
 * Same shape as PythonBean: URL list, MD5 and version strings, getters only, so fields start null.
 */
package app.raltatra.lib.bean;

import java.util.List;

public class PythonKernelBean {
    private List<String> urls;
    private String md5;
    private String version;

    public String getMd5() {
        return md5;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getVersion() {
        return version;
    }
}
