package unnamed;

/**
 * Acts on a conference from a chat message bubble (the enter button of a conference invite).
 */
public interface ConfActionHandler {

    /**
     * @param confId the conference
     * @param roomId the room to enter
     * @param action what to do ("4": enter the conference)
     */
    void handle(String confId, String roomId, String action);
}
