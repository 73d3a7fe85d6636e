/*
 * Holds the SQLCipher database that DatabaseManager returns for the given uid.
 */
package unnamed;

import net.sqlcipher.database.SQLiteDatabase;

public class EnterpriseListRequest {

    private SQLiteDatabase db;

    public EnterpriseListRequest(String uid) {
        db = DatabaseManager.getInstance().getDatabase(uid);
    }
}
