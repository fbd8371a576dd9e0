/*
 * A static list filled at class load with PluginService.INSTANCE, then
 * PluginProcessManager.INSTANCE.
 */
package pluginmanager.ipc;

import java.util.ArrayList;

public final class ServiceRegistry {

    public static final ArrayList services = new ArrayList();

    static {
        services.add(PluginService.INSTANCE);
        services.add(PluginProcessManager.INSTANCE);
    }
}
