// Stand-in for com.coloros.mcssdk.mode.CommandMessage (OPPO push): a command message the push service delivered, with its content.
package com.coloros.mcssdk.mode;

public class CommandMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
