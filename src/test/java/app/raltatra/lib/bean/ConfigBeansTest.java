/*
 * Parses JSON with the shared Gson into the config beans. Each test checks that every field is
 * bound from its JSON key, including keys whose spelling differs from the getter names.
 */
package app.raltatra.lib.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.raltatra.lib.utils.GsonUtils;

import com.google.gson.Gson;

import org.junit.Test;

public class ConfigBeansTest {
    private final Gson gson = GsonUtils.getInstance();

    @Test
    public void internalConfigBindsItsKeys() {
        // The keys "patchs", "key" and "python_kernel" must reach getPatches, getPluginKey and
        // getPythonKernel. The beans therefore have to bind those JSON names, not the getter
        // names.
        InternalConfigBean config = gson.fromJson("{\"js\":\"main.js\","
                + "\"patchs\":[{\"key\":\"core\",\"isMain\":true,\"urls\":[\"u1\"],\"version\":3}],"
                + "\"python_kernel\":{\"version\":\"3.11\"},\"python\":{\"md5\":\"ab\"},"
                + "\"ossConfig\":{}}", InternalConfigBean.class);

        assertEquals("main.js", config.getJs());
        PluginBean plugin = config.getPatches().get(0);
        assertEquals("core", plugin.getPluginKey());
        assertTrue(plugin.isMain());
        assertEquals("u1", plugin.getUrls()[0]);
        assertEquals(3, plugin.getVersion());
        assertEquals("3.11", config.getPythonKernel().getVersion());
        assertEquals("ab", config.getPython().getMd5());
        // An empty object must still give an OSS instance rather than null.
        assertNotNull(config.getOssConfig());
    }

    @Test
    public void proxyConfigKeepsTypeWhenAbsent() {
        ProxyConfigBean proxy = gson.fromJson("{\"v\":{\"domain\":\"d.example\"},\"c\":{\"hosts\":[\"h\"]}}",
                ProxyConfigBean.class);

        // Without a "type" key the test expects -1. With "type":2 present it expects that value.
        assertEquals(-1, proxy.getType());
        assertEquals("d.example", proxy.getVProxyBean().getDomain());
        assertEquals("h", proxy.getCProxyBean().getHosts().get(0));
        assertEquals(2, gson.fromJson("{\"type\":2}", ProxyConfigBean.class).getType());
    }

    @Test
    public void defaultConfigFillsIsProxyByName() {
        // The JSON key "isProxy" must fill the field that isProxy() reads.
        DefaultConfigBean config = gson.fromJson("{\"appId\":\"a1\",\"isProxy\":true}", DefaultConfigBean.class);

        assertEquals("a1", config.getAppId());
        assertTrue(config.isProxy());
    }
}
