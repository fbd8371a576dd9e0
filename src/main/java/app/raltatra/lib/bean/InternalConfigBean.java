/*
 * Groups a script string, a list of plugin patches, Python kernel and Python package descriptors
 * and an OSS object into one configuration holder, with a getter and setter for each.
 */
package app.raltatra.lib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InternalConfigBean {
    private String js;
    /**
     * Gson reads this list from the JSON key "patchs", not from the field name.
     */
    @SerializedName("patchs")
    private List<PluginBean> patches;
    /**
     * Mapped from the JSON key "python_kernel"; the other fields use their own names as keys.
     */
    @SerializedName("python_kernel")
    private PythonKernelBean pythonKernel;
    private PythonBean python;
    private OSS ossConfig;

    public OSS getOssConfig() {
        return ossConfig;
    }

    public void setOssConfig(OSS ossConfig) {
        this.ossConfig = ossConfig;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public List<PluginBean> getPatches() {
        return patches;
    }

    public void setPatches(List<PluginBean> patches) {
        this.patches = patches;
    }

    public PythonKernelBean getPythonKernel() {
        return pythonKernel;
    }

    public void setPythonKernel(PythonKernelBean pythonKernel) {
        this.pythonKernel = pythonKernel;
    }

    public PythonBean getPython() {
        return python;
    }

    public void setPython(PythonBean python) {
        this.python = python;
    }
}
