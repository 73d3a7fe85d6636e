package unnamed;

/**
 * 收藏的一首歌（faverite表的一行）
 */
public class FaveriteItem {
	public String songId;
	public String songName;
	public String singer;
	public String logo;
	/**
	 * Plain fields with no defaults.
	 */
	public String path;
}
