/*
 * Serializable holder for one day's feed entries, with a label and a date string that
 * DomainAdapter turns into the section header.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Group of feed items for a single calendar day.
 */
public class DayGroup implements Serializable {

    private String dayLabel;
    private String date;
    /**
     * Starts empty rather than null because DomainAdapter calls getItems().size() with no null
     * check; setItems must not be given null.
     */
    private List<SourceDynamic> items = new ArrayList<SourceDynamic>();

    public String getDayLabel() {
        return dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<SourceDynamic> getItems() {
        return items;
    }

    public void setItems(List<SourceDynamic> items) {
        this.items = items;
    }

}
