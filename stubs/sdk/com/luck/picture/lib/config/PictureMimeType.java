// Stand-in for the PictureSelector library's PictureMimeType (com.luck.picture.lib.config); the served
// library is androidx-only.
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
