/*
 * Static helpers for files kept on external storage. Folder paths are built as storage root, then
 * a base folder name, then a subfolder with a trailing slash, and mkdir creates them on demand.
 * Crash logs and the cached area file are written through these paths. The base folder name is
 * mutable static state, so setBasePath changes every path built afterwards. Crash reports merge a
 * JSON context with stack traces into one timestamped file per call.
 */
package com.valvabex.shenyang.rjbarter.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;

import com.valvabex.shenyang.rjshop.utils.CLog;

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

/**
 * 用于管理文件夹及文件的类
 */

public class FileHelper {

    /**
     * Read on every path build; files written before a setBasePath call stay in the old folder.
     */
    private static String basePath = "Volunteer";

    @SuppressLint("SimpleDateFormat")
    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    // 获取手机外部存储路径，通常使用：/storage/emulated/0 （即SD卡位置）
    public static String getSdDir() {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) { // 判断是否存在SD卡
            return Environment.getExternalStorageDirectory().toString();
        } else
            return "";
    }

    /**
     * 新建目录
     *
     * @param directoryName 所要建的目录放在sd卡下的名称
     * @return 返回目录路径
     */
    public static String mkdir(String directoryName) {
        String path = getPath(directoryName);
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents; the path is returned whether the folder was new
            // or already existed.
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取路径中的文件名
     */
    public static String getFilename(String path) {
        // Trims first, so " /a/b.jpg " gives "b.jpg".
        File file = new File(path.trim());
        return file.getName();
    }

    /**
     * 获取指定文件夹的路径
     *
     * @param directoryName 文件夹名称
     * @return 文件夹的绝对路径
     */
    public static String getPath(String directoryName) {
        // e.g. getPath("area") with the default base gives the storage root followed by
        // /Volunteer/area/; the trailing slash lets callers append a file name directly.
        return getSdDir() + "/" + getBasePath() + "/" + directoryName + "/";// 获取根目录
    }

    /**
     * 获取指定文件夹的路径(不包含sd卡部分)
     */
    public static String getPathWithoutSD(String directoryName) {
        return getBasePath() + "/" + directoryName + "/";// 获取根目录
    }

    /**
     * 获取作用根目录名字
     */
    public static String getBasePath() {
        return basePath;
    }

    /**
     * 设置做为根目录的名字
     *
     * @param basePath 默认是Volunteer
     */
    public static void setBasePath(String basePath) {
        FileHelper.basePath = basePath;
    }

    /**
     * 获取唯一标识符
     */
    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * 把异常堆栈信息写入崩溃日志文件
     *
     * @param ctx JSON格式的上下文信息
     * @param ex  异常
     * @return 写入的内容，失败时返回null
     */
    public static String saveCrashInfo2File(String ctx, Throwable ex) {

        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        // Prints the main trace, then walks getCause until null, printing each cause into the same
        // buffer.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing flushes the writer so toString sees the whole text.
        printWriter.close();
        String result = info.toString();
        return saveCrashInfo2File(ctx, result);
    }

    public static String saveCrashInfo2File(String ctx, String msg) {
        try {
            // ctx must be JSON object text; anything else throws, is caught below, and the method
            // returns null.
            JSONObject lastJob = new JSONObject(ctx);
            lastJob.put("cause", msg);
            long timestamp = System.currentTimeMillis();
            String time = formatter.format(new Date());
            // The millisecond suffix keeps two crashes in the same second in separate files.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // The leading slash gives a doubled separator after the base folder, which File
            // collapses to one.
            String path = mkdir("/crash");
            FileOutputStream fos = new FileOutputStream(path + fileName);
            try {
                fos.write(lastJob.toString().getBytes());// 把异常信息输出
            } finally {
                fos.close();
            }
            // Returns the same JSON text that was written, cause field included.
            return lastJob.toString();
        } catch (Exception e) {
            CLog.e("FileHelper", "an error occured while writing file...", e);
            return null;
        }
    }

    /**
     * 重命名文件
     *
     * @param oldPath 原来的文件地址
     * @param newPath 新的文件地址
     */
    public static boolean renameFile(String oldPath, String newPath) {
        File oleFile = new File(oldPath);
        // A missing source gives false; otherwise the result of renameTo is returned.
        if (oleFile.exists()) {
            File newFile = new File(newPath);
            return oleFile.renameTo(newFile);
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param fileName 要删除的文件的文件名
     */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件地址
     * @return true or false
     */
    public static boolean fileIsExists(String path) {
        // Null or empty paths return false without touching the disk.
        if (TextUtils.isEmpty(path))
            return false;
        File f = new File(path);
        return f.exists();
    }

    /**
     * 复制文件
     *
     * @param isOverwrite 目标文件已存在时是否先删除
     */
    public static boolean copyFile(String sourcePath, String newPath, boolean isOverwrite) throws IOException {
        File sourceFile = new File(sourcePath);
        File newFile = new File(newPath);
        // Checks run in order: exists, regular file, readable, then the target policy; each
        // failure logs and returns false before any bytes move.
        if (!sourceFile.exists()) {
            CLog.d("FileHelper", "copyFile, source file not exist.");
            return false;
        } else if (!sourceFile.isFile()) {
            CLog.d("FileHelper", "copyFile, source file not a file.");
            return false;
        } else if (!sourceFile.canRead()) {
            CLog.d("FileHelper", "copyFile, source file can't read.");
            return false;
        } else {
            if (newFile.exists() && !isOverwrite) {
                CLog.d("FileHelper", "copyFile, target file exists.");
                return false;
            }
            // With isOverwrite an existing target is deleted before copying.
            if (newFile.exists() && isOverwrite) {
                CLog.d("FileHelper", "copyFile, before copy File, delete first.");
                newFile.delete();
            }
        }

        int byteread = 0; // 读取的字节数
        InputStream in;
        try {
            in = new FileInputStream(sourceFile);
            try {
                FileOutputStream out = new FileOutputStream(newFile);
                try {
                    byte[] buffer = new byte[1024];
                    // Copies in 1 KB chunks and writes only byteread bytes, so a 2500-byte file
                    // goes out as 1024, 1024 and 452.
                    while ((byteread = in.read(buffer)) != -1) {
                        out.write(buffer, 0, byteread);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // IOException reaches the caller; any other exception is printed and the method still
            // returns true.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 拆分URL，获取URL中的文件名
    public static String getUrlFilename(String url1) {
        URL url;
        try {
            url = new URL(url1);
            String path = url.getPath();
            // Takes the URL path, which excludes any query, and keeps the text after the last
            // slash; path /a/b/c.jpg gives "c.jpg", and a path ending in a slash gives an empty
            // name.
            return path.substring(path.lastIndexOf('/') + 1);
        } catch (MalformedURLException e) {
            return "";
        }
    }

    public static boolean hasArea() {
        // Only checks for the cached file; unlike writeArea it does not create the folder.
        String path = getPath("area") + "shop_area.json";
        return fileIsExists(path);
    }

    public static void writeArea(String text) {
        File myRecord = new File(mkdir("area") + "shop_area.json"); // 指定文件名及路径
        myRecord = com.arialyy.downloadutil.Util.createFile(myRecord.getAbsolutePath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(myRecord);
            try {
                // A failed write is dropped without any signal to the caller.
                out.write(text.getBytes());
            } finally {
                out.close();
            }
        } catch (IOException e) {

        }
    }

    public static String readArea() {
        File f1 = new File(getPath("area") + "shop_area.json");   //打开二进制文件f1
        String res = "";
        FileInputStream fin1 = null;
        try {
            fin1 = new FileInputStream(f1);
            try {
                // Sizes the buffer from available() and decodes the bytes in one pass as UTF-8.
                int length = fin1.available();
                byte[] buffer = new byte[length];
                fin1.read(buffer);
                res = EncodingUtils.getString(buffer, "UTF-8");
            } finally {
                fin1.close();
            }
            return res;
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {

            return "";
        }
    }
}
