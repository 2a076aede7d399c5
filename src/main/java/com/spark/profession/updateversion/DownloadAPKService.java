/*
 * Downloads an APK described by a VersionBean passed in the start intent and announces it when
 * finished. onCreate fixes the target directory under external storage, each start command fetches
 * the bean's URL into that directory as xinversion.apk, and on success a versionUpdate broadcast
 * limited to this app's package carries the bean and the saved file path.
 */
package com.spark.profession.updateversion;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownloadAPKService extends Service {

    private String download_Url = "";
    private VersionBean versionBean;
    private String apk_dir="";




    @Override
    public void onCreate() {
        super.onCreate();
        initApkDir();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent comes from the system restarting the service; without a bean there is
            // nothing to download, and START_NOT_STICKY keeps it from being recreated for this
            // again.
            return START_NOT_STICKY;
        }
        versionBean = (VersionBean) intent.getSerializableExtra("versionBean");
        download_Url = versionBean.getDownloadUrl();
        DownloadFile(download_Url,apk_dir);
        return super.onStartCommand(intent, flags, startId);
    }

    public void DownloadFile(String download_Url,String apk_dir){
        // Captured as a final local so the broadcast carries this request's bean even if a later
        // start command replaces the field before the download ends.
        final VersionBean bean = versionBean;
        OkHttpUtils
                .get()
                .url(download_Url)
                .build()
                .execute(new FileCallBack(apk_dir, "xinversion.apk")
                {
                    @Override
                    public void inProgress(float progress, long total)
                    {
                        Log.i("tag","正在下载");
                    }

                    @Override
                    public void onError(Call call, Exception e)
                    {
                        Log.i("tag","对不起,下载失败");
                    }

                    @Override
                    public void onResponse(Call call, File file)
                    {
                        //广播通知APP以更新
                        String filePath =  file.getPath();
                        Intent intent = new Intent();
                        intent.setAction("versionUpdate");
                        // Limits delivery to receivers inside this app's own package.
                        intent.setPackage(getPackageName());
                        intent.putExtra("versionBean",bean);
                        intent.putExtra("filePath",filePath);
                        sendBroadcast(intent);
                    }
                });
    }


    private void initApkDir() {
        apk_dir = Environment.getExternalStorageDirectory().toString()+"/downloadAPKS";
    }
}
