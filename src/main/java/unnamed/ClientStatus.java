package unnamed;

import java.io.Serializable;

/**
 * The answer to a sign-in or sign-out (attendance): when it was recorded and where, the planned
 * time, and why it failed ("locError" "1": the position could not be had; "errorCode": the
 * server's code). "state" "1" marks a sign that was not sent for lack of a position.
 */
public class ClientStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are public, unchecked fields that may be null. Compare them as "1".equals(field)
     * rather than calling equals on the field.
     */
    public String state;
    public String signTime;
    public String planTime;
    public String signLocation;
    public String locError;
    public String errorCode;
}
