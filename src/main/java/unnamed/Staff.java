package unnamed;

/**
 * A member of an organisation (table member).
 */
public class Staff {
    public String empId;
    public String name;
    public String mobile;
    public String position;
    public String deptId;
    public String enterCode;
}
