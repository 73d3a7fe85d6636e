/*
 * Serializable name, code and address for a feed entry's location.
 */
package unnamed;

import java.io.Serializable;

public class SourceMeta implements Serializable {
    public String name;
    public String code;
    public String address;
}
