package com.ralreno.oncon.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JobInfoCreator;

/**
 * A job of a person's working history.
 */
public class JobInfo implements Parcelable {

    public String id;
    public String name;
    public String code;
    public String remark;
    public String label;
    public String company;
    public String position;
    public String duration;
    public String description;
    public String content;
    public String experience;

    /**
     * Raw Creator type. If the write order below changes, change JobInfoCreator's reads with it.
     */
    public static final Parcelable.Creator CREATOR = new JobInfoCreator();

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no content flags.
        return 0;
    }

    /** Written in the order JobInfoCreator reads them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(remark);
        dest.writeString(label);
        dest.writeString(company);
        dest.writeString(position);
        dest.writeString(duration);
        dest.writeString(description);
        dest.writeString(content);
        dest.writeString(experience);
    }
}
