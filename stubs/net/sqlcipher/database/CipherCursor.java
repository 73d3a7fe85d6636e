// Part of the net.sqlcipher stand-in (SQLCipher for Android): the net.sqlcipher.Cursor its queries return, over the platform cursor.
package net.sqlcipher.database;

import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

class CipherCursor extends CursorWrapper implements Cursor {
    CipherCursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
