/*
 * Base checked exception of the SIP layer. Its four constructors pass the message and cause
 * unchanged to Exception, so callers must declare or catch it.
 */
package com.ralreno.oncon.api.core.sip.exception;

public class RhtxException extends Exception {

    public RhtxException() {
        super();
    }

    public RhtxException(String detailMessage) {
        super(detailMessage);
    }

    public RhtxException(Throwable throwable) {
        super(throwable);
    }

    public RhtxException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
