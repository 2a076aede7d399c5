// Stand-in for zhy's okhttputils com.zhy.http.okhttp.callback.FileCallBack (not served by any registry;
// the tree overrides the callbacks without the request id of later versions).
package com.zhy.http.okhttp.callback;

import java.io.File;

import okhttp3.Call;

/**
 * Receives a download that is saved as destFileDir/destFileName. All three callbacks run on the
 * main thread.
 */
public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public String getDestFileDir() {
        return destFileDir;
    }

    public String getDestFileName() {
        return destFileName;
    }

    /**
     * @param progress the part saved so far, from 0 to 1
     * @param total    the size of the whole file in bytes, -1 when the server does not tell
     */
    public abstract void inProgress(float progress, long total);

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(Call call, File file);
}
