/*
 * Static-singleton helper that gathers Android UI, file, network, formatting and image utilities.
 * One shared instance tracks the current progress dialog, and a static toast is reused by both
 * showToast overloads. Several file helpers build paths under external storage at
 * "/SM/ExecuteData/" plus a caller-given folder, create missing directories, and read its "image"
 * and "video" children. Images are shown through Picasso, which loads from a local file when one
 * exists at the given path and otherwise treats the string as a URL, with an optional
 * Transformation that caps the bitmap size. Network errors are expected as ProgressThrowable, and
 * their error code is turned into a toast.
 */
package com.valvabex.shenyang.rjshop.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import cn.qqtheme.framework.util.ConvertUtils;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.AttachInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.ImageEntity;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressThrowable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;

public class Util {
    /**
     * Created eagerly, and the constructor is private, so getUtil and this field always give the
     * same object and share its progressDialog.
     */
    public static Util instance = new Util();
    /**
     * Static and created once, from the application context rather than the Activity, so later
     * calls only change its text and it does not hold an Activity.
     */
    private static Toast toast = null;//复用同一个toast，节省内存

    /**
     * Holds only the most recent dialog; showProgressDialog dismisses the previous one before it
     * replaces this reference.
     */
    private ProgressDialog progressDialog;

    private Util() {
    }

    public static Util getUtil() {
        return instance;
    }

    public void showProgressDialog(Context context, String message) {
        // A dialog still showing is dismissed first, so the stored reference is always the live one.
        dismisProgressDialog();
        progressDialog = new ProgressDialog(context, 3);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays until dismisProgressDialog is called; every show
        // needs a matching dismiss.
        progressDialog.setCancelable(false);//不可取消
        progressDialog.show();

    }

    /**
     * Does nothing when no dialog has been shown yet or the current one is already hidden, so it
     * can be called unconditionally.
     */
    public void dismisProgressDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {//如果不为空，并且正在显示
            progressDialog.dismiss();//取消显示
        }
    }

    /**
     * The first call creates a LENGTH_SHORT toast, and later calls reuse it with new text, so
     * rapid calls replace the visible message instead of queueing more toasts.
     */
    public void showToast(Activity context, String message) {
        if (toast != null) {
            toast.setText(message);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);//自己新建toast
        }
        toast.show();
    }

    /**
     * Same reuse as the String overload, but the message is a string resource id.
     */
    public void showToast(Activity context, int message) {
        if (toast != null) {
            toast.setText(message);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);//自己新建toast
        }
        toast.show();
    }

    //时间转换成字符窜
    public String formatDate(Date date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, which
        // keeps concurrent callers from sharing one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    //隐藏软键盘
    public void hideInputMethod(Context context) {
        InputMethodManager inputMM = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // From an Activity the keyboard is hidden. Other contexts have no window, so the state is toggled.
        if (context instanceof Activity) {
            inputMM.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        } else {
            inputMM.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * createNewFile leaves an existing file and its content as they are. An IOException is only
     * printed, and the File is returned anyway, so the caller may get a path that was never
     * created.
     */
    public File createCacheFile(Context context, String fileName) {
        File file = new File(context.getExternalCacheDir(), fileName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns the absolute path only when the file already exists, otherwise null, so callers must
     * check for null before use.
     */
    public String getCacheFile(Context context, String fileName) {
        File file = new File(context.getExternalCacheDir(), fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Copies the whole source through channels from position 0 for in.size() bytes and overwrites
     * dst. Failures are printed and not thrown, so the caller cannot tell whether the copy worked.
     */
    public void copyFile(String src, String dst) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            inputStream = new FileInputStream(new File(src));
            outputStream = new FileOutputStream(new File(dst));

            in = inputStream.getChannel();
            out = outputStream.getChannel();
            in.transferTo(0, in.size(), out);


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (in != null) in.close();
                if (outputStream != null) outputStream.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true only when there is an active network and it reports itself connected. A null
     * NetworkInfo means there is no active network.
     */
    public boolean isNetworkAvailable(Context context) {
        // 得到网络连接信息
        //该方法是根据网络连接管理者的对象来实现的 先创建 一个网络连接管理者
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                context.CONNECTIVITY_SERVICE);
        //联系网络的 信息实体类 并且根据合适的方法来实现
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {//如果没有连接》》》那么没有网络啦
            return false;
        }
        if (!info.isConnected()) {//意思是 网络是关闭的呃
            return false;
        }
        return true;
    }

    /**
     * 文件存储到SD中
     * SD卡路径：storage/sdcard0 或 storage/emulated/0,
     * 根据sd卡类型选择路径
     */
    public String getFilePath(Context context, String dirPath, String
            fileName) {
        // Creates every missing directory down to dirPath, but not the file itself, and returns
        // the absolute path where fileName would be.
        String dir = Environment.getExternalStorageDirectory() +
                "/SM/ExecuteData/" + dirPath;
        File appDir = new File(dir);
        if (!appDir.exists()) {
            appDir.mkdirs();//创建各级目录
        }
        File file = new File(appDir, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Uses the same base path as getFilePath but returns the directory itself, creating it if
     * needed.
     */
    public String getAppDirPath(Context context, String dirPath) {
        String dir = Environment.getExternalStorageDirectory() +
                "/SM/ExecuteData/" + dirPath;
        File appDir = new File(dir);
        if (!appDir.exists()) {
            appDir.mkdirs();//创建各级目录

        }
        return appDir.getAbsolutePath();
    }

    /**
     * Returns a JSON array string of the absolute paths of every entry in dirPath/childDir,
     * subdirectories included, or null when that directory is absent; an empty directory gives
     * "[]".
     */
    public String getImageOrVideoFromSDCard(String dirPath, String childDir) {
        String dir = Environment.getExternalStorageDirectory() +
                "/SM/ExecuteData/" + dirPath + "/" + childDir;
        File appDir = new File(dir);
        if (appDir.exists()) {//存在 ，那么就需要显示出来
            JSONArray jsonArray = new JSONArray();
            File[] files = appDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                jsonArray.put(files[i].getAbsolutePath());
            }
            return jsonArray.toString();
        } else {
            return null;
        }
    }

    /**
     * Compares value with the toString of each adapter item and selects the first match with
     * animation. With no match, the current selection stays. value must not be null because equals
     * is called on it.
     */
    public void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        SpinnerAdapter spinnerAdapter = spinner.getAdapter();
        int SpinnerCount = spinnerAdapter.getCount();
        for (int i = 0; i < SpinnerCount; i++) {
            String getStr = spinnerAdapter.getItem(i).toString();
            if (value.equals(getStr)) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }

    /**
     * Gathers the entries of the "image" folder first and then the "video" folder, so images come
     * before videos. The list is empty when neither folder exists.
     */
    public ArrayList<File> getAllImageAndVideoFiles(Context context, String dirPath) {
        ArrayList<File> files = new ArrayList<>();
        String dir = Environment.getExternalStorageDirectory() +
                "/SM/ExecuteData/" + dirPath + "/image";
        File appDir = new File(dir);
        if (appDir.exists()) {//存在 ，那么就需要显示出来
            File[] fileS = appDir.listFiles();
            for (int i = 0; i < fileS.length; i++) {
                files.add(fileS[i]);
            }
        }
        String dir2 = Environment.getExternalStorageDirectory() +
                "/SM/ExecuteData/" + dirPath + "/video";
        File appDir2 = new File(dir2);
        if (appDir2.exists()) {//存在 ，那么就需要显示出来
            File[] fileS2 = appDir2.listFiles();
            for (int i = 0; i < fileS2.length; i++) {
                files.add(fileS2[i]);
            }
        }
        return files;
    }

    /**
     * Expects a directory. Children are removed depth-first before the directory itself, because
     * File.delete fails on a directory that is not empty.
     */
    public void deleteFiles(File cache) {
        //递归删除目录下所有文件
        if (cache.exists()) {
            File[] fileList = cache.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                File file = fileList[i];
                if (file.isDirectory())
                    deleteFiles(file);
                else {
                    file.delete();
                }
            }
        }
        cache.delete();
    }

    /**
     * Finds the MediaStore video row whose DATA column equals mp4Path, takes its _ID and asks for
     * the micro thumbnail. The query uses the context's resolver, and the thumbnail lookup uses
     * the passed resolver. Returns null when no row matches.
     */
    public Bitmap getMp4Thumb(Context context, ContentResolver resolver, String
            mp4Path) {
        ContentResolver resolver1 = context.getContentResolver();
        String[] projection = new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore
                .Video.VideoColumns._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        Cursor cursor = resolver1.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                selection, new String[]{mp4Path}, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            return null;
        }
        // When several rows match, the loop leaves the id of the last row. With no matching row
        // the method has already returned.
        int videoId = 0;//获得id
        if (cursor.moveToFirst()) {
            int id_index = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
            int dis_index = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            do {
                videoId = cursor.getInt(id_index);
                String path = cursor.getString(dis_index);
                System.out.println(videoId + " " + path);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Decodes as ARGB_8888 without dithering, so the thumbnail keeps full color depth.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888; //个人偏好这个图片大小
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId,
                MediaStore.Video.Thumbnails.MICRO_KIND, options);
        return bitmap;
    }

    /**
     * Adds one entry for each file in the directory, null for files MediaStore does not know, so
     * list positions follow the listFiles order. A missing path or a plain file gives an empty
     * list.
     */
    public ArrayList<Bitmap> getMp4Thumbs(Context context, ContentResolver resolver, String
            dirPath) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        File appDir = new File(dirPath);
        if (appDir.exists()) {//存在 ，那么就需要显示出来
            if (appDir.isDirectory()) {
                File[] fileS = appDir.listFiles();
                for (int i = 0; i < fileS.length; i++) {
                    Bitmap bitmap = getMp4Thumb(context, resolver, fileS[i].getAbsolutePath());
                    bitmaps.add(bitmap);
                }
            }
        }
        return bitmaps;
    }

    public static Drawable getDrawable(Context context, int resId) {
        // From API 21 the overload with a theme resolves theme attributes in the drawable; older
        // versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getResources().getDrawable(resId, context.getTheme());
        } else {
            return context.getResources().getDrawable(resId);
        }
    }

    /**
     * Opens a blocking HTTP connection, so on Android it must not run on the main thread. Only
     * status 200 gives true; a malformed URL or any other IOException gives false, and the
     * connection is always disconnected.
     */
    public boolean checkURL(String urlStr) {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection connetion = (HttpURLConnection) url.openConnection();
            try {
                if (connetion.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return true;
                } else {
                    return false;
                }
            } finally {
                connetion.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * null gives "0.00". Otherwise the value is rounded to two decimals in the default locale, so
     * 3.456 gives "3.46", and some locales use a comma as the separator.
     */
    public String double2String(Double data) {
        if (data == null) {
            return "0.00";
        }
        return String.format("%.2f", data);
    }


    public String integer2String(Integer data) {
        if (data == null) {
            return "0";
        }
        return data.toString();
    }


    /**
     * null or empty gives "0". Any other string is returned unchanged and is not checked for
     * digits.
     */
    public String string2IntegerString(String data) {
        if (TextUtils.isEmpty(data)) {
            return "0";
        }

        return data;
    }

    /**
     * Reads the whole asset into a string with ConvertUtils. Any failure, such as a missing asset,
     * gives "" instead of an exception.
     */
    public String readText(Context context, String fileName) {
        try {
            InputStream in = null;
            in = context.getAssets().open(fileName);
            return ConvertUtils.toString(in);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 截取设定长度的新闻标题, 汉字占两个长度, 如超出设定长度, 单个英文结尾需加上末尾
     *
     * @param str     标题
     * @param showLen 规定新闻标题的长度
     * @return str     符合标准的标题
     */
    public String getSubString(String str, int showLen) {
        // null or empty input is returned as is.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        /*
         *判断字符长度
         * A-Z		 65— 90
         * a-z	 97 - 122
         * 中文	19968 - 40869
         */
        char[] temp = str.toCharArray();
        int n = 0;
        int m = 0;
        // Lowercase ASCII letters count as 1 and every other char counts as 2. Input is truncated
        // only when its weighted length exceeds showLen. For example, "abcdef" with showLen 4
        // gives 4 < 12, n reaches 4 at 'd', and the result is "abcd ... ".
        if (showLen < (str.length() * 2)) {// 规定长度少于全部长度
            String result = "";
            for (int i = 0; i < temp.length; i = i + 1) {
                // Only lowercase letters with code up to 256 weigh 1, so uppercase ASCII, digits
                // and punctuation weigh 2, just like Chinese characters.
                if (temp[i] <= 256 && Character.isLowerCase(temp[i])) {
                    n = n + 1;// 小写
                    m = 1;
                } else {
                    n = n + 2;
                    m = 2;
                }
                // result is set when the running weight lands exactly on showLen, cutting just
                // after this character.
                if (n == showLen) {// 指定长度相加正好等于指定长度
                    result = str.substring(0, i + 1);
                }
                // When a weight-2 character jumps the weight from showLen-1 to showLen+1, the cut
                // is made before it. For example, "a中" with showLen 2 gives n=1 then n=3 with m=2,
                // so result is "a" and the return value is "a ... ".
                if ((n == (showLen + 1)) && (m == 2)) {// 指定长度相加后超出了指定长度
                    result = str.substring(0, i);
                }
            }
            // If the total weight fits within showLen, the text is not cut and no ellipsis is
            // added.
            if (n <= showLen) {
                return str;
            }
            return result + " ... ";
        }
        return str;
    }

    /**
     * 获取日期字符串
     *
     * @param milis 毫秒
     * @return 返回yyyy-MM-dd格式日期字符串
     */
    public String getDateToString(long milis) {
        // Gives only the date part in the default time zone, with the time of day dropped.
        SimpleDateFormat sdf2 = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sdf2.format(new Date(milis));
    }


    /**
     * 获取控件tag
     *
     * @param view 控件
     * @return 返回tag字符窜
     */
    public String getViewTag(View view) {
        return getViewTag(view, null);
    }

    /**
     * 获取控件tag
     *
     * @param view 控件
     * @param key  ="@+id/xxx"
     * @return 返回tag字符窜
     */
    public String getViewTag(View view, Integer key) {
        // A null key reads the view's plain tag, and any other key reads the keyed tag. A missing
        // tag gives "" and never null.
        if (key == null) {
            if (view.getTag() == null) {
                return "";
            } else {
                return view.getTag().toString();
            }

        }
        if (view.getTag(key) == null) {
            return "";
        } else {
            return view.getTag(key).toString();
        }
    }


    /****
     * 生成32位编码作为唯一Id
     * @return 32位编码
     */
    public String getPrimaryKeyByUUID() {
        // A UUID string has 36 characters including 4 hyphens, so removing them leaves 32 hex
        // characters.
        return UUID.randomUUID().toString()
                .replaceAll("-", "");
    }

    /**
     * Any parse failure, including null, gives 0, so a result of 0 cannot be told apart from a
     * real "0".
     */
    public int getStringToInt(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 字符串转换双精度，去掉逗号分隔符，失败返回0
     */
    public double getStringToDouble(String value) {
        double result = 0.00;
        try {
            // Commas are removed first, so "1,234.5" gives 1234.5. A null value throws inside the
            // try and also gives 0.
            result = Double.parseDouble(value.replaceAll(",", ""));
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * 加载 显示图片
     *
     * @param context    上下文
     * @param imageUrl   图片url或本地路径
     * @param imageView  图片控件
     * @param screenW    裁剪尺寸的dimen资源id，小于0不裁剪
     * @param defaultImg 默认图
     */
    public void setImage(Context context, String imageUrl, ImageView imageView, int screenW,
                         int defaultImg) {
        // The default image is set directly only when the URL is empty and defaultImg is not
        // negative. An empty URL with defaultImg -1 still goes to Picasso.
        if (TextUtils.isEmpty(imageUrl) && defaultImg > -1) {
            imageView.setImageResource(defaultImg);
        } else {
            Picasso picasso = Picasso.with(context);

            RequestCreator requestCreator;
            // A path naming an existing local file is loaded as a File, and any other string is
            // passed to Picasso as a URL.
            if (FileHelper.fileIsExists(imageUrl)) {
                File file = new File(imageUrl);
                requestCreator = picasso.load(file);
            } else {
                requestCreator = picasso.load(imageUrl);
            }
            // screenW is a dimension resource id used for both width and height, so the result is
            // a center-cropped square.
            if (screenW > -1) {
                requestCreator = requestCreator.resizeDimen(screenW, screenW).
                        centerCrop();//居中
            }
            if (defaultImg > -1) {
                requestCreator = requestCreator.error(defaultImg);
            }
            requestCreator.into(imageView);
        }
    }


    /**
     * Masks the characters at indices 3 to 6, so "12345678901" gives "123****8901". Shorter
     * strings mask only the positions they have.
     */
    public String getPhoneMark(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            if (i >= 3 && i <= 6) {
                sb.append("*");
            } else {
                sb.append(phone.charAt(i));
            }
        }

        return sb.toString();
    }


    /**
     * 处理大小图的处理方式 宽图最宽400px 或者 高图最高600px 处理成小图
     */
    public Transformation getTransformation(final int desiredWidth, final int desiredHeight) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap bm) {
                //现有的宽高
                int w = desiredWidth;
                int h = desiredHeight;

                // A bitmap with zero width or height is returned untouched.
                if (bm.getWidth() == 0 || bm.getHeight() == 0) {
                    return bm;
                }
                // In landscape the bitmap is kept as is when it is shorter than desiredHeight and
                // at most 400 wide. Otherwise it is scaled to desiredHeight with the width capped
                // at 400. For example, 1000x500 with desiredHeight 300 gives scale 2, then
                // 600x300, then with the cap 400x200.
                if (bm.getWidth() > bm.getHeight()) {
                    if (bm.getHeight() < desiredHeight && bm.getWidth() <= 400) {
                        return bm;
                    }
                    double bw = bm.getWidth();
                    double bh = bm.getHeight();
                    double scale = bw / bh;//新比例
                    w = (int) (h * scale);
                    h = desiredHeight;
                    if (w > 400) {
                        w = 400;
                        h = (int) (w / scale);
                    }
                } else {
                    // Portrait and square bitmaps are kept when narrower than desiredWidth and at
                    // most 600 high. Otherwise they are scaled to desiredWidth with the height
                    // capped at 600. For example, 500x1000 with desiredWidth 300 gives scale 2 and
                    // a result of 300x600.
                    if (bm.getWidth() < desiredWidth && bm.getHeight() <= 600) {
                        return bm;
                    }

                    double bw = bm.getWidth();
                    double bh = bm.getHeight();
                    double scale = bh / bw;//新比例
                    h = (int) (w * scale);
                    w = desiredWidth;

                    if (h > 600) {
                        h = 600;
                        w = (int) (h / scale);
                    }
                }

                // Truncating to int can give 0 for extreme ratios, and createScaledBitmap rejects
                // zero sizes, so the original is kept.
                if (w == 0 || h == 0) {
                    return bm;
                }
                Bitmap result = Bitmap.createScaledBitmap(bm, w, h, false);
                // Picasso's Transformation contract requires recycling the source when a new
                // bitmap is returned, but not when the same bitmap comes back.
                if (result != bm) {
                    bm.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The key includes desiredWidth and desiredHeight.
                return "transformation" + " desiredWidth" + desiredWidth + " desiredHeight" + desiredHeight;
            }
        };
    }


    /**
     * 检查识别手机是否安装某种应用 如果安装传入参数的对应的包名 则返回 true
     *
     * @param packageName 包名，如 地图 百度： com.baidu.BaiduMap
     *                    高        德:com.autonavi.minimap
     *                    腾        讯:com.tencent.map
     * @return 已安装返回 true
     */
    public boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取手机全部的应用数据》》集合
        List<PackageInfo> packageInfolList = packageManager.getInstalledPackages(0);
        //新建一个存放应用包名的数据集合
        List<String> packageNames = new ArrayList<>();
        //将后来的包名存在新建集合中
        if (packageInfolList != null) {
            for (int i = 0; i < packageInfolList.size(); i++) {
                packageNames.add(packageInfolList.get(i).packageName);
            }
        }
        //判断集合中是否包含该数据《》》返回
        return packageNames.contains(packageName);
    }

    /* 获取appbody 字段所需的格式*/
    public List<AttachInfo> ImagetoArrach(List<ImageEntity> vlist) {
        // Makes one AttachInfo for each image in the same order, with only attach_path set from
        // the image path. A null list throws.
        List<AttachInfo> attachInfos = new ArrayList<>();
        for (ImageEntity ie : vlist) {
            AttachInfo ai = new AttachInfo();
            ai.setAttach_path(ie.getImg_path());
            attachInfos.add(ai);
        }
        return attachInfos;
    }

    public void skipjump(Context context, Throwable throwable) {
        // The cast throws ClassCastException for any other Throwable type, so callers must pass a
        // ProgressThrowable.
        ProgressThrowable temp = (ProgressThrowable) throwable;
        // Error code "-1" shows the session-timeout string. Any other non-empty code shows the
        // throwable's message, and an empty code shows nothing. These toasts go through
        // ToastHelper, not this class's shared toast.
        if (!TextUtils.isEmpty(temp.getErrercode()) && temp.getErrercode().equals("-1")) {
            ToastHelper.getInstance().showToast(R.string.session_timeout);
        } else if (!TextUtils.isEmpty(temp.getErrercode())) {
            ToastHelper.getInstance().showToast(temp.getMessage());
        }
    }
}
