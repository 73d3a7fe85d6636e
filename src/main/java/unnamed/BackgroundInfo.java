package unnamed;

import com.ralreno.oncon.data.EducationInfo;
import com.ralreno.oncon.data.JobInfo;

import java.util.ArrayList;

/**
 * A person's background as the connections detail shows it: the working history and the
 * education, each may be null or empty.
 */
public class BackgroundInfo {
    /**
     * Both lists are public and may be null; check before iterating.
     */
    public ArrayList<JobInfo> jobs;
    public ArrayList<EducationInfo> educations;
}
