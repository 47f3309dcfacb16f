// Stand-in for RongCloud IM 2.x's VoiceMessage (io.rong.message), which no registry serves: a
// voice message, by the recording's Uri.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private final Uri uri;

    public VoiceMessage(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
