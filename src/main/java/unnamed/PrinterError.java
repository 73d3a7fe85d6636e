package unnamed;

/**
 * Result codes of the printer service (PrinterService returns a Code's ordinal) and their texts.
 */
public class PrinterError {

    public enum Code {
        SUCCESS,
        FAILED,
        INVALID_DEVICE_PARAMETERS,
        DEVICE_ALREADY_OPEN,
        INVALID_BLUETOOTH_ADDRESS,
        BLUETOOTH_NOT_SUPPORTED,
        PORT_NOT_OPEN
    }

    public static String getText(Code code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case INVALID_DEVICE_PARAMETERS:
                return "打印机参数无效";
            case DEVICE_ALREADY_OPEN:
                return "打印机已连接";
            case INVALID_BLUETOOTH_ADDRESS:
                return "蓝牙地址无效";
            case BLUETOOTH_NOT_SUPPORTED:
                return "设备不支持蓝牙";
            case PORT_NOT_OPEN:
                return "打印机未连接";
            default:
                return "打印失败";
        }
    }
}
