package unnamed;

import java.io.Serializable;

/**
 * 地图上的一个点：经纬度和地址
 */
public class MapPoint implements Serializable {

    /**
     * Fixed serial id; changing the fields' types breaks reading points serialized before the
     * change.
     */
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    /**
     * This is null when no address could be found for the point.
     */
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
