package unnamed;

import java.io.Serializable;

/** Where received SMS are forwarded: the number, and "0" while forwarding is on. */
public class SmsForwardTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    public String phone;
    public String status;
}
