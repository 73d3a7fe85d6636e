package com.ralreno.oncon.api.util;

import com.ralreno.core.util.Log;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.debugger.AbstractDebugger;

/**
 * Smack debugger that writes the connection's log output to the app log.
 */
public class IMDebugger extends AbstractDebugger {

    /**
     * Creates a debugger for the given connection.
     *
     * @param connection the connection to debug.
     */
    public IMDebugger(XMPPConnection connection) {
        super(connection);
    }

    /**
     * Plain messages carry a "SMACK:" prefix so Smack output can be told apart from the app's own
     * lines in the shared log.
     */
    @Override
    public void log(String logMessage) {
        Log.c("SMACK:" + logMessage);
    }

    /**
     * Messages with a throwable go to a separate log level from plain ones, passing the throwable
     * along with the prefixed text.
     */
    @Override
    public void log(String logMessage, Throwable throwable) {
        Log.a("SMACK:" + logMessage, throwable);
    }
}
