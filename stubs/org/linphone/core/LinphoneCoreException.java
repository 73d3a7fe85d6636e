// Stand-in for org.linphone.core.LinphoneCoreException (liblinphone, old API): a call into the core failed.
package org.linphone.core;

public class LinphoneCoreException extends Exception {
    public LinphoneCoreException(String message) {
        super(message);
    }
}
