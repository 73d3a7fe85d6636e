package com.ralreno.oncon.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A school of a person's education.
 */
public class EducationInfo implements Parcelable {

    public String label;
    public String school;
    public String major;
    /** index into the degree names */
    public String degree;
    public String duration;
    public String description;
    public String content;
    public String schoolRecord;
    public String educationText;

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no content flags.
        return 0;
    }

    /** Written in field order; CREATOR reads them back in the same order. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match CREATOR field for field; a mismatch shifts every later value.
        dest.writeString(label);
        dest.writeString(school);
        dest.writeString(major);
        dest.writeString(degree);
        dest.writeString(duration);
        dest.writeString(description);
        dest.writeString(content);
        dest.writeString(schoolRecord);
        dest.writeString(educationText);
    }

    public static final Parcelable.Creator<EducationInfo> CREATOR = new Parcelable.Creator<EducationInfo>() {
        @Override
        public EducationInfo createFromParcel(Parcel in) {
            EducationInfo info = new EducationInfo();
            // Reads in writeToParcel's order; null strings come back as null.
            info.label = in.readString();
            info.school = in.readString();
            info.major = in.readString();
            info.degree = in.readString();
            info.duration = in.readString();
            info.description = in.readString();
            info.content = in.readString();
            info.schoolRecord = in.readString();
            info.educationText = in.readString();
            return info;
        }

        @Override
        public EducationInfo[] newArray(int size) {
            // Slots start as null until the framework fills them.
            return new EducationInfo[size];
        }
    };
}
