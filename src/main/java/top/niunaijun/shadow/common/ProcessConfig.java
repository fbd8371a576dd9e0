package top.niunaijun.shadow.common;

/**
 * Names the plugin that a process runs.
 */
public class ProcessConfig {
    private final String packageName;

    public ProcessConfig(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
