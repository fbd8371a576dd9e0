/*
 * Keeps three OkHttpClient instances, each with its own timeouts, behind one lazily created shared
 * instance.
 */
package app.raltatra.lib.http;

import app.raltatra.lib.http.interceptor.HttpInterceptor;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class SharedOkhttp {
    private final OkHttpClient mClient;
    private final OkHttpClient mDefaultClient;
    private final OkHttpClient mLongTimeoutClient;

    public SharedOkhttp() {
        // Main client: ignores any system proxy, allows 5 s to connect, 3 s per read and 10 s for
        // the whole call, adds the HttpInterceptor and retries failed connections.
        mClient = new OkHttpClient().newBuilder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .callTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(getBaseParamInterceptor())
                .retryOnConnectionFailure(true)
                .build();

        // Uses OkHttp's built-in defaults and no interceptor.
        mDefaultClient = new OkHttpClient().newBuilder()
                .build();

        mLongTimeoutClient = new OkHttpClient().newBuilder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .callTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static SharedOkhttp getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns a new interceptor on each call.
     */
    public Interceptor getBaseParamInterceptor() {
        return new HttpInterceptor();
    }

    public OkHttpClient getDefaultClient() {
        return mDefaultClient;
    }

    public OkHttpClient getLongTimeoutClient() {
        return mLongTimeoutClient;
    }

    public OkHttpClient getOkHttp() {
        return mClient;
    }

    /**
     * The holder class is initialized, and the instance built, only on the first getInstance call;
     * the JVM runs that initialization once.
     */
    public static final class InstanceHolder {
        static final SharedOkhttp instance = new SharedOkhttp();

        private InstanceHolder() {}
    }
}
