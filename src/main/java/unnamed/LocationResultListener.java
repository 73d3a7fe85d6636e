package unnamed;

/**
 * Hears the place picked on the map for a Weex page: {longitude, latitude, locAddrStr}.
 */
public interface LocationResultListener {
    /**
     * Gets one JsonMap for each pick, with the three keys named above.
     */
    void onLocationResult(JsonMap location);
}
