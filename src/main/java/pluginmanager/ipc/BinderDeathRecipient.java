/*
 * Watches one binder for death: when it dies, binderDied first unlinks this recipient from that
 * binder, then tells the manager which process config it belonged to.
 */
package pluginmanager.ipc;

import android.os.IBinder;

import top.niunaijun.shadow.common.ProcessConfig;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {

    public final PluginProcessManager manager;
    public final IBinder binder;
    public final ProcessConfig config;

    public BinderDeathRecipient(PluginProcessManager manager, IBinder binder, ProcessConfig config) {
        this.manager = manager;
        this.binder = binder;
        this.config = config;
    }

    @Override
    public final void binderDied() {
        binder.unlinkToDeath(this, 0);
        manager.onProcessDied(config);
    }
}
