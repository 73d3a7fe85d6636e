/*
 * Checked exception for configuration failures. It extends RhtxException, so handlers for
 * RhtxException also catch it, and each constructor just forwards to the parent.
 */
package com.ralreno.oncon.api.core.sip.exception;

public class RhtxConfigException extends RhtxException {
    public RhtxConfigException() {
        super();
    }

    public RhtxConfigException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RhtxConfigException(String detailMessage) {
        super(detailMessage);
    }

    public RhtxConfigException(Throwable throwable) {
        super(throwable);
    }
}
