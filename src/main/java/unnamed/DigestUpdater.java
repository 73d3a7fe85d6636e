package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Implemented by types that can feed their data into a message digest.
 */
public interface DigestUpdater {
    /**
     * Updates a message digest.
     */
    public void updateDigest( MessageDigest digest ) throws UnsupportedEncodingException;
}
