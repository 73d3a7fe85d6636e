package unnamed;

import java.util.ArrayList;

/**
 * 扩展消息中的命令包（codeid）：前44位为包头，包头的前4位为标签；包头之后每8位为一条命令（4位类型 + 4位命令码）。
 */
public class CmdRequest {
    private static final int HEAD_LENGTH = 44;
    private static final int ITEM_LENGTH = 8;

    public String tag;
    public ArrayList<CmdItem> items = new ArrayList<CmdItem>();

    public CmdRequest(String packet) {
        // A null packet or one shorter than 4 characters throws here.
        tag = packet.substring(0, 4);
        // Only whole 8-character items are read, so a trailing part is dropped. For example,
        // length 60 gives two items, at 44 and 52.
        for (int i = HEAD_LENGTH; i + ITEM_LENGTH <= packet.length(); i += ITEM_LENGTH) {
            CmdItem item = new CmdItem();
            item.type = packet.substring(i, i + 4);
            item.code = packet.substring(i + 4, i + ITEM_LENGTH);
            items.add(item);
        }
    }
}
