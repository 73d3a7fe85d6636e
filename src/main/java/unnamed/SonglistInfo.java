package unnamed;

/**
 * 一个歌单（songlist表的一行）
 */
public class SonglistInfo {
	public String songlistId;
	public String songlistName;
	/** 歌曲数 */
	public String songSum;
	public String createTime;
	public String userId;
}
