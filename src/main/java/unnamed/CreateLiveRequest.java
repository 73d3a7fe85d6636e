package unnamed;

/** A comment posted to a live broadcast. */
public class CreateLiveRequest {
    /**
     * Both fields start empty rather than null.
     */
    public String liveId = "";
    public String content = "";
}
