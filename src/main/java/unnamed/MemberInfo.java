package unnamed;

/**
 * A member of a department as listed for search (table member).
 */
public class MemberInfo {
    public String empId;
    public String name;
    public String mobile;
    public String position;
    public String deptId;
    public String enterCode;
}
