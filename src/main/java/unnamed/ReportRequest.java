package unnamed;

/** A live broadcast to remove (from the replay list). */
public class ReportRequest {
    /**
     * Empty by default, never null.
     */
    public String liveId = "";
}
