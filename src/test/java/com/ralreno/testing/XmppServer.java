package com.ralreno.testing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/** Debian's prosody on 127.0.0.1 (virtual host localhost), started and stopped by tools/prosody.sh. */
public final class XmppServer {

    /** Starts it with the accounts ("user:password"); returns its port. */
    public static int start(String... accounts) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList("bash", "tools/prosody.sh", "start"));
        command.addAll(Arrays.asList(accounts));
        String out = run(command);
        // The port is the last line of the script's output; earlier lines are ignored. A last line
        // that is not a number throws here.
        return Integer.parseInt(out.substring(out.lastIndexOf('\n') + 1));
    }

    public static void stop() throws Exception {
        run(Arrays.asList("bash", "tools/prosody.sh", "stop"));
    }

    /** Runs the script; its output is read here, not left to the test JVM's own streams (Surefire's channel). */
    private static String run(List<String> command) throws Exception {
        // Error output is merged and read to its end before waitFor, so the script cannot block on
        // a full pipe.
        Process script = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(script.getInputStream().readAllBytes(), "UTF-8").trim();
        if (script.waitFor() != 0) {
            throw new IllegalStateException(command + " failed: " + out);
        }
        return out;
    }

    /** A plain Smack connection of the test's own, signed in. */
    public static XMPPTCPConnection connect(int port, String user, String password) throws Exception {
        // The service name must match the server's virtual host "localhost" even though the socket
        // goes to 127.0.0.1. TLS is off, so the connection is plain.
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("localhost").setHost("127.0.0.1").setPort(port)
                .setUsernameAndPassword(user, password).setSecurityMode(SecurityMode.disabled).build());
        connection.connect();
        connection.login();
        return connection;
    }
}
