// Stand-in for Compressor (id.zelory.compressor), which no registry serves: written from this app's calls.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Re-encodes images as smaller JPEG files in the app's cache directory. */
public class Compressor {

    /** Longest side of a compressed image, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final File cacheDir;

    private Compressor(Context context) {
        cacheDir = new File(context.getCacheDir(), "compressor");
    }

    public static Compressor getDefault(Context context) {
        return new Compressor(context);
    }

    /**
     * Scales the image down to at most MAX_SIDE pixels on its longest side and writes it as a JPEG
     * of the same base name in the cache; a file that is no image is returned as it is.
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        cacheDir.mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(cacheDir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try {
            FileOutputStream os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            os.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        bitmap.recycle();
        return out;
    }
}
