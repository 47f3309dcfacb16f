// Stand-in for the PictureSelector library's PictureConfig (com.luck.picture.lib.config); the served
// library is androidx-only. CHOOSE_REQUEST is the request code the app's result handler matches (188).
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
