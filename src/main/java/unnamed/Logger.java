package unnamed;

/**
 * Sink for log text, written either plainly or with a tag.
 */
public interface Logger {
  void logInfo(final String text);
  void logWithTag(final String tag, final String text);
  void flush();
}
