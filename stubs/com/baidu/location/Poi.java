// Stand-in for com.baidu.location.Poi (Baidu location SDK): a named place near a fix.
package com.baidu.location;

public class Poi {
    private final String id;
    private final String name;
    private final double rank;

    Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Relevance in (0, 1], the nearest place first. */
    public double getRank() {
        return rank;
    }
}
