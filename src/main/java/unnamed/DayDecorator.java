package unnamed;

import com.telnorio.calendarview.widget.DayView;

/**
 * Changes how a day of the calendar looks (marks, colours) when the day is shown.
 */
public interface DayDecorator {
    /**
     * Called for each day as it is shown; it may change that day's marks or colours.
     */
    void decorate(DayView dayView);
}
