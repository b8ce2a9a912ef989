/*
 * Two file helpers on one shared instance: chooseAppStart opens a file in an app the user picks,
 * and saveFile writes a bitmap as JPEG into the temp folder.
 */
package org.norlalio.volunteer.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    private static FileUtil instance = new FileUtil();

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        return instance;
    }

    /**
     * 选择应用打开文件
     */
    public void chooseAppStart(Activity activity, File file) {
        String name = file.getName();
        // Takes the text after the last dot and lowercases it, so "Report.PDF" gives "pdf". A name
        // with no dot gives the whole name.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = "*/*";
        }
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // one of its paths, or this call throws.
        Uri uri = FileProvider.getUriForFile(activity, "org.norlalio.volunteer.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // Without this grant the chosen app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "选择打开方式"));
    }

    /**
     * 把图片保存到 temp 目录
     */
    public File saveFile(Bitmap bitmap, String fileName) throws IOException {
        File file = new File(FileHelper.mkdir("temp") + fileName);
        FileOutputStream fos = new FileOutputStream(file);
        // Always JPEG at quality 100, whatever extension fileName carries.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
        return file;
    }
}
