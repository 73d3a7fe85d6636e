package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * A school of a person's education.
 */
public class EducationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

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
}
