// Stand-in for com.coloros.mcssdk.mode.SptDataMessage (OPPO push): a pass-through (data) message the push service delivered, with its content.
package com.coloros.mcssdk.mode;

public class SptDataMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
