package unnamed;

import java.io.Serializable;

/**
 * One work experience of the user's profile: the company, the position held, the time as
 * "startYear-endYear" and a free description. The id is the one the server gives on adding.
 */
public class JobItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String company;
    public String position;
    public String time;
    public String description;

    /**
     * Leaves every field null; the id is filled only after the server adds the item.
     */
    public JobItem() {
    }

    public JobItem(String id, String company, String position, String time, String description) {
        this.id = id;
        this.company = company;
        this.position = position;
        this.time = time;
        this.description = description;
    }
}
