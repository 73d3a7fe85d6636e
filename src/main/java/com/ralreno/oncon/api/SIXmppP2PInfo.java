/*
 * Per-contact string flags for an onconid: push and tone start at "1", top at "0".
 */
package com.ralreno.oncon.api;

public class SIXmppP2PInfo {
        public String onconid;
        public String push = "1";
        public String tone = "1";
        public String top = "0";

}
