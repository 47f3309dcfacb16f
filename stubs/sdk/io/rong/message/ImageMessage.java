// Stand-in for RongCloud IM 2.x's ImageMessage (io.rong.message), which no registry serves: an
// image message, by the picture's local Uri.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri localPath;

    public ImageMessage(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getLocalPath() {
        return localPath;
    }
}
