package com.ralreno.oncon.data;

/**
 * <pre>
 * Description:短应用  model
 * </pre>
 *
 */
public class OrgShortData {

    public int imgResId;
    public int txtResId;

    public OrgShortData() {
    }
}
