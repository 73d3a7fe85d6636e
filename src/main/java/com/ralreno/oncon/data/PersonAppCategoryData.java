package com.ralreno.oncon.data;

import java.io.Serializable;
import java.util.ArrayList;

/** A category of the user's apps on the work tab: its code, its name and its apps. */
public class PersonAppCategoryData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String categoryId;
    public String categoryName;
    /**
     * Starts empty, so apps can be added to a new category without a null check.
     */
    public ArrayList<PersonAppData> list = new ArrayList<PersonAppData>();
}
