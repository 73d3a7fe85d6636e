/*
 * Holds a chosen department's id, code and name; being Serializable lets it go into an Intent
 * extra.
 */
package unnamed;

import java.io.Serializable;

public class SelectedDept implements Serializable
{
    public String deptId;
    public String deptCode;
    public String deptName;
}
