package unnamed;

/** A like of a live broadcast. */
public class LikeRequest {
    /**
     * Empty until set; it is sent as the liveId field of m1_live_like.
     */
    public String liveId = "";
}
