// Stand-in for RongCloud IM 2.x's TextMessage (io.rong.message), which no registry serves: a text
// message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
