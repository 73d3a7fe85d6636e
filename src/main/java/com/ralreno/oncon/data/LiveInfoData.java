/*
 * A serializable holder for one live broadcast. Every value is stored as a String in a public
 * field with matching getters and setters.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

public class LiveInfoData implements Serializable {
    public String liveName; // 直播名称
    public String liveAnchor; // 直播主播
    /**
     * Times are kept as text; nothing here parses or checks them.
     */
    public String liveStartTime; //直播开始时间
    public String liveEndTime; //直播结束时间
    public String liveIntro; //直播介绍
    public String liveSaved; //是否保存

    public String getLiveReserveState() {
        return liveReserveState;
    }

    public void setLiveReserveState(String liveReserveState) {
        this.liveReserveState = liveReserveState;
    }

    /**
     * Holds the reservation state. Unlike the other fields it has no inline label and is declared
     * after its accessors, and toString prints it under the key state.
     */
    public String liveReserveState;

    public String liveId; //直播ID
    public String groupId;

    /**
     * Leaves every field null; callers fill them through the setters or directly, since the fields
     * are public.
     */
    public LiveInfoData() {
    }

    public String getLiveName() {
        return this.liveName;
    }

    public String getLiveAnchor() {
        return this.liveAnchor;
    }

    public String getLiveStartTime() {
        return this.liveStartTime;
    }

    public String getLiveEndTime() {
        return this.liveEndTime;
    }

    public String getLiveIntro() {
        return this.liveIntro;
    }

    public String getLiveSaved() {
        return this.liveSaved;
    }

    public String getLiveId() {
        return this.liveId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setLiveAnchor(String liveAnchor) {
        this.liveAnchor = liveAnchor;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public void setLiveIntro(String liveIntro) {
        this.liveIntro = liveIntro;
    }

    public void setLiveSaved(String liveSaved) {
        this.liveSaved = liveSaved;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        // Prints every field except groupId, with liveReserveState shown under the key state; null
        // fields appear as the text null.
        return "LiveInfoData{liveName=\'" + this.liveName + '\'' + ", liveAnchor=\'" + this.liveAnchor + '\'' + ", liveStartTime=\'" + this.liveStartTime + '\'' + ", liveEndTime=\'" + this.liveEndTime + '\'' + ", liveIntro=\'" + this.liveIntro + '\'' + ", liveSaved=\'" + this.liveSaved + '\'' + ", state=\'"+ this.liveReserveState + '\'' + ", liveId=\'" + this.liveId + '\'' + '}';
    }
}
