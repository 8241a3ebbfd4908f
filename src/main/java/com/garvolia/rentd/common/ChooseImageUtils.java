/*
 * Decodes a picked image file, scales it so its longer side is at most MAX_SIDE while keeping its
 * shape, and writes it as a JPEG at quality 80 into the activity's cache directory. The result is
 * that file's path, or null when the inputs are null, decoding fails or the write fails.
 */
package com.garvolia.rentd.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the upload copy of a picked image: at most 1024 pixels on its longer side, as a JPEG in the
 * app's cache.
 */
public class ChooseImageUtils {
    private static final int MAX_SIDE = 1024;

    /**
     * Returns the path of the compressed copy, or null when the file is not an image.
     */
    public static String compressImage(String filePath, Activity activity) {
        if (filePath == null || activity == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        // Scale is capped at 1, so an image already within 1024 pixels keeps its size. A 4000x3000
        // photo gets 1024/4000 = 0.256 and becomes 1024x768. The Math.max(1, ...) guards keep a
        // very thin image from rounding to a zero side.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File file = new File(activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
