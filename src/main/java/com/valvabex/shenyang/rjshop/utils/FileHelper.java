/*
 * Builds paths under the external storage root and a settable base folder, then uses them for
 * crash logs, a download cache and a stored area JSON file. getPath joins storage root, base
 * folder and a subfolder name; mkdir also creates that folder, and both return a path ending in
 * "/" so callers append a bare file name. The crash, cache and area helpers all go through these
 * builders, so a setBasePath call made before them redirects every one. Write and read errors are
 * mostly logged or swallowed and show up only as null, false or empty results.
 */
package com.valvabex.shenyang.rjshop.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.valvabex.shenyang.rjshop.service.DownloadService_;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class FileHelper {
    @SuppressLint("SimpleDateFormat")
    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Folder placed between the storage root and each subfolder; every path builder reads it
     * through getBasePath.
     */
    private static String basePath = "YXH";

    /**
     * Yields the root only when storage is mounted, else an empty string, so getPath then returns
     * "/<base>/<name>/" with no root in front.
     */
    public static String getSdDir() {
        String sdDir = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();
        }

        return sdDir;
    }

    /**
     * Creates the whole folder chain when missing and returns the path whether or not creation
     * worked; "/crash" gives ".../<base>//crash/", which File accepts.
     */
    public static String mkdir(String name) {
        String path = getPath(name);
        File pathFile = new File(path);

        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        return path;
    }

    /**
     * Trims, then keeps the last path segment, e.g. " /a/b/c.txt " gives "c.txt".
     */
    public static String getFilename(String path) {
        path = path.trim();
        File file = new File(path);
        return file.getName();
    }

    /**
     * Touches no disk; with root R and name "area" the result is "R/<base>/area/".
     */
    public static String getPath(String name) {
        return getSdDir() + "/" + getBasePath() + "/" + name + "/";
    }

    public static String getPathWithoutSD(String name) {
        return getBasePath() + "/" + name + "/";
    }

    public static String getBasePath() {
        return basePath;
    }

    /**
     * 设置基础路径
     *
     * @param basePath
     */
    public static void setBasePath(String basePath) {
        FileHelper.basePath = basePath;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Prints the top-level trace and then each cause down the chain into one buffer before handing
     * the text to the String overload.
     */
    public static String saveCrashInfo2File(String reason, Throwable eth) {
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        eth.printStackTrace(printWriter);
        Throwable cause = eth.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing flushes the PrintWriter into the StringWriter, so toString below sees the full
        // text.
        printWriter.close();
        return saveCrashInfo2File(reason, stackTrace.toString());
    }

    /**
     * 保存异常日志
     *
     * @param reason     异常原因
     * @param stackTrace 异常日志
     * @return 返回写入文件的日志内容, 失败时返回 null
     */
    public static String saveCrashInfo2File(String reason, String stackTrace) {
        try {
            // The reason must be JSON object text; anything else throws, lands in the catch and
            // the method returns null.
            JSONObject json = new JSONObject(reason);
            json.put("cause", stackTrace);
            long timestamp = System.currentTimeMillis();
            // Appending the millisecond timestamp keeps two crashes in the same second from
            // sharing one name.
            String fileName = "crash-" + formatter.format(new Date()) + "-" + timestamp + ".log";
            String path = FileHelper.mkdir("/crash");
            FileOutputStream fos = new FileOutputStream(path + fileName);
            // Closes the stream even when write fails; that failure then reaches the outer catch.
            try {
                fos.write(json.toString().getBytes());
            } finally {
                fos.close();
            }
            return json.toString();
        } catch (Exception e) {
            CLog.e("FileHelper", "an error occured while writing file...", e);
        }
        return null;
    }

    /**
     * False when the source is missing, otherwise whatever File.renameTo reports.
     */
    public static boolean renameFile(String resFilePath, String newFilePath) {
        File resFile = new File(resFilePath);
        if (resFile.exists()) {
            File newFile = new File(newFilePath);
            return resFile.renameTo(newFile);
        }
        return false;
    }

    public static boolean deleteFile(String resFilePath) {
        File resFile = new File(resFilePath);
        if (resFile.exists()) {
            return resFile.delete();
        }
        return false;
    }

    /**
     * A null or empty path counts as absent without any file system call.
     */
    public static boolean fileIsExists(String strFile) {
        if (TextUtils.isEmpty(strFile)) return false;
        File f = new File(strFile);
        return f.exists();
    }


    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     * @throws IOException
     */
    public static boolean copyFile(String oldPath, String newPath, boolean overwrite) throws IOException {
        // Each check below logs and returns false: missing source, not a regular file, unreadable,
        // or target present with overwrite off; with overwrite on the target is deleted first. An
        // IOException during copying is rethrown to the caller.
        File oleFile = new File(oldPath);
        File newFile = new File(newPath);
        if (!oleFile.exists()) {
            CLog.d("FileHelper", "copyFile, source file not exist.");
            return false;
        }

        if (!oleFile.isFile()) {
            CLog.d("FileHelper", "copyFile, source file not a file.");
            return false;
        }
        if (!oleFile.canRead()) {
            CLog.d("FileHelper", "copyFile, source file can't read.");
            return false;
        }
        if (newFile.exists() && !overwrite) {
            CLog.d("FileHelper", "copyFile, target file exists.");
            return false;
        }
        if (newFile.exists() && overwrite) {
            CLog.d("FileHelper", "copyFile, before copy File, delete first.");
            newFile.delete();
        }
        try {
            InputStream is = new FileInputStream(oleFile); // 读入原文件
            try {
                FileOutputStream os = new FileOutputStream(newFile);
                try {
                    // Streams in 1024-byte chunks, writing only the count each read returns so the
                    // last partial chunk is not padded.
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                    // 保存成功后数据后
                    os.flush();
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
            return true;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    // 获取URL文件名
    public static String getUrlFilename(String url) {
        try {
            URL urlUrl = new URL(url);
            String path = urlUrl.getPath();
            return path.substring(path.lastIndexOf('/') + 1);
        } catch (MalformedURLException e) {
        }

        return "";
    }

    /**
     * Returns the local copy named after the URL's last segment when it is already in the cache
     * folder; otherwise starts the download service to fetch it and returns the URL, so the caller
     * can use the remote address meanwhile. An empty URL, or one without a file name, comes back
     * unchanged.
     */
    public static String getCache(Context mContext, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String path = mkdir("cache");
        String name = getUrlFilename(url);
        if (name.isEmpty()) {
            return url;
        }
        String file = path + name;

        if (!fileIsExists(file)) {
            DownloadService_.intent(mContext).doCache(url).start();
            return url;
        }
        return file;
    }

    public static boolean hasArea() {
        // Uses getPath rather than mkdir so that checking does not create the folder.
        String path = getPath("area");
        String file = path + "shop_area.json";
        return fileIsExists(file);
    }

    /**
     * Replaces the file's content with the string's bytes in the platform default charset; I/O
     * errors are dropped.
     */
    public static void writeArea(String str) {
        String path = mkdir("area");
        File file = com.arialyy.downloadutil.Util.createFile(path + "shop_area.json");
        try {
            FileOutputStream os = new FileOutputStream(file);
            try {
                byte[] buffer = str.getBytes();
                os.write(buffer);
            } finally {
                os.close(); // 操作系统文件流
            }
        } catch (IOException e) {
        }

    }

    /**
     * Reads the file in one pass and decodes it as UTF-8; a missing or unreadable file gives "".
     */
    public static String readArea() {
        String path = getPath("area");

        File file = new File(path + "shop_area.json");
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                int length = fis.available();

                byte[] buffer = new byte[length];
                fis.read(buffer);

                return EncodingUtils.getString(buffer, "UTF-8");
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }

        return "";
    }
}
