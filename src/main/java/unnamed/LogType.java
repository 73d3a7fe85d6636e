/*
 * Log categories whose codes 1 to 5 name the log subdirectories and file prefixes.
 */
package unnamed;

public enum LogType {
    EVENT(1), EXCEPTION(2), ERROR(3), IMPORTANT(4), ONLOC(5);

    private int code;
    private LogType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
    
}
