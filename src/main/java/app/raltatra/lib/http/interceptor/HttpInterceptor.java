package app.raltatra.lib.http.interceptor;

import android.os.Build;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the base parameters, the SDK level and the device model, to the query of every request.
 */
public class HttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url()
                .newBuilder()
                .addQueryParameter("sdk", String.valueOf(Build.VERSION.SDK_INT))
                .addQueryParameter("model", Build.MODEL)
                .build();
        return chain.proceed(request.newBuilder()
                .url(url)
                .build());
    }
}
