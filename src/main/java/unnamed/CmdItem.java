package unnamed;

/**
 * 命令包中的一条命令：4位类型码和4位命令码
 */
public class CmdItem {
    /**
     * Each value is four characters cut by CmdRequest and kept as text, not numbers.
     */
    public String type;
    public String code;
}
