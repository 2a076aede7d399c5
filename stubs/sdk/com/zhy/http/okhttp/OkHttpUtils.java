// Stand-in for zhy's okhttputils com.zhy.http.okhttp.OkHttpUtils (not served by any registry): file
// downloads through the real okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttpUtils.get().url(url).build().execute(callBack) downloads url on okhttp's background
 * threads into the callback's file and reports progress and the outcome on the main thread. A
 * reply that is not 2xx, a bad url, or a failure to connect or to write, ends in onError.
 */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url);
        }
    }

    public static class RequestCall {
        private final String url;

        RequestCall(String url) {
            this.url = url;
        }

        public void execute(final FileCallBack callBack) {
            Request request;
            try {
                request = new Request.Builder().url(url).get().build();
            } catch (RuntimeException e) {
                // A missing or malformed url fails like any other download, with no call made.
                sendError(null, e, callBack);
                return;
            }
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendError(call, e, callBack);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("Download failed with HTTP " + response.code());
                        }
                        final File file = save(response.body(), callBack);
                        sendResponse(call, file, callBack);
                    } catch (IOException e) {
                        sendError(call, e, callBack);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    private static File save(ResponseBody body, final FileCallBack callBack) throws IOException {
        File dir = new File(callBack.getDestFileDir());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        File file = new File(dir, callBack.getDestFileName());
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long saved = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                saved += read;
                // Progress is reported only when the body's length is known. With no length given
                // (contentLength -1), this stub sends no progress at all. The library's
                // FileCallBack is unlike this: it posts inProgress after every buffer it reads,
                // whatever the length.
                if (total > 0) {
                    // At most one report per whole percent.
                    final float progress = saved * 1.0f / total;
                    int percent = (int) (progress * 100);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.inProgress(progress, total);
                            }
                        });
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private static void sendError(final Call call, final Exception e, final FileCallBack callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(call, e);
            }
        });
    }

    private static void sendResponse(final Call call, final File file, final FileCallBack callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(call, file);
            }
        });
    }
}
