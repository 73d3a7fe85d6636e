/*
 * Maps ChatList.ChatListMode ordinals to case numbers: NORMAL gets 1, every other mode stays 0.
 */
package unnamed;

public class ChatListModeSwitchMap {
	 public static final int[] setIndex = new int[ChatList.ChatListMode.values().length];
	    static {
	        try {
	            setIndex[ChatList.ChatListMode.NORMAL.ordinal()] = 1;
	        } catch (NoSuchFieldError e) {}
	    }
}
