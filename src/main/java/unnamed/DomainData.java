/*
 * Serializable result of a domain page request. It holds the day groups that
 * MyDomainPageLoadRunnable hands to the activity, a flat list of entries, and a message string.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DomainData implements Serializable {

    private List<SourceDynamic> sourceList = new ArrayList<SourceDynamic>();
    /**
     * The field has the concrete ArrayList type because UI_MyDomainActivity.setItems receives it
     * straight from getGroups().
     */
    private ArrayList<DayGroup> groupList = new ArrayList<DayGroup>();
    protected String message;

    public ArrayList<DayGroup> getGroups() {
        return groupList;
    }

    public void setGroups(ArrayList<DayGroup> list) {
        this.groupList = list;
    }

    public List<SourceDynamic> getSources() {
        return sourceList;
    }

    public void setSources(List<SourceDynamic> list) {
        this.sourceList = list;
    }

    /**
     * No getter exists, so message can be set here but is read only by subclasses or code in this
     * package.
     */
    public void setMessage(String message) {
        this.message = message;
    }


}
