/*
 * Fills one conference from a string map: confno, mode and count are read directly, and ml is
 * split into member records.
 */
package com.ralreno.oncon.api;

import java.util.ArrayList;
import java.util.HashMap;

public class SIXmppVideoConfInfo {
    public String confno;
    public int mode;
    public int count;
    public ArrayList<SIXmppVideoConfMemInfo> ml = new ArrayList<SIXmppVideoConfMemInfo>();    
    
    /**
     * mode and count go through Integer.parseInt, so a missing or non-numeric value throws
     * NumberFormatException; a missing ml throws NullPointerException at split.
     */
    public void parse(HashMap<String, String> confinfo) {
               
        confno = confinfo.get("confno");
        mode = Integer.parseInt(confinfo.get("mode"));
        count = Integer.parseInt(confinfo.get("count"));
        // Clearing first makes a repeated parse replace the member list instead of appending to
        // it.
        ml.clear();
        String memlist = confinfo.get("ml");
        String[] members = memlist.split("#");
        if (members != null && members.length > 0) {
            for (int i = 0; i < members.length; i++) {
                SIXmppVideoConfMemInfo mem = new SIXmppVideoConfMemInfo();
                // Example: "m|123,id|a,s|2" gives m "123", id "a", s 2, and f stays 0; untagged
                // parts are skipped.
                String[] params = members[i].split(",");
                for (int j = 0; j < params.length; j++) {
                    if (params[j].startsWith("m|")) {
                        mem.m = params[j].substring(2);
                    } else if (params[j].startsWith("id|")) {
                        mem.id = params[j].substring(3);
                    } else if (params[j].startsWith("s|")) {
                        mem.s = Integer.parseInt(params[j].substring(2));
                    } else if (params[j].startsWith("f|")) {
                        mem.f = Integer.parseInt(params[j].substring(2));
                    }
                }
                ml.add(mem);
            }
        }
    }
}
