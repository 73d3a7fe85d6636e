/*
 * Conference callbacks: initConf gets a list of conference infos, while startConf, updConf and
 * endConf each report one conference.
 */
package com.ralreno.oncon.api;

import java.util.ArrayList;

public interface SIXmppVideoConfListener {
    public void initConf(ArrayList<SIXmppVideoConfInfo> conisinfo);
    public void startConf(String in, String confno);
    public void updConf(SIXmppVideoConfInfo confinfo);
    public void endConf(String confno);
}
