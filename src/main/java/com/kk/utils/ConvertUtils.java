/*
 * Static helpers with no shared state. They build QR bitmaps with ZXing, convert and reshape
 * bitmaps, download a picture, write JPEGs to external storage, list an album folder, and split
 * question text around media markers. Encoding, download and save failures are logged through
 * Logger and returned as null rather than thrown. The three save methods all go through saveJpeg,
 * which creates the folder and overwrites any file of the same name.
 */
package com.kk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.renvoria.FileOperateUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picture conversions, QR codes, album listings and question texts.
 */
public class ConvertUtils {

    /**
     * Side length in pixels of the square QR bitmap; the logo box is derived from it.
     */
    private static final int QR_SIZE = 400;

    /**
     * A QR code of the text, with the logo in its middle when one is given.
     */
    public static Bitmap createQRImage(String text, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H can restore about 30% damaged code. The logo covers (1/5)² = 4% of the area.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A quiet zone one module wide.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major: the pixel at column x, row y goes to y·400 + x.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A Canvas needs a mutable bitmap, and one made from a pixel array is immutable,
                // so a copy is drawn on.
                Bitmap withLogo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                int side = QR_SIZE / 5;
                // With 400 the logo box is 80 px wide and starts at 160, so it spans 160 to 240 on
                // both axes, dead centre.
                int start = (QR_SIZE - side) / 2;
                // The null source rectangle scales the whole logo into that box.
                new Canvas(withLogo).drawBitmap(logo, null, new Rect(start, start, start + side, start + side), null);
                return withLogo;
            }
            return bitmap;
        } catch (WriterException e) {
            Logger.error("createQRImage: " + e.getMessage());
            // Returning null means the caller must handle a missing code.
            return null;
        }
    }

    /**
     * pixels is the corner radius. A new bitmap is returned and the source is left untouched.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The opaque rounded rectangle is drawn first and serves as the mask.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // SRC_IN keeps the picture only where the mask was drawn, so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size report −1. Clamping to 1 keeps createBitmap from being given
        // zero or less.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The picture as JPEG bytes, for an upload. */
    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG drops any transparency; quality 100, fully in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Downloads a picture; call it off the main thread. Null when it can't be had. */
    public static Bitmap getURLimage(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Six seconds to connect.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it can't decode, so null can also mean the body
            // wasn't a picture.
            Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            Logger.error("getURLimage: " + e.getMessage());
            return null;
        }
    }

    /** Hides the navigation buttons and goes full screen. */
    public static void hideBottomUIMenu(Context context) {
        // The cast needs an Activity context.
        View decorView = ((Activity) context).getWindow().getDecorView();
        // Sticky immersive mode: a swipe brings the bars back briefly, then they hide again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Keeps the baby's avatar as kk_head/baby_head.jpg. */
    public static void saveImageBaby(Context context, Bitmap bitmap) {
        // Same folder as the parent's head picture, under the root of external storage; each save
        // replaces the last.
        saveJpeg(bitmap, new File(Environment.getExternalStorageDirectory(), "kk_head"), "baby_head.jpg");
    }

    /** Keeps the parent's avatar as kk_head/kk_head.jpg. */
    public static void saveImageHead(Bitmap bitmap) {
        saveJpeg(bitmap, new File(Environment.getExternalStorageDirectory(), "kk_head"), "kk_head.jpg");
    }

    /** Saves the picture among the phone's pictures and tells the gallery of it. */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kk_lamp");
        // The current time in milliseconds gives each save its own name.
        File file = saveJpeg(bitmap, dir, System.currentTimeMillis() + ".jpg");
        if (file != null) {
            // The scanner broadcast makes the gallery list the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    private static File saveJpeg(Bitmap bitmap, File dir, String name) {
        if (!dir.exists()) {
            // mkdirs creates missing parent folders too.
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (IOException e) {
            Logger.error("saveJpeg: " + e.getMessage());
            return null;
        }
    }

    /**
     * The paths of the album's photos of this kind, oldest first.
     */
    public static List<String> loadAlbum(String album, int type, Context context) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(FileOperateUtil.getFolderPath(context, type, album)).listFiles();
        // listFiles gives null when the folder is missing or isn't a directory; the result is then
        // an empty list.
        if (files == null) {
            return paths;
        }
        // Files sort by path name, so the list is alphabetical by file name within the folder.
        Arrays.sort(files);
        for (File file : files) {
            // Subfolders are skipped.
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * A question's text cut into its parts: the markers "<<i>>" (a picture) and "<<a>>" (an
     * audio) stand as parts of their own, between the pieces of text.
     */
    public static List<String> splitTitleToList(String title) {
        List<String> parts = new ArrayList<>();
        // Null gives an empty list, and so does "".
        if (title == null) {
            return parts;
        }
        // Matches only the exact markers <<i>> and <<a>>.
        Matcher matcher = Pattern.compile("<<[ia]>>").matcher(title);
        int last = 0;
        while (matcher.find()) {
            // Skips empty text before a marker. For example "ab<<i>>c<<a>>" gives "ab", "<<i>>",
            // "c", "<<a>>", and "<<i>><<a>>" gives just the two markers.
            if (matcher.start() > last) {
                parts.add(title.substring(last, matcher.start()));
            }
            parts.add(matcher.group());
            last = matcher.end();
        }
        // Text after the last marker, or the whole title when it has none.
        if (last < title.length()) {
            parts.add(title.substring(last));
        }
        return parts;
    }
}
