package com.ralreno.oncon.data;

import java.io.Serializable;

/** A group member picked to be mentioned in a message: the number, and the "@name " text. */
public class AtData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String membermobile;
    public String memberName;
}
