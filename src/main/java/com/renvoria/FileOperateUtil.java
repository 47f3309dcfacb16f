package com.renvoria;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the camera's photo albums: one root folder per album ("kk_chinese", "kk_math",
 * "kk_english"), with a folder for each kind of file in it.
 */
public class FileOperateUtil {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_THUMBNAIL = 2;
    public static final int TYPE_VIDEO = 3;

    /**
     * The folder of this kind of file in the album, ending with "/".
     */
    public static String getFolderPath(Context context, int type, String rootPath) {
        String kind;
        switch (type) {
            case TYPE_THUMBNAIL:
                kind = "Thumbnail";
                break;
            case TYPE_VIDEO:
                kind = "Video";
                break;
            default:
                kind = "Image";
                break;
        }
        return Environment.getExternalStorageDirectory().getPath() + "/" + rootPath + "/" + kind + "/";
    }

    /**
     * Deletes a photo of an album.
     */
    public static void deleteSourceFile(String path, Context context) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
