package com.ralreno.oncon.api.util;

import com.ralreno.core.util.Log;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.debugger.AbstractDebugger;

import java.io.Reader;
import java.io.Writer;

/**
 * Smack debugger that writes the connection's log output to the app log.
 */
public class IMDebugger extends AbstractDebugger {

    /**
     * Creates a debugger for the given connection.
     *
     * @param connection the connection to debug.
     * @param writer the connection's writer, wrapped for logging.
     * @param reader the connection's reader, wrapped for logging.
     */
    public IMDebugger(XMPPConnection connection, Writer writer, Reader reader) {
        super(connection, writer, reader);
    }

    /**
     * Plain messages carry a "SMACK:" prefix so Smack output can be told apart from the app's own
     * lines in the shared log.
     */
    @Override
    public void log(String logMessage) {
        Log.debug("SMACK:" + logMessage);
    }

    /**
     * Messages with a throwable go to a separate log level from plain ones, passing the throwable
     * along with the prefixed text.
     */
    public void log(String logMessage, Throwable throwable) {
        Log.error("SMACK:" + logMessage, throwable);
    }
}
