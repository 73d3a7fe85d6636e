package unnamed;

import java.io.Serializable;

/**
 * One education of the user's profile: the school, the speciality studied, the school record as
 * an index into R.array.school_record ("0".."5"), the time as "startYear-endYear" and a free
 * description. The id is the one the server gives on adding.
 */
public class EducationItem implements Serializable {
    /**
     * Fixed value, so items serialized earlier still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String school;
    public String specialized;
    /**
     * An index held as text: "2" selects the third entry of R.array.school_record.
     */
    public String schoolRecord;
    public String time;
    public String description;

    /**
     * Leaves every field null so they can be filled one by one.
     */
    public EducationItem() {
    }

    public EducationItem(String id, String school, String specialized, String schoolRecord,
            String time, String description) {
        this.id = id;
        this.school = school;
        this.specialized = specialized;
        this.schoolRecord = schoolRecord;
        this.time = time;
        this.description = description;
    }
}
