// Stand-in for net.ossrs.yasea.Constants (yasea RTMP publisher): the log switch of the live libraries; -1 (the default) keeps their logs off.
package net.ossrs.yasea;

public class Constants {
    /** Log level handed to the live libraries; -1 turns their logging off. */
    public static int LOG_LIVE_LIB = -1;

    public static boolean canLog() {
        return LOG_LIVE_LIB > -1;
    }
}
