package app.raltatra.lib.bean;

/**
 * The envelope of every typed GET response: data is bound to the callback's type argument.
 */
public class BaseResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
