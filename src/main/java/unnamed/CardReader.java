package unnamed;

/**
 * The card reader handed to the native ID-card library (JNIReadTwoCard.getTwoCardInfo); the
 * library drives it itself, the Java side calls none of its members.
 */
public interface CardReader {
}
