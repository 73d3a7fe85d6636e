package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * A job of a person's working history.
 */
public class JobInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String label;
    public String company;
    public String position;
    public String duration;
    public String description;
    public String content;
    public String experience;
}
