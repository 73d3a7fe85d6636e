package unnamed;

import java.io.Serializable;

/**
 * A goods-receiving (shipping) address of the user as the server keeps it: the receiver's name and
 * phone, the area (code as picked, with its region, city and district names), the street address
 * and the postal code.
 */
public class AddressInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String phone;
    public String areaCode;
    public String areaName;
    public String region;
    public String city;
    public String district;
    public String address;
    public String postalCode;
}
