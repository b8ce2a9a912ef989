/*
 * OkHttp request body that streams a file and reports upload progress as a percentage. writeTo
 * copies the file to the sink in chunks of DEFAULT_BUFFER_SIZE bytes. After each chunk it posts a
 * ProgressUpdater to the main looper, which turns bytes written into a percent for the listener.
 */
package com.valvabex.shenyang.rjshop.net.rest.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 带上传进度的文件请求体，进度(百分比)在主线程回调
 */
public class ProgressRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private File mFile;
    private UploadCallbacks mListener;

    public interface UploadCallbacks {
        void onProgressUpdate(String fileName, int progressInPercent);
    }

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once before streaming, and every progress update is measured against
        // this value.
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        // writeTo runs on whichever thread executes the call, so each update is posted to the main
        // looper and the listener is always called on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // Each update carries a snapshot of the byte count, so updates that run later
                // still report the value at the time they were posted.
                handler.post(new ProgressUpdater(uploaded, fileLength));
            }
        } finally {
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // A zero-length file produces no callbacks, which avoids dividing by zero. Multiplying
            // before dividing keeps the precision in long: 4096 of 10000 bytes gives 409600 /
            // 10000 = 40.
            if (mListener != null && mTotal > 0) {
                mListener.onProgressUpdate(mFile.getName(), (int) (100 * mUploaded / mTotal));
            }
        }
    }
}
