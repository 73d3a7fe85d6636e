package unnamed;

import java.io.Serializable;

/**
 * A user's comment on a merchant or app: who (anonymous "1" hides the name), the score given, the
 * text and when.
 */
public class AppComment implements Serializable {
    /**
     * Bump this if the fields change in a way that breaks reading comments serialized before.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String merchantId;
    public String userId;
    public String userName;
    public String nickname;
    /**
     * Defaults to "0" (name shown); only "1" hides the name.
     */
    public String anonymous = "0";
    public String score;
    public String rating;
    public String content;
    public String commentTime;
    public String time;
}
