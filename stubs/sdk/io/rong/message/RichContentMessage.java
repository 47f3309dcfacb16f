// Stand-in for RongCloud IM 2.x's RichContentMessage (io.rong.message), which no registry serves:
// a rich-content (link) message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private final String content;

    public RichContentMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
