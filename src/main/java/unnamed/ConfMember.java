package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A member of a video conference, as the conference server reports it. The member's phone number
 * is its id; the screens read it as mobile, phone, number or userId (one value). status: "0" not
 * in the conference, "1" being called, "2" in the conference. The media values follow the
 * server's flags ("1" on): mic, camera, audio connected (SIP leg), raised hand.
 */
public class ConfMember implements Serializable {

    /**
     * The four id fields always hold the same number; set them through setNumber so every screen
     * reads the same value.
     */
    public String mobile = "";
    public String phone = "";
    public String number = "";
    public String userId = "";
    public String name = "";
    public String status = "0";
    /** "1" host, "0" member. */
    public String role = "0";
    /** "1" while the hand is raised. */
    public String raiseHand = "0";
    /** "1" while the member talks (voice activity). */
    public String talking = "0";
    /** The stream the member's camera (or shared screen) publishes, empty when none. */
    public String videoUrl = "";
    public String cameraId = "";

    /**
     * The nested objects are never null on a new member, so the getters read their fields without
     * null checks.
     */
    public Media media = new Media();
    public MediaState mediaState = new MediaState();
    public Param param = new Param();
    public VideoParams videoParams = new VideoParams();
    public MemberLiveInfo liveInfo = new MemberLiveInfo();

    public static class Media implements Serializable {
        /** "1" mic on. */
        public String audioState = "0";
        /** "1" audio connected. */
        public String audio = "0";
    }

    public static class MediaState implements Serializable {
        /** "1" muted. */
        public String mute = "1";
    }

    public static class Param implements Serializable {
        /** "1" the member's audio goes through a SIP call. */
        public String sipInCall = "0";
    }

    public static class VideoParams implements Serializable {
        /** "1" camera open. */
        public String cameraState = "0";
    }

    public static class MemberLiveInfo implements Serializable {
        /** The url to play the member's video from. */
        public String url = "";
    }

    public ConfMember() {
    }

    public ConfMember(String number, String name) {
        setNumber(number);
        this.name = name == null ? "" : name;
    }

    public void setNumber(String number) {
        String n = number == null ? "" : number;
        // A null number becomes "", so getName and getCameraMobile never return null through this
        // path.
        mobile = phone = this.number = userId = n;
    }

    public void setMicOn(boolean on) {
        media.audioState = on ? "1" : "0";
        // audioState and mute are kept opposite ("1"/"0" or "0"/"1"). Writing either field
        // directly leaves the other stale, and isUnmuted reads only audioState.
        mediaState.mute = on ? "0" : "1";
    }

    public void setAudioConnected(boolean connected) {
        media.audio = connected ? "1" : "0";
        // The audio-connected flag and the SIP flag move together; hasVoice reads only
        // media.audio.
        param.sipInCall = connected ? "1" : "0";
    }

    public void setVideoUrl(String url) {
        videoUrl = url == null ? "" : url;
        // videoUrl and liveInfo.url always hold the same url after this call; getStreamId returns
        // videoUrl.
        liveInfo.url = videoUrl;
    }

    /** The name when known, else the number. */
    public String getName() {
        // Falls back to mobile, so a member with neither a name nor a number shows "".
        return TextUtils.isEmpty(name) ? mobile : name;
    }

    public String getDisplayName() {
        return getName();
    }

    public boolean isHost() {
        return "1".equals(role);
    }

    public boolean isOnline() {
        // Only status "2" counts; a member being called ("1") is not online.
        return "2".equals(status);
    }

    public boolean isInConf() {
        // The same test as isOnline.
        return "2".equals(status);
    }

    public boolean isHandUp() {
        return "1".equals(raiseHand);
    }

    /** Mic on. */
    public boolean isUnmuted() {
        // Reads only audioState, not mediaState.mute; the two agree only when set through
        // setMicOn.
        return "1".equals(media.audioState);
    }

    public boolean isAudioOn() {
        return isUnmuted();
    }

    public boolean isAudioOpen() {
        return isUnmuted();
    }

    /** Audio connected (the member can be heard at all). */
    public boolean hasVoice() {
        return "1".equals(media.audio);
    }

    public boolean isTalking() {
        return "1".equals(talking);
    }

    public boolean isSpeaking() {
        return isTalking();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getStreamId() {
        return videoUrl;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getCameraMobile() {
        return mobile;
    }

    public boolean isCameraOpen() {
        return "1".equals(videoParams.cameraState);
    }
}
