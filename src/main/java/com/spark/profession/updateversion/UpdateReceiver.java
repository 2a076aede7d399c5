/*
 * Offers to install a downloaded update. On a broadcast carrying a VersionBean and a file path,
 * the APK is checked to parse, to name this app's package and to carry the same signatures as the
 * installed app; only then is a popup filled with the version name and the bean's description
 * lines. Tapping install checks the file again and hands it to the system installer, while the
 * other button dismisses the popup.
 */
package com.spark.profession.updateversion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.profession.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class UpdateReceiver extends BroadcastReceiver implements View.OnClickListener {
    private PopupWindow pw;
    private boolean pwIsShow = false;
    private Context context;
    private VersionBean versionBean;
    private List<String> apkdescription;
    private File file;


    /**
     * This context is used for inflating and as the window anchor and must be an Activity, since
     * showPopupWindow casts it; the context passed to onReceive is not used.
     */
    public UpdateReceiver(Context context, PopupWindow pw) {
        this.context = context;
        this.pw = pw;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        versionBean = (VersionBean) intent.getSerializableExtra("versionBean");
        String filePath = intent.getStringExtra("filePath");
        // A missing filePath extra makes this throw before any check runs.
        file = new File(filePath);
        // A file that fails verification is dropped silently, with no popup.
        if (!isSignedLikeThisApp(file)) {
            return;
        }
        apkdescription = versionBean.getApkdescription();

        showPopupWindow();

    }


    public void showPopupWindow() {
        //去布局中去获取相应的View
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow, null);
        TextView tv_versionCode = (TextView) view.findViewById(R.id.tv_versionCode);
        ListView lv_versionInfo = (ListView) view.findViewById(R.id.lv_versionInfo);
        TextView tv_install = (TextView) view.findViewById(R.id.tv_install);
        TextView tv_noInstall = (TextView) view.findViewById(R.id.tv_noInstall);

        tv_versionCode.setText("是否升级到" + versionBean.getVersionName() + "版本?");
        // The adapter reads apkdescription, which must be set before this call, as onReceive does
        // just above.
        lv_versionInfo.setAdapter(new LVAdapter());
        tv_install.setOnClickListener(this);
        tv_noInstall.setOnClickListener(this);


        //设置显示的布局
        pw.setContentView(view);
        //设置宽和高，一般写成默认的值
        pw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pw.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        //使用当前界面已显示的根View作为锚点
        View rootview = ((Activity) context).getWindow().getDecorView();
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setClippingEnabled(false);
        pw.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_install:
                //安装
                Toast.makeText(context, "安装", Toast.LENGTH_SHORT).show();
                installer(file);
                break;
            case R.id.tv_noInstall:
                //取消
                pw.dismiss();
                break;

        }
    }


    public void installer(File file) {
        // Checked again at tap time so the file is verified as it exists when installed, not only
        // as it was when the broadcast arrived.
        if (!isSignedLikeThisApp(file)) {
            Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        //将当前进程杀死
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private boolean isSignedLikeThisApp(File apk) {
        if (apk == null || !apk.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null for a file that is not a readable APK, which fails
        // the check.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element in order, so the APK
            // must carry exactly the installed app's signatures; an installed app reporting none
            // fails too.
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public class LVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per description line; each row is a new TextView, and the recycled view
            // passed in is not reused.
            return apkdescription.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView tv = new TextView(context);
            tv.setText(apkdescription.get(i));
            tv.setTextColor(Color.rgb(55, 55, 55));
            return tv;
        }
    }
}
