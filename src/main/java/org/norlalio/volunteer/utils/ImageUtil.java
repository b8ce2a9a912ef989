/*
 * Static image helpers. One converts dp to pixels, one finds or adds a media-store content URI for
 * a file, and one loads a picture scaled down to about screen size, then recompresses it as JPEG
 * until it fits a size limit.
 */
package org.norlalio.volunteer.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 根据手机的分辨率从 dp 的单位转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 文件转为媒体库的 content Uri
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks the image up by its absolute path in the DATA column, asking only for its _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        if (cursor != null) {
            cursor.close();
        }
        // A file the media store does not know yet is inserted with just its path, and the URI
        // from insert is returned. A file that does not exist gives null.
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * 按屏幕尺寸缩小读取图片，再压缩到 maxSize KB 以内
     */
    public static Bitmap getImage(String srcPath, Context context, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the width and height into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sampleSize = 1;
        // Doubles the sample size while halving again still leaves both sides at least the screen
        // size. A 4320x7680 picture on a 1080x1920 screen gives 2, then 4 (1080x1920), and stops
        // before 8.
        while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
                && options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // An undecodable file ends here with null.
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap, maxSize);
    }

    // 质量压缩，直到不大于 maxSize KB
    private static Bitmap compressImage(Bitmap image, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division by 1024 counts 1023 bytes as 0 KB. Quality drops through 100, 90 and so
        // on, and stops at 10 even if the data is still larger than maxSize.
        while (baos.toByteArray().length / 1024 > maxSize && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        // The result is decoded from the final JPEG bytes, so it carries that quality's loss.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
