package unnamed;

/**
 * A user's information as the server answers a user-info query: name, phone, sex ("1" or "2") and
 * the area (its code and its name).
 */
public class SelfInfoData {
    /**
     * Plain holder with no checks; any field is null until it is set.
     */
    public String name;
    public String tel;
    public String sex;
    public String areaCode;
    public String areaName;
}
