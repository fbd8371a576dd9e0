/*
 * Tests AceOkHttp against a MockWebServer under Robolectric. The blocking get, post and postJson
 * must return the body and carry the base query parameters. The typed get must parse into
 * BaseResult of the callback's type argument and report failures through onFailure. Each typed
 * call gets a CountDownLatch, and the test waits on it before reading what the callback stored.
 * The callbacks write to AtomicReferences or a synchronized list because they may run off the test
 * thread.
 */
package app.raltatra.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.raltatra.lib.bean.BaseResult;
import app.raltatra.lib.bean.PluginBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AceOkHttpTest {
    @Rule
    public MockWebServer server = new MockWebServer();

    /**
     * getInstance gives the shared client, so every test here uses the same one.
     */
    private final AceOkHttp http = AceOkHttp.getInstance();

    @Test
    public void blockingCallsCarryParamsAndBaseParams() throws Exception {
        // Queued responses are served one per request in order. The 404 goes to the get and shows
        // that the body is returned even for an error status.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        server.enqueue(new MockResponse().setBody("posted"));
        server.enqueue(new MockResponse().setBody("json"));
        String url = server.url("/api").toString();

        assertEquals("missing", http.get(url, Collections.singletonMap("page", "2")));
        assertEquals("posted", http.post(url, Collections.singletonMap("name", "a b")));
        assertEquals("json", http.postJson(url, "{\"k\":1}"));

        HttpUrl get = server.takeRequest().getRequestUrl();
        assertEquals("2", get.queryParameter("page"));
        // sdk and model are added by HttpInterceptor, not by the call's own params. The expected
        // values are what Robolectric reports in this test setup.
        assertEquals("35", get.queryParameter("sdk"));
        assertEquals("robolectric", get.queryParameter("model"));
        RecordedRequest post = server.takeRequest();
        // Form fields are URL-encoded in the body, with the space as %20, while the base
        // parameters still go on the URL query.
        assertEquals("name=a%20b", post.getBody().readUtf8());
        assertEquals("35", post.getRequestUrl().queryParameter("sdk"));
        RecordedRequest json = server.takeRequest();
        assertEquals("{\"k\":1}", json.getBody().readUtf8());
        // startsWith allows a charset suffix after the media type.
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));

        // Once the server is down the connection fails, and the blocking get returns null instead
        // of throwing.
        server.shutdown();
        assertNull(http.get(url, null));
    }

    @Test
    public void typedGetParsesIntoBaseResult() throws Exception {
        // The first body is an object bound to PluginBean. The second is a JSON array bound to
        // List<String>, with msg absent.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"key\":\"core\",\"isMain\":true}}"));
        String raw = "{\"code\":1,\"data\":[\"a\",\"b\"]}";
        server.enqueue(new MockResponse().setBody(raw));
        AtomicReference<BaseResult<PluginBean>> plugin = new AtomicReference<>();
        AtomicReference<BaseResult<List<String>>> list = new AtomicReference<>();
        AtomicReference<String> json = new AtomicReference<>();
        CountDownLatch first = new CountDownLatch(1);

        http.get(server.url("/plugin").toString(), null, new AceOkHttp.RequestCallBackWithType<PluginBean>() {
            @Override
            public void onResponse(BaseResult<PluginBean> baseResult) {
                plugin.set(baseResult);
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        }, first);
        // Waiting for the first call before starting the second keeps each response matched to its
        // request, since the server answers in queue order whatever the path.
        assertTrue(first.await(10, TimeUnit.SECONDS));
        CountDownLatch second = new CountDownLatch(1);
        // This callback type also receives the raw body string next to the parsed result.
        http.get(server.url("/list").toString(), null, new AceOkHttp.RequestCallBack2WithType<List<String>>() {
            @Override
            public void onResponse(BaseResult<List<String>> baseResult, String rawJson) {
                list.set(baseResult);
                json.set(rawJson);
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        }, second);

        assertTrue(second.await(10, TimeUnit.SECONDS));
        assertEquals("ok", plugin.get().getMsg());
        assertEquals("core", plugin.get().getData().getPluginKey());
        assertTrue(plugin.get().getData().isMain());
        assertEquals(1, list.get().getCode());
        assertEquals("b", list.get().getData().get(1));
        // The raw JSON must reach the callback unchanged.
        assertEquals(raw, json.get());
    }

    @Test
    public void typedGetReportsParseAndNetworkFailures() throws Exception {
        // "<html>" is not JSON, so parsing fails and this becomes the first failure.
        server.enqueue(new MockResponse().setBody("<html>"));
        List<Throwable> failures = Collections.synchronizedList(new ArrayList<>());
        AceOkHttp.RequestCallBackWithType<PluginBean> callback = new AceOkHttp.RequestCallBackWithType<PluginBean>() {
            @Override
            public void onResponse(BaseResult<PluginBean> baseResult) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                failures.add(throwable);
            }
        };

        CountDownLatch parse = new CountDownLatch(1);
        http.get(server.url("/bad").toString(), null, callback, parse);
        assertTrue(parse.await(10, TimeUnit.SECONDS));
        String url = server.url("/gone").toString();
        // The server is shut down before the call, so connecting fails and the second failure is
        // an IOException.
        server.shutdown();
        CountDownLatch network = new CountDownLatch(1);
        http.get(url, null, callback, network);
        assertTrue(network.await(10, TimeUnit.SECONDS));

        // onResponse does nothing here, so exactly one failure per call is expected.
        assertEquals(2, failures.size());
        assertTrue(failures.get(1) instanceof IOException);
    }
}
