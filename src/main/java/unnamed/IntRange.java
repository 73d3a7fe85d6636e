/*
 * Mutable holder for an int start and end; nothing keeps start at or below end.
 */
package unnamed;

public class IntRange {

    private int start;

    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
