// Stand-in for com.coloros.mcssdk.mode.AppMessage (OPPO push): a notification message the push service delivered, with its content.
package com.coloros.mcssdk.mode;

public class AppMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
