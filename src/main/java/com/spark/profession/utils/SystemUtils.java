package com.spark.profession.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.britetec.asynchttp.HttpRequest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 拨号、屏幕尺寸和文件下载
 */
public class SystemUtils {

    /** Screen size in pixels, used by the coupon popups. */
    public static int windowWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int windowHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    private OnDownLoadProgressChange onDownLoadProgressChange;

    /**
     * Opens the dialer with the number filled in.
     */
    public static void oneDial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setOnDownLoadProgressChange(OnDownLoadProgressChange onDownLoadProgressChange) {
        this.onDownLoadProgressChange = onDownLoadProgressChange;
    }

    /**
     * Downloads url into the file at path, on the calling thread (callers run it on their own
     * thread). Throws when the server does not answer 200 or the transfer breaks off.
     */
    public void download(String url, String path) throws IOException {
        if (!fetch(url, path)) {
            throw new IOException("incomplete download of " + url);
        }
    }

    /**
     * Downloads url into the file at path on the calling thread, reporting the size first and then
     * the bytes received so far to the OnDownLoadProgressChange. Returns true when the whole file
     * arrived, false when the server did not answer 200 or sent less than it announced; throws
     * when the connection fails.
     */
    public boolean downloadWordListen(String url, String path) throws IOException {
        return fetch(url, path);
    }

    private boolean fetch(String url, String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpRequest.toBackend(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            int size = conn.getContentLength();
            if (onDownLoadProgressChange != null) {
                onDownLoadProgressChange.onGetFileSize(size);
            }
            int received = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    received += n;
                    if (onDownLoadProgressChange != null) {
                        onDownLoadProgressChange.onProgressChanged(received);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return size < 0 || received == size;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Progress of downloadWordListen, reported on the download thread.
     */
    public interface OnDownLoadProgressChange {
        /** Size of the file in bytes, -1 when the server does not say. */
        void onGetFileSize(int size);

        /** Bytes received so far. */
        void onProgressChanged(int currentSize);
    }
}
