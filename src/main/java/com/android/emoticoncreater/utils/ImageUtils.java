/*
 * Writes a Bitmap to a JPEG file, creating any missing folders first, and returns that file, or
 * null if writing throws an IOException.
 */
package com.android.emoticoncreater.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 保存图片为 jpg 文件，目录不存在时先创建
     */
    public static File saveBitmapToJpg(Bitmap bitmap, String path, String fileName, int quality) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is passed straight to Bitmap.compress, on its 0 to 100 scale. An existing
            // file with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

}
