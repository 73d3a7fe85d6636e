package unnamed;

/**
 * 一首歌：播放列表(playlist表)或歌单(songlistsongs表)中的一行
 */
public class SongData {
	public String songId;
	public String songName;
	public String artist;
	public String songUrl;
	public String logo;
	/** 是否设为铃声 */
	public boolean isRingtone;
	public String localPath;

	public String songlistId;
	public String resId;
	public String resType;
	public String userId;
	public String title;
	public String singer;
	public String path;
}
