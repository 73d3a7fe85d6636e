// Stand-in for net.sqlcipher.SQLException (SQLCipher for Android): thrown for SQL errors; an android.database.SQLException too.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
