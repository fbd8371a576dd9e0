/*
 * Sends HTTP requests through the shared client from SharedOkhttp.getOkHttp(). The synchronous
 * get, post and postJson block the calling thread and return the raw body text, or null on an
 * IOException. The asynchronous get parses the body with Gson into BaseResult<T>, where T is
 * captured from the callback's anonymous subclass, then calls the callback and counts down an
 * optional latch so a caller can wait for completion.
 */
package app.raltatra.lib.http;

import app.raltatra.lib.bean.BaseResult;
import app.raltatra.lib.utils.GsonUtils;
import app.raltatra.lib.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AceOkHttp {
    private static final AceOkHttp sInstance = new AceOkHttp();

    public static AceOkHttp getInstance() {
        return sInstance;
    }

    /**
     * Blocks until the reply arrives; url must parse as an http or https URL, since HttpUrl.parse
     * returns null otherwise. Each map entry becomes a query parameter, e.g. {a=1, b=2} gives
     * ?a=1&b=2 in the map's iteration order.
     */
    public String get(String url, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url)
                .newBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                urlBuilder.addQueryParameter(key, params.get(key));
            }
        }
        builder.url(urlBuilder.build());
        Request request = builder.build();
        Call call = SharedOkhttp.getInstance()
                .getOkHttp()
                .newCall(request);
        // try-with-resources closes the response; the body is returned whatever the status code,
        // so an error page comes back as text too.
        try (Response response = call.execute()) {
            return response.body()
                    .string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A latch of count zero makes every countDown a no-op, so this overload just fires the request
     * and returns at once.
     */
    public <T> void get(String apiPath, Map<String, String> params, RequestCallBackWithType<T> requestCallBack) {
        get(apiPath, params, requestCallBack, new CountDownLatch(0));
    }

    /**
     * Returns immediately and the callback runs on OkHttp's dispatcher thread. Exactly one
     * countDown happens per request, on network failure, on a parse error or after a normal
     * response, so a caller passing a latch of 1 can await it.
     */
    public <T> void get(String url, Map<String, String> params, RequestCallBackWithType<T> callBackWithType, CountDownLatch countDownLatch) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url)
                .newBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                urlBuilder.addQueryParameter(key, params.get(key));
            }
        }
        builder.url(urlBuilder.build());
        Request request = builder.build();
        SharedOkhttp.getInstance()
                .getOkHttp()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            // The finally block counts the latch down even if onFailure itself
                            // throws.
                            callBackWithType.onFailure(e);
                        } finally {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Builds the runtime type BaseResult<T> via GsonUtils.type so Gson can
                            // fill the generic payload; for a callback typed String the type is
                            // BaseResult<String>.
                            final ParameterizedType type = GsonUtils.type(BaseResult.class, callBackWithType.getType());
                            final String json = response.body()
                                    .string();
                            LogUtils.d(json);
                            BaseResult<T> baseResult = GsonUtils.getInstance()
                                    .fromJson(json, type);
                            // Callbacks of the two-argument kind also receive the raw JSON; their
                            // one-argument onResponse is empty and is not called from here.
                            if (callBackWithType instanceof RequestCallBack2WithType) {
                                ((RequestCallBack2WithType<T>) callBackWithType).onResponse(baseResult, json);
                            } else {
                                callBackWithType.onResponse(baseResult);
                            }
                        } catch (Throwable throwable) {
                            // Any throwable in the try, including one thrown by the callback's own
                            // onResponse, is routed to onFailure; the return skips the second
                            // countDown below.
                            try {
                                callBackWithType.onFailure(throwable);
                            } finally {
                                countDownLatch.countDown();
                            }
                            return;
                        }
                        countDownLatch.countDown();
                    }
                });
    }

    /**
     * Sends params as an application/x-www-form-urlencoded body; a null map posts an empty form.
     */
    public String post(String url, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        FormBody.Builder formBody = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                formBody.add(key, params.get(key));
            }
        }
        Request request = builder.url(url)
                .post(formBody.build()).build();
        Call call = SharedOkhttp.getInstance()
                .getOkHttp()
                .newCall(request);
        try (Response response = call.execute()) {
            return response.body()
                    .string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String postJson(String url, String json) {
        Request.Builder builder = new Request.Builder();
        // json is sent as-is with content type application/json; it is not checked here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = builder.url(url)
                .post(requestBody)
                .build();
        Call call = SharedOkhttp.getInstance()
                .getOkHttp()
                .newCall(request);
        try (Response response = call.execute()) {
            return response.body()
                    .string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface RequestCallBack<T> {
        void onResponse(BaseResult<T> baseResult);

        void onFailure(Throwable throwable);
    }

    /**
     * Its constructor, like the parent's, reads the type argument from the anonymous subclass,
     * e.g. new RequestCallBack2WithType<User>(){...} gives User.
     */
    public static abstract class RequestCallBack2WithType<T> extends RequestCallBackWithType<T> {
        private final Type type;

        public RequestCallBack2WithType() {
            Type superClass = getClass().getGenericSuperclass();
            if (superClass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public void onResponse(final BaseResult<T> baseResult) {

        }

        public abstract void onResponse(BaseResult<T> baseResult, String rawJson);
    }

    public static abstract class RequestCallBackWithType<T> implements RequestCallBack<T> {
        private final Type type;

        public RequestCallBackWithType() {
            Type superClass = getClass().getGenericSuperclass();
            // getGenericSuperclass returns a plain Class when the subclass gives no type argument,
            // so construction fails early instead of parsing without a type.
            if (superClass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        }

        public Type getType() {
            return type;
        }
    }
}
