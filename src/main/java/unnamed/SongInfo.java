package unnamed;

/**
 * 音乐平台的一首歌（接口返回的歌曲信息）
 */
public class SongInfo {
    /**
     * Every field is kept as the API's string, counts and scores included; parse before
     * arithmetic.
     */
    private String songId;
    private String typeId;
    private String userId;
    private String nickName;
    private String title;
    private String songDescn;
    private String mp3;
    private String tag;
    private String viewSum;
    private String trySum;
    private String shareSum;
    private String downloadSum;
    private String collectSum;
    private String createTime;
    private String status;
    private String money;
    private String valuationScore;
    private String valuationUser;
    private String singer;
    private String smallCover;
    private String largeCover;
    private String songAlbumId;
    private String albumTitle;
    private String songStyle;
    private String coloringRingAddr;

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSongDescn(String songDescn) {
        this.songDescn = songDescn;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setViewSum(String viewSum) {
        this.viewSum = viewSum;
    }

    public void setTrySum(String trySum) {
        this.trySum = trySum;
    }

    public void setShareSum(String shareSum) {
        this.shareSum = shareSum;
    }

    public void setDownloadSum(String downloadSum) {
        this.downloadSum = downloadSum;
    }

    public void setCollectSum(String collectSum) {
        this.collectSum = collectSum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setValuationScore(String valuationScore) {
        this.valuationScore = valuationScore;
    }

    public void setValuationUser(String valuationUser) {
        this.valuationUser = valuationUser;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSmallCover(String smallCover) {
        this.smallCover = smallCover;
    }

    public void setLargeCover(String largeCover) {
        this.largeCover = largeCover;
    }

    public void setSongAlbumId(String songAlbumId) {
        this.songAlbumId = songAlbumId;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setSongStyle(String songStyle) {
        this.songStyle = songStyle;
    }

    public void setColoringRingAddr(String coloringRingAddr) {
        this.coloringRingAddr = coloringRingAddr;
    }

    /**
     * Can differ from the id the activity requested; SongInfoTask names the cover file after the
     * activity's id, not this one.
     */
    public String getSongId() {
        return songId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * SongInfoTask uses the singer only when this is non-empty, otherwise keeping the name it
     * already had.
     */
    public String getSinger() {
        return singer;
    }

    public String getMp3() {
        return mp3;
    }

    public String getSmallCover() {
        return smallCover;
    }

    /**
     * SongInfoTask downloads this to musicImageDir as "large_" plus the song id; when it is empty
     * nothing is downloaded.
     */
    public String getLargeCover() {
        return largeCover;
    }
}
