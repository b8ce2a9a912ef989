/*
 * Gathers the app's helper methods behind one shared instance: progress dialogs, a reused toast,
 * keyboard hiding, network checks, date formatting and date pickers, and lenient parsing of
 * strings and server replies. The instance keeps the dialogs it last opened in fields, so each
 * dismiss method acts on the dialog made by its matching show method. The file helpers work under
 * SM/ExecuteData/<id>/ on external storage: image and video subfolders are listed as File objects,
 * JSON path arrays or MediaStore thumbnails, and can be deleted recursively.
 */
package org.norlalio.volunteer.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.view.CustomProgressDialog;

public class Util {
    /**
     * Set by showCustomProgressDialog and read by dismissCustomProgressDialog.
     */
    private CustomProgressDialog customProgressDialog;
    /**
     * Set by showProgressDialog and read by dismisProgressDialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once when the class loads; getUtil returns this same object.
     */
    public static Util instance = new Util();

    private Util() {
    }

    public static Util getUtil() {
        return instance;
    }

    /**
     * A single static toast shared across calls, so a new message replaces the text of the current
     * toast rather than queueing another one.
     */
    private static Toast toast = null;

    public void showProgressDialog(Context context, String msg) {

        // The old dialog is closed before the field is overwritten; without this it would stay on
        // screen with no reference left to dismiss it.
        dismisProgressDialog();
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        // Back press cannot close it, so the caller must call dismisProgressDialog when the work
        // finishes.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismisProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void showToast(Activity context, String msg) {
        if (toast != null) {
            toast.setText(msg);
        } else {
            // Built from the application context, so the shared toast holds no reference to the
            // activity that first showed it.
            toast = Toast.makeText(context.getApplicationContext(), msg,
                    Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void showToast(Activity context, int msg) {
        if (toast != null) {
            // This overload takes a string resource id, which setText resolves.
            toast.setText(msg);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), msg,
                    Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public String formatDate(Date date) {
        // A new formatter is made per call, so no formatter state is shared between callers; HH
        // gives a 24-hour clock.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    public void showCustomProgressDialog(Context context, String msg) {
        // The previous custom dialog is not dismissed here; a second call replaces the field, and
        // dismissCustomProgressDialog then reaches only the newest dialog.
        customProgressDialog = CustomProgressDialog.createDialog(context);
        customProgressDialog.setCancelable(true);
        customProgressDialog.setMessage(msg);
        customProgressDialog.show();
    }

    public void dismissCustomProgressDialog() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    public void hideInputMethod(Context context) {
        //隐藏输入法
        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // An Activity supplies a window token for a direct hide; any other context falls back to
        // toggleSoftInput, where HIDE_NOT_ALWAYS hides the keyboard only if the user did not
        // explicitly open it.
        if (context instanceof Activity) {
            m.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        } else {
            m.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public File createCacheFile(Context Ctx, String fileName) {
        // getExternalCacheDir returns null when external storage is unavailable; File then treats
        // fileName as a relative path.
        File f = new File(Ctx.getExternalCacheDir(), fileName);
        try {
            // createNewFile leaves an existing file untouched; an IOException is only printed and
            // the File is still returned.
            f.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return f;
    }

    public String getCacheFile(Context Ctx, String fileName) {
        String filePath = null;
        File file = new File(Ctx.getExternalCacheDir(), fileName);
        // Returns null when the file is missing, so callers must check before use.
        if (file.exists()) {
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }

    public void copyFile(String SourceDir, String SaveDir) {

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel in_c = null;
        FileChannel out_c = null;

        try {
            inStream = new FileInputStream(new File(SourceDir));
            // FileOutputStream truncates any existing destination before the channel copy starts.
            outStream = new FileOutputStream(new File(SaveDir));
            in_c = inStream.getChannel();
            out_c = outStream.getChannel();
            // Copies from position 0 for the full source size in one transferTo call.
            in_c.transferTo(0, in_c.size(), out_c);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                if (inStream != null) inStream.close();
                if (in_c != null) in_c.close();
                if (outStream != null) outStream.close();
                if (out_c != null) out_c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public boolean isNetworkAvailable(Context context) {
        // 获得网络状态管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net_info = connectivityManager.getActiveNetworkInfo();

        // True only when a default network exists and reports itself connected; no active network
        // or a disconnected one gives false.
        if (net_info != null) {
            boolean isConnect = net_info.isConnected();
            if (!isConnect) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public String getFilePath(Context mContext, String dirName, String fileName) {
        String filePath = null;
        // Creates the whole directory chain so the returned path's parent exists; the file itself
        // is not created.
        File file = new File(Environment.getExternalStorageDirectory() + "/SM/ExecuteData/" + dirName);

        if (!file.exists()) {
            file.mkdirs();
        }

        File file2 = new File(file, fileName);

        filePath = file2.getAbsolutePath();
        return filePath;
    }

    public String getAppDirPath(Context mContext, String dirName) {

        // Same base folder as getFilePath, returning the directory rather than a file inside it.
        File file = new File(Environment.getExternalStorageDirectory() + "/SM/ExecuteData/" + dirName);

        if (!file.exists()) {
            file.mkdirs();//创建文件目录
        }
        return file.getAbsolutePath();
    }

    /**
     * @param fileType 子目录名
     * @return 图片或视频json串，目录不存在时为 null
     */
    public String getImageOrVideoFromSDCard(String scqy_id, String fileType) {
        String files = null;
        // Two files a.jpg and b.mp4 in the folder give a string such as ["/…/a.jpg","/…/b.mp4"],
        // in the order listFiles returns.
        File file = new File(Environment.getExternalStorageDirectory() + "/SM/ExecuteData/" + scqy_id + "/" + fileType);
        if (file.exists()) {
            JSONArray ja = new JSONArray();
            File[] f = file.listFiles();
            for (int i = 0; i < f.length; i++) {
                ja.put(f[i].getAbsolutePath());
            }
            files = ja.toString();

        }
        return files;
    }

    public void setSpinnerItemSelectedByValue(Spinner spinner, String value) {

        SpinnerAdapter apsAdapter = spinner.getAdapter();
        // Compares each item's toString with value; the first match is selected, no match leaves
        // the selection as it was, and a null value throws NullPointerException.
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (value.equals(apsAdapter.getItem(i).toString())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }

    /**
     * 读取SDCard中image、video文件夹下所有图片或者视频
     */
    public ArrayList<File> getAllImageAndVideoFiles(Context mContext, String scqy_id) {

        ArrayList<File> fileList = new ArrayList<File>();
        // Image files are added before video files; a missing folder adds nothing.
        File imagefile = new File(Environment.getExternalStorageDirectory() + "/SM/ExecuteData/" + scqy_id + "/image");

        if (imagefile.exists()) {
            File[] f = imagefile.listFiles();
            for (int i = 0; i < f.length; i++) {
                fileList.add(f[i]);
            }
        }

        File videofile = new File(Environment.getExternalStorageDirectory() + "/SM/ExecuteData/" + scqy_id + "/video");
        if (videofile.exists()) {
            File[] f = videofile.listFiles();
            for (int i = 0; i < f.length; i++) {
                fileList.add(f[i]);
            }
        }
        return fileList;
    }

    /**
     * 删除SDcard文件夹
     */
    public void deleteFiles(File scqy_path) {
        // Deletes depth-first, because File.delete only removes a directory once it is empty.
        if (scqy_path.exists()) {
            File[] file = scqy_path.listFiles();
            for (int i = 0; i < file.length; i++) {
                File _file = file[i];
                if (_file.isDirectory()) {
                    deleteFiles(_file);
                } else {
                    _file.delete();
                }
            }
        }
        // Runs even when the path does not exist, in which case delete just returns false.
        scqy_path.delete();
    }

    /**
     * 获取MP4第一帧缩略图
     *
     * @param videoPath
     */
    public Bitmap getMp4Thumb(Context mContext, ContentResolver resolver, String videoPath) {
        // The lookup uses mContext's resolver, while the thumbnail below is fetched with the
        // resolver passed in.
        ContentResolver mContentResolver = mContext.getContentResolver();
        Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID};
        String searchSelection = MediaStore.Video.Media.DATA
                + " = ?";
        Cursor cursor = mContentResolver.query(mVideoUri, projection,
                searchSelection, new String[]{videoPath}, null);

        // A file that MediaStore has not indexed gives null.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            return null;
        }

        int video_id = 0;
        String video_path = "";
        if (cursor.moveToFirst()) {
            int id_Index = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int data_Index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

            // Every matching row is read, and the id of the last row is the one used for the
            // thumbnail.
            do {
                video_id = cursor.getInt(id_Index);
                video_path = cursor.getString(data_Index);
                System.out.println(video_id + " " + video_path);
            } while (cursor.moveToNext());
        }
        cursor.close();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // MICRO_KIND requests the smallest thumbnail size, decoded as ARGB_8888.
        return MediaStore.Video.Thumbnails.getThumbnail(resolver, video_id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
    }

    /**
     * 获取路径下所有MP4第一帧缩略图
     *
     * @param scqy_path
     * @param mContext
     */
    public ArrayList<Bitmap> getMp4Thumbs(Context mContext, ContentResolver resolver, String scqy_path) {
        ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
        File videofile = new File(scqy_path);
        if (videofile.exists() && videofile.isDirectory()) {
            File[] file = videofile.listFiles();
            // One entry per file, including null for files MediaStore does not know, so list
            // positions match the file listing.
            for (int i = 0; i < file.length; i++) {
                Bitmap bitmap = getMp4Thumb(mContext, resolver, file[i].getAbsolutePath());
                bitmaplist.add(bitmap);
            }
        }
        return bitmaplist;
    }

    /**
     * @return 离线状态  true 离线   false 在线
     */
    public boolean isOffLine(Context mContext) {
        // Uses the application instance, not mContext; a missing key defaults to online, so
        // isOffLine is then false.
        return !LocalStore.getBoolean(BaseApplication.getInstance(), "online_status", true);
    }

    /**
     * 兼容不同系统版本获取 Drawable
     */
    public static Drawable getDrawable(Context context, int resId) {
        final int version = Build.VERSION.SDK_INT;
        // The theme-aware getDrawable overload exists only from API 21, so older devices use the
        // single-argument form.
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(resId,context.getTheme());
        } else {
            return context.getResources().getDrawable(resId);
        }
    }

    /**
     * 检测URL是否存在
     *
     * @param strUrl
     */
    public boolean checkURL(String strUrl) {
        HttpURLConnection con = null;
        int state = -1;
        try {
            con = (HttpURLConnection) new URL(strUrl)
                    .openConnection();
            // getResponseCode sends the request; only 200 counts as existing, and any other code
            // or an IOException gives false.
            state = con.getResponseCode();
            if (state == 200) {
                return true;
            }
        } catch (IOException e) {
            ;
        } finally {
            if (con != null) con.disconnect();
        }
        return false;
    }

    public String integer2String(Integer num) {
        // Null becomes "0" instead of "null".
        if (num == null) {
            return "0";
        }
        return num.toString();
    }


    public String string2IntegerString(String num) {
        // Null or empty becomes "0"; any other text is returned unchanged without a numeric check,
        // so "abc" stays "abc".
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        return num;
    }

    /**
     * Shared by both picker methods, so dismisSelectTiemDialog closes whichever was shown last.
     */
    TimePickerDialog mDialogAll;

    /**
     * 显示年月日时间选择控件
     * @param mContext
     * @param callback
     * @param fragmentManager
     * @param tag
     */
    public void showSelectTiemDialog(Context mContext, OnDateSetListener callback,
                                                    FragmentManager fragmentManager, String tag){
        // 10 × 365 days in milliseconds is 315,360,000,000; leap days are not counted, so the
        // range is 3650 days either side of now.
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(callback)
                .setCyclic(true)
                .setTitleStringId("请选择时间")
                .setMinMillseconds(System.currentTimeMillis() - tenYears)
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(mContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        // The picker is shown as a fragment under the given tag; the chosen time goes to callback.
        mDialogAll.show(fragmentManager, tag);
    }

    /**
     * 显示年月日时分时间选择控件
     * @param mContext
     * @param callback
     * @param fragmentManager
     * @param tag
     */
    public void showSelectTiemOfHMDialog(Context mContext, OnDateSetListener callback,
                                  FragmentManager fragmentManager, String tag){
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(callback)
                .setCyclic(true)
                .setTitleStringId("请选择时间")
                .setMinMillseconds(System.currentTimeMillis() - tenYears)
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(mContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        mDialogAll.show(fragmentManager, tag);
    }

    public void dismisSelectTiemDialog(){
        // Null until a picker has been shown.
        if(mDialogAll != null)
            mDialogAll.dismiss();
    }

    public String readText(Context mContext, String assetPath){
        String text = "";
        try {
            // Any failure, such as a missing asset, yields the empty string rather than an
            // exception.
            text = ConvertUtils.toString(mContext.getAssets().open(assetPath));
        }catch (Exception e){

        }
        return text;
    }

    /**
     * 计算长度，截断字符串
     * @param str
     * @param length
     */
    public String getSubString(String str,int length){
        // Null or empty input is returned as is, with no suffix.
        if(TextUtils.isEmpty(str))
            return str;
        /* 小写字母长度为1，其他字符长度为2 */
        char[] values = str.toCharArray();
        // A lowercase letter up to U+0100 weighs 1 and any other character weighs 2. Truncation
        // happens only when length is below twice the character count and the weighted length
        // reaches it. "abcd", 3 → "abc ... ".
        // "中文字", 3 → "中 ... ", because the second character would reach 4.
        if(length < str.length() * 2){
            String tmp = "";
            int count = 0;
            for(int i=0;i<values.length;i++){
                int charLength;
                if(values[i] <= '\u0100' && Character.isLowerCase(values[i])){
                    /* 小写字母占一个长度 */
                    count = count + 1;
                    charLength = 1;
                }else{
                    /* 其他字符占两个长度 */
                    count = count + 2;
                    charLength = 2;
                }
                // An exact fit keeps characters 0..i.
                if(count==length){
                    tmp = str.substring(0,i+1);
                }
                // When a two-weight character overshoots length by one, the cut falls before it.
                // Because count only grows, at most one of these two branches fires.
                if((count==length+1) && (charLength==2)){
                    tmp = str.substring(0,i);
                }
            }
            // The suffix is added only if the weighted total reaches length: "ab" with 3 weighs 2
            // and comes back unchanged, while length 0 gives " ... " because tmp stays empty.
            if(count >= length)
                str = tmp+" ... ";
        }
        return str;
    }
    public String getDateToString(long milliSeconds) {
        // No locale is given, so the default locale applies; gives year-month-day with no time
        // part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(milliSeconds);
        return formatter.format(date);
    }

    public String getDateToStringOfHM(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(milliSeconds);
        return formatter.format(date);
    }

    public String getViewTag(View view){
        return getViewTag(view,null);
    }

    public String getViewTag(View view,Integer tagId){
        String customFiledId = "";
        // A view with no tag, or none under tagId, gives the empty string.
        if(tagId == null){
            customFiledId = view.getTag() == null ? "" : view.getTag().toString();
        }else
            customFiledId = view.getTag(tagId) == null ? "" : view.getTag(tagId).toString();
        return customFiledId;
    }

    public File getFileImage(String path,Context context){
        FileUtil mFileUtil = FileUtil.getInstance();
        Bitmap bitmap=null;
        try {
            // The resized bitmap is saved under the original file's name through FileUtil; any
            // exception in loading or saving gives null.
            bitmap = ImageUtil.getImage(path, context, 100);
            File photo=new File(path);
            // 以原文件名保存处理后的图片
            return mFileUtil.saveFile(bitmap, photo.getName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public String getPrimaryKeyByUUID(){
        // Removing the dashes leaves 32 hexadecimal characters.
        return UUID.randomUUID().toString().replaceAll("-","");
    }

    public int getStringToInt(String val){
        int temp = 0;
        try {
            // Null, empty or non-integer text gives 0, as does a value outside the int range.
            temp = Integer.parseInt(val);
        }catch (Exception e){

        }
        return temp;
    }

    public double getStringToDouble(String val){
        double temp = 0;
        try {
            // Thousands separators are removed first, so "1,234.5" gives 1234.5; null or
            // unparseable text gives 0.
            temp = Double.parseDouble(val.replaceAll(",",""));
        }catch (Exception e){

        }
        return temp;
    }

    public boolean isPackageHas(Context mContext, Intent intent) {
        boolean has = false;
        PackageManager packageManager = mContext.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones
        // startActivity could launch for this intent.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            has = true;
        }
        return has;
    }

    /**
     * The server's reply as JSON, or null when it is empty or not JSON (a proxy's error page), so
     * the caller shows the connection error instead of crashing.
     */
    public JSONObject parseReply(String reply) {
        try {
            return JSON.parseObject(reply);
        } catch (JSONException e) {
            return null;
        }
    }
}
