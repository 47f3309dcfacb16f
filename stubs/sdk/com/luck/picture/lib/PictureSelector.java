// Stand-in for the PictureSelector library's PictureSelector (com.luck.picture.lib); the served
// library is androidx-only. forResult(requestCode) opens the system image picker (ACTION_GET_CONTENT,
// image/*, several pictures allowed in MULTIPLE mode); obtainMultipleResult(data) turns the Uris it
// hands back into file paths (com.kk.utils.GetImagePath), at most maxSelectNum of them. The other
// settings of the builder belong to the library's own gallery screen and are taken without effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kk.utils.GetImagePath;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * forResult stores its settings in static fields, and obtainMultipleResult reads them back, so
 * results are read against the last forResult in this process; before any forResult, the cap is 0
 * and the list comes back empty.
 */
public class PictureSelector {
    /** Settings of the last forResult, read when its result comes back. */
    private static Context appContext;
    private static int lastMaxSelectNum;
    private static boolean lastCompress;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public Options openGallery(int mimeType) {
        return new Options(mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String path = GetImagePath.getPath(appContext, uri);
            // The system picker sets no limit on how many pictures are chosen, so extra picks are
            // dropped here in the order returned; with maxSelectNum 9 and 12 Uris, only the first
            // 9 readable paths are kept.
            if (path != null && result.size() < lastMaxSelectNum) {
                result.add(new LocalMedia(path, lastCompress));
            }
        }
        return result;
    }

    public class Options {
        private final int mimeType;
        private int maxSelectNum = 9;
        private int selectionMode = PictureConfig.MULTIPLE;
        private boolean compress;

        Options(int mimeType) {
            this.mimeType = mimeType;
        }

        public Options maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public Options minSelectNum(int minSelectNum) {
            return this;
        }

        public Options imageSpanCount(int imageSpanCount) {
            return this;
        }

        public Options selectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        public Options previewImage(boolean enable) {
            return this;
        }

        public Options previewVideo(boolean enable) {
            return this;
        }

        public Options enablePreviewAudio(boolean enable) {
            return this;
        }

        public Options isCamera(boolean enable) {
            return this;
        }

        public Options enableCrop(boolean enable) {
            return this;
        }

        public Options compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Options glideOverride(int width, int height) {
            return this;
        }

        public Options isGif(boolean enable) {
            return this;
        }

        public Options circleDimmedLayer(boolean enable) {
            return this;
        }

        public Options openClickSound(boolean enable) {
            return this;
        }

        public Options previewEggs(boolean enable) {
            return this;
        }

        public void forResult(int requestCode) {
            appContext = activity.getApplicationContext();
            lastMaxSelectNum = selectionMode == PictureConfig.MULTIPLE ? maxSelectNum : 1;
            lastCompress = compress;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, lastMaxSelectNum > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
