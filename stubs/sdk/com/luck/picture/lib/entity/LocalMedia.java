// Stand-in for the PictureSelector library's LocalMedia (com.luck.picture.lib.entity); the served
// library is androidx-only. One chosen picture; the stand-in does not shrink pictures, so a picture
// asked for compressed has its own file as its compressed path.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final boolean compressed;

    public LocalMedia(String path, boolean compressed) {
        this.path = path;
        this.compressed = compressed;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return compressed ? path : null;
    }
}
