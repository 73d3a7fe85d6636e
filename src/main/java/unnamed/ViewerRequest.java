package unnamed;

/** Which lists of a group's live broadcasts to fetch: the group, a state and a start bound. */
public class ViewerRequest {
    /**
     * Fields start as empty strings, never null, so unset ones go out as empty values.
     */
    public String groupId = "";
    public String status = "";
    /** "yyyy-MM-dd HH:mm:ss": only broadcasts from then on. */
    public String beginTime = "";
}
