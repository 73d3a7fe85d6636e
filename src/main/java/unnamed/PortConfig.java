package unnamed;

/**
 * Where a printer is reached: the port type (4 Bluetooth, 3 network) with its address, and
 * whether the port is open.
 */
public class PortConfig {

    public static final int ETHERNET = 3;
    public static final int BLUETOOTH = 4;

    private int portType;
    /**
     * Addresses start empty and the setters turn null into empty, so getAddress never returns
     * null.
     */
    private String bluetoothAddress = "";
    private String ipAddress = "";
    private int portNumber;
    private boolean portOpen;

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public int getPortType() {
        return portType;
    }

    public void setBluetoothAddress(String address) {
        this.bluetoothAddress = address == null ? "" : address;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress == null ? "" : ipAddress;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public int getPortNumber() {
        return portNumber;
    }

    /** The address of the port type: the Bluetooth address, or the IP address of a network port. */
    public String getAddress() {
        if (portType == BLUETOOTH) {
            return bluetoothAddress;
        }
        if (portType == ETHERNET) {
            return ipAddress;
        }
        // Any other port type, including an unset 0, has no address.
        return "";
    }

    public boolean isPortOpen() {
        return portOpen;
    }

    public void setPortOpen(boolean portOpen) {
        this.portOpen = portOpen;
    }
}
