// Stand-in for net.sqlcipher.Cursor (SQLCipher for Android): the cursor type its queries return; a plain android.database.Cursor here.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
