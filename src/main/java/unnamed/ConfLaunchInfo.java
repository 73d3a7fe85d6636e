package unnamed;

import java.io.Serializable;

/**
 * The contacts picked to add to a conference: their numbers and names, each a comma-separated
 * list in the same order.
 */
public class ConfLaunchInfo implements Serializable {
    /**
     * Never null. The i-th number goes with the i-th name, e.g. "100,200" with "A,B".
     */
    private String numbers = "";
    private String names = "";

    public ConfLaunchInfo() {
    }

    public ConfLaunchInfo(String numbers, String names) {
        this.numbers = numbers == null ? "" : numbers;
        this.names = names == null ? "" : names;
    }

    public String getNumbers() {
        return numbers;
    }

    public String getNames() {
        return names;
    }
}
