// Stand-in for com.vivo.push.model.UPSNotificationMessage (vivo push): a notification message and the content opened when it is clicked.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
