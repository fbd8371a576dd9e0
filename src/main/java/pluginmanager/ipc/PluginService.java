/*
 * Implements the plugin manager's binder methods in one process-wide instance. Installs are
 * recorded in a map keyed by package name, while start, stop and the running list are passed to
 * PluginProcessManager.INSTANCE. attach must run before startPlugin is given an intent, because
 * the launch uses the stored Context. Methods that touch the installed map synchronize on this
 * object; those that only forward rely on PluginProcessManager's own synchronized methods.
 */
package pluginmanager.ipc;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.niunaijun.shadow.common.InstallResult;
import top.niunaijun.shadow.common.InstalledPlugin;
import top.niunaijun.shadow.common.ProcessConfig;
import top.niunaijun.shadow.common.RunningPlugin;

/**
 * Serves the plugin manager's binder: keeps the installed plugins by package name and hands the
 * running ones to PluginProcessManager.
 */
public final class PluginService extends PluginManagerInterface.Stub {

    /**
     * PluginManagerService returns this same object from onBind.
     */
    public static final PluginService INSTANCE = new PluginService();

    /**
     * Insertion order is kept, so getInstalledPlugins lists plugins in first-install order.
     * Reinstalling a package replaces its entry without moving it.
     */
    private final Map<String, InstalledPlugin> installed = new LinkedHashMap<>();
    /**
     * Null until attach is called.
     */
    private Context context;

    private PluginService() {
    }

    /**
     * Takes the Context that launches a started plugin's intent; PluginManagerService hands it
     * over when it is created.
     */
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public synchronized InstallResult installPlugin(String packageName, String apkPath, String[] dependsPackages, Intent args) {
        // A null path, or one that is not an existing regular file, fails before anything is
        // recorded.
        if (apkPath == null || !new File(apkPath).isFile()) {
            return new InstallResult(false, "APK not found: " + apkPath);
        }
        // Each listed dependency must already be installed. The first one missing is named in the
        // failure.
        if (dependsPackages != null) {
            for (String dependency : dependsPackages) {
                if (!installed.containsKey(dependency)) {
                    return new InstallResult(false, "Dependency not installed: " + dependency);
                }
            }
        }
        // A repeated install of the same package overwrites its record. The dependency array is
        // stored as passed.
        installed.put(packageName, new InstalledPlugin(packageName, apkPath, dependsPackages));
        return new InstallResult(true, null);
    }

    @Override
    public synchronized boolean isInstalled(String packageName) {
        return installed.containsKey(packageName);
    }

    @Override
    public synchronized InstalledPlugin getPlugin(String packageName) {
        return installed.get(packageName);
    }

    @Override
    public synchronized ArrayList<InstalledPlugin> getInstalledPlugins() {
        return new ArrayList<>(installed.values());
    }

    @Override
    public boolean startPlugin(String packageName, Intent intent) {
        // An unknown package returns false and starts nothing.
        if (!isInstalled(packageName)) {
            return false;
        }
        // startProcess ignores a package that is already running, so starting it twice keeps one
        // entry.
        PluginProcessManager.INSTANCE.startProcess(new ProcessConfig(packageName));
        if (intent != null) {
            // The Context is the application's, not an Activity, so the launch needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public List<RunningPlugin> getRunningPlugins() {
        return PluginProcessManager.INSTANCE.getRunningPlugins();
    }

    @Override
    public void stopPlugin(String packageName) {
        PluginProcessManager.INSTANCE.stopProcess(packageName);
    }

    @Override
    public void stopAll() {
        PluginProcessManager.INSTANCE.stopAll();
    }

    @Override
    public synchronized void uninstallPlugin(String packageName) {
        // The process is stopped first, so the package also leaves the running list.
        stopPlugin(packageName);
        installed.remove(packageName);
    }
}
