package pluginmanager.ipc;

import android.os.Binder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.niunaijun.shadow.common.ProcessConfig;
import top.niunaijun.shadow.common.RunningPlugin;

/**
 * Keeps the running plugin processes by package name, each with the recipient linked to its
 * binder, so that a process that dies leaves the list.
 */
public final class PluginProcessManager {

    public static final PluginProcessManager INSTANCE = new PluginProcessManager();

    private final Map<String, BinderDeathRecipient> running = new LinkedHashMap<>();

    private PluginProcessManager() {
    }

    /**
     * A plugin already running keeps its process. A new Binder stands for the process of a plugin
     * started here, in the manager's own process.
     */
    public synchronized void startProcess(ProcessConfig config) {
        if (running.containsKey(config.getPackageName())) {
            return;
        }
        Binder binder = new Binder();
        BinderDeathRecipient recipient = new BinderDeathRecipient(this, binder, config);
        binder.linkToDeath(recipient, 0);
        running.put(config.getPackageName(), recipient);
    }

    public synchronized void onProcessDied(ProcessConfig config) {
        running.remove(config.getPackageName());
    }

    public synchronized void stopProcess(String packageName) {
        BinderDeathRecipient recipient = running.remove(packageName);
        if (recipient != null) {
            recipient.binder.unlinkToDeath(recipient, 0);
        }
    }

    public synchronized void stopAll() {
        for (BinderDeathRecipient recipient : running.values()) {
            recipient.binder.unlinkToDeath(recipient, 0);
        }
        running.clear();
    }

    public synchronized List<RunningPlugin> getRunningPlugins() {
        List<RunningPlugin> plugins = new ArrayList<>();
        for (String packageName : running.keySet()) {
            plugins.add(new RunningPlugin(packageName));
        }
        return plugins;
    }
}
