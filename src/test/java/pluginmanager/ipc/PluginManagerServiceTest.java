/*
 * Tests the plugin manager through its binder interface. Each test creates PluginManagerService
 * with Robolectric, wraps its binder in PluginManagerInterface.Stub.Proxy as a client would, and
 * calls through that proxy. PluginService and PluginProcessManager are singletons, so their state
 * carries over between tests. The @After step uninstalls every plugin, which also stops its
 * process, so each test starts with empty lists.
 */
package pluginmanager.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.niunaijun.shadow.common.InstallResult;
import top.niunaijun.shadow.common.InstalledPlugin;
import top.niunaijun.shadow.common.ProcessConfig;
import top.niunaijun.shadow.common.RunningPlugin;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PluginManagerInterface manager;
    private String apk;

    @Before
    public void bind() throws Exception {
        // create() runs onCreate, which attaches the application Context that startPlugin needs to
        // launch intents.
        PluginManagerService service = Robolectric.buildService(PluginManagerService.class).create().get();
        // Calls go through the Proxy, so arguments and results are parceled as a client's would
        // be.
        manager = new PluginManagerInterface.Stub.Proxy(service.onBind(new Intent()));
        apk = tmp.newFile("plugin.apk").getPath();
    }

    @After
    public void uninstallAll() throws Exception {
        // Uninstalling also stops each plugin, so neither the installed map nor the running list
        // carries into the next test.
        for (Object plugin : manager.getInstalledPlugins()) {
            manager.uninstallPlugin(((InstalledPlugin) plugin).getPackageName());
        }
    }

    @Test
    public void installChecksApkAndDependencies() throws Exception {
        String missing = new File(tmp.getRoot(), "none.apk").getPath();
        // The missing APK fails first, and the message names its path.
        InstallResult noApk = manager.installPlugin("p.base", missing, null, null);
        assertFalse(noApk.isSuccess());
        assertTrue(noApk.getMessage().contains(missing));
        // p.base is not installed yet, so the dependency check fails and p.child is not recorded.
        InstallResult noDependency = manager.installPlugin("p.child", apk, new String[]{"p.base"}, null);
        assertFalse(noDependency.isSuccess());
        assertTrue(noDependency.getMessage().contains("p.base"));
        assertFalse(manager.isInstalled("p.child"));

        // Once the dependency is installed, the child install succeeds.
        assertTrue(manager.installPlugin("p.base", apk, null, new Intent("args")).isSuccess());
        assertTrue(manager.installPlugin("p.child", apk, new String[]{"p.base"}, null).isSuccess());

        assertTrue(manager.isInstalled("p.child"));
        InstalledPlugin child = manager.getPlugin("p.child");
        assertEquals(apk, child.getApkPath());
        // The dependency array must survive the round trip through the parcel.
        assertArrayEquals(new String[]{"p.base"}, child.getDependsPackages());
        // An unknown package gives null, not an exception.
        assertNull(manager.getPlugin("p.unknown"));
        assertEquals(2, manager.getInstalledPlugins().size());
        manager.uninstallPlugin("p.child");
        assertFalse(manager.isInstalled("p.child"));
    }

    @Test
    public void startedPluginsRunUntilStopped() throws Exception {
        manager.installPlugin("p.a", apk, null, null);
        manager.installPlugin("p.b", apk, null, null);

        // A package that was never installed cannot start.
        assertFalse(manager.startPlugin("p.unknown", null));
        assertTrue(manager.startPlugin("p.a", new Intent("plugin.LAUNCH")));
        assertTrue(manager.startPlugin("p.b", null));

        Application app = RuntimeEnvironment.getApplication();
        // Only p.a passed an intent, so that is the started activity, and the service must have
        // added FLAG_ACTIVITY_NEW_TASK.
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("plugin.LAUNCH", launched.getAction());
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The running list keeps start order.
        assertEquals(Arrays.asList("p.a", "p.b"), running());
        manager.stopPlugin("p.a");
        assertEquals(Arrays.asList("p.b"), running());
        manager.startPlugin("p.a", null);
        // stopAll must clear every entry, including a plugin restarted after a stop.
        manager.stopAll();
        assertTrue(running().isEmpty());
    }

    @Test
    public void deadProcessLeavesTheRunningList() throws Exception {
        // The test expects ServiceRegistry.services to list the two singletons in this order.
        assertEquals(Arrays.asList(PluginService.INSTANCE, PluginProcessManager.INSTANCE), ServiceRegistry.services);
        manager.installPlugin("p.a", apk, null, null);
        manager.installPlugin("p.b", apk, null, null);
        manager.startPlugin("p.a", null);
        manager.startPlugin("p.b", null);
        List<IBinder.DeathRecipient> unlinked = new ArrayList<>();
        // This Binder records unlinkToDeath calls instead of performing them, so the test can see
        // whether binderDied unlinks its recipient.
        Binder process = new Binder() {
            @Override
            public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
                unlinked.add(recipient);
                return true;
            }
        };
        // Built by hand for p.a, so binderDied can be called without any process dying.
        BinderDeathRecipient recipient = new BinderDeathRecipient(PluginProcessManager.INSTANCE, process, new ProcessConfig("p.a"));

        recipient.binderDied();

        // binderDied must unlink its own recipient once and remove p.a through the manager,
        // leaving only p.b running.
        assertEquals(Arrays.asList(recipient), unlinked);
        assertEquals(Arrays.asList("p.b"), running());
    }

    private List<String> running() throws Exception {
        List<String> names = new ArrayList<>();
        for (RunningPlugin plugin : manager.getRunningPlugins()) {
            names.add(plugin.getPackageName());
        }
        return names;
    }
}
