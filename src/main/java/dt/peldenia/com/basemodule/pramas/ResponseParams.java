/*
 * Holds one parsed server reply, which GsonRequest fills through the setters, with obj typed by
 * the caller.
 */
package dt.peldenia.com.basemodule.pramas;

/**
 * The server's answer: code ("000" is success), msg, obj the payload, data the raw text.
 */
public class ResponseParams<T> {
    private String code;
    private String msg;
    private T obj;
    /**
     * The whole body text, kept alongside the parsed fields.
     */
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Leaves out data, so logging a reply does not print the whole body a second time.
        return "ResponseParams{code=" + code + ", msg=" + msg + ", obj=" + obj + "}";
    }
}
