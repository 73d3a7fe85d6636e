/*
 * Carries an attendance rule's reference point and radius as four strings with plain accessors. No
 * field has a default and no getter filters its value, so anything never set reads as null.
 */
package com.ralreno.onloc.entry;

public class LocAttendance {
    private String attenRuleLongitude;
    private String attenRuleLatitude;
    private String attenRuleLocation;
    /**
     * Kept as text; nothing here parses it or checks that it is numeric.
     */
    private String radius;

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getAttenRuleLongitude() {
        return attenRuleLongitude;
    }

    public void setAttenRuleLongitude(String attenRuleLongitude) {
        this.attenRuleLongitude = attenRuleLongitude;
    }

    public String getAttenRuleLatitude() {
        return attenRuleLatitude;
    }

    public void setAttenRuleLatitude(String attenRuleLatitude) {
        this.attenRuleLatitude = attenRuleLatitude;
    }

    public String getAttenRuleLocation() {
        return attenRuleLocation;
    }

    public void setAttenRuleLocation(String attenRuleLocation) {
        this.attenRuleLocation = attenRuleLocation;
    }
}
