/*
 * Holds the outcome of one request: a status string, a message and a payload. Several getters are
 * aliases: getCode and code return status, while getDescription, getDesc and message return
 * message. setData keeps a single argument apart from a multi-argument array.
 */
package unnamed;

public class ApiResult {
    private String status;

    private String message;

    private Object data;

    private Object dataArray;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** 状态码（同 status） */
    public String getCode() {
        return status;
    }

    public String code() {
        return status;
    }

    /** 说明文字（同 message） */
    public String getDescription() {
        return message;
    }

    public void setDescription(String description) {
        this.message = description;
    }

    public String getDesc() {
        return message;
    }

    public String message() {
        return message;
    }

    /**
     * data takes priority over dataArray. For example, after setData(x) and then setData(a, b),
     * getData still returns x.
     */
    public Object getData() {
        if (data != null) {
            return data;
        }
        if (dataArray != null) {
            return dataArray;
        }
        return null;
    }

    /**
     * A single argument, even a null one, goes to data. Zero or several arguments go to dataArray
     * as the Object array. A null array reference changes nothing, and neither branch clears the
     * other field.
     */
    public void setData(Object... _data) {
        if (_data != null) {
            if (_data.length == 1) {
                data = _data[0];
            } else {
                this.dataArray = _data;
            }
        }
    }
}
