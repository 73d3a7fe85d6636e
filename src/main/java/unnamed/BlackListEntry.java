package unnamed;

import java.io.Serializable;

/**
 * The person a friend-detail screen opens ("person" extra): mobile and name, with the head image
 * url; the tag table keeps one per contact as well, with the times of its head images.
 */
public class BlackListEntry implements Serializable {
    /**
     * A fixed id keeps entries passed as a serialized extra readable while the class keeps this
     * value.
     */
    private static final long serialVersionUID = 1L;

    public String mobile;
    public String name;
    public String nickname;
    public String headUrl;
    public String largeAvatarUrl;
    /** mobile is already in display form */
    public boolean formatted;
    /** opened from a name link in a comment */
    public boolean fromLink;
    public boolean enabled;
    public String link;
    /** head image times of the tag table */
    public String headTime;
    public String bigHeadTime;
    public String timestamp;
}
