/*
 * Holds one shared Gson and builds generic types at run time, so a response body can be parsed as
 * BaseResult of a type argument that a callback captured.
 */
package app.raltatra.lib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonUtils {
    /**
     * Gson is thread-safe, so every caller shares this one instance.
     */
    private static final Gson sGson = new Gson();

    public static Gson getInstance() {
        return sGson;
    }

    /**
     * Builds rawType&lt;typeArguments&gt;, for example BaseResult&lt;T&gt; from the T a callback captured.
     */
    public static ParameterizedType type(Type rawType, Type... typeArguments) {
        return (ParameterizedType) TypeToken.getParameterized(rawType, typeArguments).getType();
    }
}
