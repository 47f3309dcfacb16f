// Stand-in for RongCloud IM 2.x's Message (io.rong.imlib.model), which no registry serves: one message
// of a private conversation.
package io.rong.imlib.model;

public class Message {
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;

    public Message(String targetId, String senderUserId, MessageContent content) {
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }
}
