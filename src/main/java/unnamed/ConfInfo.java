package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One video conference as this client knows it: its ids, the state the conference server reports
 * (members, host, speaker, main screen, sharer, recording, lock, force-mute, layout) and this
 * client's own choices (the video mode shown, in conference or voice only, mic on). ConfManager
 * keeps one per conference and fills it from the server; the invitation messages fill one from
 * their extension fields (parse).
 *
 * Several screens name the same value differently: the speaker (currentSpeaker, speakerNumber,
 * speaker, talkingMobile), the main screen (mainMobile, mainMemberId, mainScreenId, focusMobile)
 * and the sharer (sharerId, shareUserId, shareMobile, screenShareMobile, sharer); the setters
 * below keep each group equal.
 */
public class ConfInfo implements Serializable {

    /**
     * The view this client shows; reset() always returns to speech.
     */
    public enum VideoMode {
        speech, grid, lock
    }

    /** The grid page's size. */
    public static int pageRows = 2;
    /**
     * Static, so every conference shares it: 2 by 2 gives 4 tiles a page.
     */
    public static int pageColumns = 2;

    /**
     * The constructor turns a null id into "".
     */
    public String confId = "";
    /** The number dialled to join (shown to the user). */
    public String confNo = "";
    public String confName = "";
    public String passCode = "";
    public String creatorName = "";
    public String startTime = "";
    public String endTime = "";
    /** Of an invitation: "1" running, "0" ended. */
    public String state = "";
    /** The SIP user of the conference room this client is connected to. */
    public String remoteNumber = "";
    public String liveUrl = "";
    public String publishUrl = "";

    public String hostMobile = "";
    /** "2": the host shows its own video to everyone. */
    public String hostType = "";
    /** "2": a member shares (screen or lecture). */
    public String confMode = "1";
    /** "1" screen share, "2" lecture share, "3" voice share. */
    public String shareMode = "";
    /** "2": only the host may share. */
    public String sharePermission = "1";
    /** "1" the conference is locked (no one may join). */
    public String lockState = "0";
    /** "1" members may not unmute themselves. */
    public String forceMute = "0";
    /** "1" the host fixed the layout. */
    public String fixedLayout = "0";
    /** "1" the conference allows video. */
    public String videoState = "1";
    /** "1" the smart layout (speaker's video first). */
    public String smartMode = "0";

    public String currentSpeaker = "";
    public String speakerNumber = "";
    public String speaker = "";
    public String talkingMobile = "";
    /** Who talks right now (voice activity). */
    public String talkingUser = "";

    public String mainMobile = "";
    public String mainMemberId = "";
    public String mainScreenId = "";
    public String focusMobile = "";

    public String sharerId = "";
    public String shareUserId = "";
    public String shareMobile = "";
    public String screenShareMobile = "";
    public String sharer = "";

    /** "1" while recorded. */
    public String recordState = "0";
    public String recorderId = "";

    public boolean inConf;
    public boolean muted;
    public boolean micOn;
    public boolean sharing;
    public boolean handRaised;
    public boolean videoFirst;
    public int cameraIndex;
    public VideoMode videoMode = VideoMode.speech;

    /** Live conferences: who watches (attendees) and who took part (participants). */
    public ArrayList<ConfAttendee> attendees = new ArrayList<ConfAttendee>();
    public ArrayList<ConfAttendee> participants = new ArrayList<ConfAttendee>();

    /**
     * Keyed by mobile, in the order first added. Putting a member whose mobile is already there
     * replaces it but keeps its place.
     */
    private final LinkedHashMap<String, ConfMember> members = new LinkedHashMap<String, ConfMember>();

    public ConfInfo() {
    }

    public ConfInfo(String confId) {
        this.confId = confId == null ? "" : confId;
    }

    /**
     * The bound number, or "" when there is none, so comparisons with it never meet null.
     */
    private static String self() {
        String n = AccountData.getInstance().getBindphonenumber();
        return n == null ? "" : n;
    }

    /** A new session in this conference: back to speech mode, nothing shared, not yet in it. */
    public synchronized void reset() {
        // Only this client's session state is reset; members, host, main screen, sharer and the
        // server's modes stay.
        videoMode = VideoMode.speech;
        inConf = false;
        sharing = false;
        handRaised = false;
        talkingUser = "";
        setCurrentSpeaker("");
        recordState = "0";
        recorderId = "";
    }

    public void setRemoteNumber(String number) {
        remoteNumber = number == null ? "" : number;
    }

    public void setInConf(boolean inConf) {
        this.inConf = inConf;
    }

    /**
     * Null becomes "" and all four speaker fields get the same value; set them only through here.
     */
    public void setCurrentSpeaker(String number) {
        String n = number == null ? "" : number;
        currentSpeaker = speakerNumber = speaker = talkingMobile = n;
    }

    public void setMainMobile(String number) {
        String n = number == null ? "" : number;
        mainMobile = mainMemberId = mainScreenId = focusMobile = n;
    }

    public void setSharer(String number) {
        String n = number == null ? "" : number;
        sharerId = shareUserId = shareMobile = screenShareMobile = sharer = n;
    }

    // ---- members ----

    public synchronized void putMember(ConfMember member) {
        members.put(member.mobile, member);
    }

    /**
     * Replaces every member, so those missing from the list are gone. The list must not be null.
     * When two entries share a mobile, the later one wins.
     */
    public synchronized void setMembers(List<ConfMember> list) {
        members.clear();
        for (ConfMember m : list) {
            members.put(m.mobile, m);
        }
    }

    /**
     * A copy: changing it leaves the members alone, and it does not follow later changes.
     */
    public synchronized List<ConfMember> getMembers() {
        return new ArrayList<ConfMember>(members.values());
    }

    public synchronized ConfMember getMember(String number) {
        return number == null ? null : members.get(number);
    }

    /**
     * Null when out of range; every call copies all members.
     */
    public synchronized ConfMember getMember(int index) {
        if (index < 0 || index >= members.size()) {
            return null;
        }
        return new ArrayList<ConfMember>(members.values()).get(index);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    public synchronized int getOnlineCount() {
        int n = 0;
        for (ConfMember m : members.values()) {
            if (m.isOnline()) {
                n++;
            }
        }
        return n;
    }

    public synchronized int getRaiseHandCount() {
        int n = 0;
        for (ConfMember m : members.values()) {
            if (m.isHandUp()) {
                n++;
            }
        }
        return n;
    }

    /**
     * With the "sort members" setting: the host, then this client, then those in the conference,
     * then the others; otherwise the server's order.
     */
    public synchronized List<ConfMember> getSortedMembers() {
        // Collections.sort is stable, so members of the same rank keep the server's order. When
        // this client is the host, it ranks as host.
        List<ConfMember> list = new ArrayList<ConfMember>(members.values());
        if (!MyApplication.getInstance().settings.isSortMembers()) {
            return list;
        }
        final String me = self();
        Collections.sort(list, new Comparator<ConfMember>() {
            @Override
            public int compare(ConfMember a, ConfMember b) {
                return rank(a) - rank(b);
            }

            private int rank(ConfMember m) {
                if (isHost(m.mobile)) {
                    return 0;
                }
                if (m.mobile.equals(me)) {
                    return 1;
                }
                return m.isOnline() ? 2 : 3;
            }
        });
        return list;
    }

    /** What identifies a member's tile: number, state, mic, camera and stream. */
    public String getMemberKey(ConfMember m) {
        // Any change in these fields gives a new key. For example, mobile "100", status "1", audio
        // "1", camera "0" and no stream give "100|1|1|0|".
        return m.mobile + "|" + m.status + "|" + m.media.audioState + "|" + m.videoParams.cameraState + "|" + m.getVideoUrl();
    }

    public String getItemKey(ConfMember m) {
        return getMemberKey(m);
    }

    // ---- modes ----

    public boolean isSpeechMode() {
        return videoMode == VideoMode.speech;
    }

    public boolean isGridMode() {
        return videoMode == VideoMode.grid;
    }

    public boolean isLockMode() {
        return videoMode == VideoMode.lock;
    }

    /** The lock page (one member fixed full screen) exists while a main screen is set. */
    public boolean isLockPageEnabled() {
        return hasFixedMainScreen();
    }

    /** The grid page exists once someone besides this client is in the conference. */
    public boolean isGridPageEnabled() {
        // Counts every online member, this client too when it is listed: one other member online
        // beside it makes 2.
        return getOnlineCount() > 1;
    }

    public boolean hasFixedLayout() {
        return "1".equals(fixedLayout);
    }

    public boolean hasFixedMainScreen() {
        return !TextUtils.isEmpty(mainMobile);
    }

    public boolean isSmartMode() {
        return "1".equals(smartMode);
    }

    public boolean isVideoEnabled() {
        return "1".equals(videoState);
    }

    public boolean isVideoOn() {
        // The conference's video permission, not this client's camera.
        return isVideoEnabled();
    }

    public boolean isAudioOnly() {
        return !isVideoEnabled();
    }

    // ---- host, speaker, sharing ----

    public boolean hasSpeaker() {
        return !TextUtils.isEmpty(currentSpeaker);
    }

    public boolean isSpeaker(String number) {
        return !TextUtils.isEmpty(number) && number.equals(currentSpeaker);
    }

    /** Whether the member may be heard: anyone unless force-mute, then the host and the speaker. */
    public boolean canSpeak(String number) {
        return !isForceMute() || isHost(number) || isSpeaker(number);
    }

    /**
     * Either the conference's host number or a member the server marks as host; an empty number is
     * never host.
     */
    public boolean isHost(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        if (number.equals(hostMobile)) {
            return true;
        }
        ConfMember m = getMember(number);
        return m != null && m.isHost();
    }

    public boolean isSelfHost() {
        return isHost(self());
    }

    public boolean isOnlyMe() {
        return getOnlineCount() <= 1;
    }

    public boolean isForceMute() {
        return "1".equals(forceMute);
    }

    public boolean isLocked() {
        return "1".equals(lockState);
    }

    /** The member is the one fixed on the main screen. */
    public boolean isLocked(ConfMember m) {
        // Not the join lock of isLocked(): this one concerns the main screen.
        return m != null && !TextUtils.isEmpty(mainMobile) && mainMobile.equals(m.mobile);
    }

    /** The member is the main venue (on the main screen). */
    public boolean isMainSite(String number) {
        return !TextUtils.isEmpty(number) && number.equals(mainMobile);
    }

    public boolean isSharing() {
        // Share mode "2" alone counts as sharing, even with no sharer set.
        return "2".equals(confMode) || !TextUtils.isEmpty(sharerId);
    }

    public boolean isSelfSharing() {
        // Needs both this client's own flag and the server naming it as the sharer.
        return sharing && self().equals(sharerId);
    }

    public boolean isLectureShare() {
        return "2".equals(shareMode);
    }

    public boolean isVoiceShare() {
        return isSharing() && "3".equals(shareMode);
    }

    // ---- video of members ----

    public boolean hasVideoUrl(ConfMember m) {
        return m != null && !TextUtils.isEmpty(m.getVideoUrl());
    }

    public boolean isCameraOpen(ConfMember m) {
        return m != null && m.isCameraOpen();
    }

    public boolean isCameraShowing(ConfMember m) {
        return isVideoEnabled() && isCameraOpen(m) && hasVideoUrl(m);
    }

    public boolean isVideoOpen(ConfMember m) {
        return isCameraShowing(m);
    }

    /** This client may watch the member's video: it streams and the conference allows video. */
    public boolean canWatch(ConfMember m) {
        // A null member gives false, because hasVideoUrl fails before m.isOnline() is reached.
        // Unlike isCameraShowing, the camera state is not checked.
        return isVideoEnabled() && hasVideoUrl(m) && m.isOnline();
    }

    /** Fills an invitation from a message's extension fields. */
    public void parse(HashMap<String, String> exts) {
        // Absent keys keep the current value; present ones replace it, even when empty. Values are
        // stored as they come, with nothing decoded.
        if (exts == null) {
            return;
        }
        confId = value(exts, "confid", confId);
        confNo = value(exts, "confno", confNo);
        confName = value(exts, "confname", confName);
        passCode = value(exts, "passcode", passCode);
        creatorName = value(exts, "creator", creatorName);
        startTime = value(exts, "starttime", startTime);
        endTime = value(exts, "endtime", endTime);
        state = value(exts, "state", state);
    }

    private static String value(HashMap<String, String> map, String key, String def) {
        String v = map.get(key);
        return v == null ? def : v;
    }
}
