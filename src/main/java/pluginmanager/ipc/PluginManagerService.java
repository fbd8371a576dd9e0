package pluginmanager.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The plugin manager's start: serves PluginService.INSTANCE to its clients, which wrap the binder
 * in PluginManagerInterface.Stub.Proxy.
 */
public class PluginManagerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PluginService.INSTANCE.attach(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return PluginService.INSTANCE;
    }
}
