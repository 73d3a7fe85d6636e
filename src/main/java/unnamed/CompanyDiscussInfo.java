package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a merchant's comments with the merchant's average score and the number of comments.
 */
public class CompanyDiscussInfo implements Serializable {
    /**
     * score and totalCount are held as text; comments starts empty, never null.
     */
    private static final long serialVersionUID = 1L;

    public String score;
    public String totalCount;
    public ArrayList<AppComment> comments = new ArrayList<AppComment>();
}
