package unnamed;

/**
 * Receives one ApiResult at a time.
 */
public interface ItemCallback {
  void onItem(final ApiResult result);
}
