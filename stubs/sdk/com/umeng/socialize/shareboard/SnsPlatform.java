// Stand-in for the Umeng share SDK's SnsPlatform (com.umeng.socialize.shareboard), which no registry
// serves: one entry of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final String name;
    public final SHARE_MEDIA media;

    public SnsPlatform(SHARE_MEDIA media) {
        this.name = media.getLabel();
        this.media = media;
    }
}
