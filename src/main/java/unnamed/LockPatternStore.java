package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import java.security.MessageDigest;
import java.util.List;

/**
 * The gesture-lock pattern of the account: kept as the SHA-1 of its cells (row * 3 + column, in
 * the order drawn), never in plain form.
 */
public class LockPatternStore {

    /**
     * One preferences file holds every account's pattern; the key below tells the accounts apart.
     */
    private static final String PREFS = "lock_pattern";

    private final SharedPreferences prefs;
    private final String key;

    public LockPatternStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AccountManager account = AccountManager.getInstance();
        // The key is "pattern_" plus the username. With no account or no username, every such case
        // shares the bare "pattern_" slot.
        key = "pattern_" + (account == null ? "" : StringUtils2.nullToEmpty(account.getUsername()));
    }

    /** The cells in the order drawn, one digit each (row * 3 + column). */
    public static String toPatternString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                // This gives one digit per cell only on a 3x3 grid: cells (0,0), (1,1), (2,2) give
                // "048". A null pattern gives "".
                sb.append(cell.getRow() * 3 + cell.getColumn());
            }
        }
        return sb.toString();
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        return toPatternString(pattern);
    }

    /**
     * Returns the SHA-1 as lowercase hex, always 40 characters. Java requires SHA-1 and UTF-8, so
     * the catch only wraps the checked exceptions.
     */
    private static String hash(String patternString) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(patternString.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored pattern (its hash), "" when none is set. */
    public String getPattern() {
        return prefs.getString(key, "");
    }

    public String getSavedPattern() {
        return getPattern();
    }

    /**
     * Same as getPattern: this is the stored hash, never the plain cells.
     */
    public String getPassword() {
        return getPattern();
    }

    public void savePattern(List<LockPatternView.Cell> pattern) {
        // commit writes before it returns, so a checkPattern right after sees the new value.
        prefs.edit().putString(key, hash(toPatternString(pattern))).commit();
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        savePattern(pattern);
    }

    public void clearPattern() {
        prefs.edit().remove(key).commit();
    }

    /** 1 when the pattern is the stored one, 0 when it is not, -1 when none is stored. */
    public int checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = getPattern();
        // An empty stored value means no pattern is set, so any input, even an empty one, gets -1.
        if (saved.length() == 0) {
            return -1;
        }
        // The comparison is between hashes. A null or empty pattern hashes "" and matches only if
        // "" was saved.
        return saved.equals(hash(toPatternString(pattern))) ? 1 : 0;
    }
}
