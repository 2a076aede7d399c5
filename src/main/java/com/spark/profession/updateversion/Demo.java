/*
 * Groups update and image helpers: a Wi-Fi check, the installed version name, launching the
 * package installer, a full-screen popup over an activity, and an image pipeline. saveAsBitmap
 * decodes a file through getBitmapByPath, comp shrinks its dimensions by an integer sample factor,
 * and compressImageSize lowers JPEG quality until the encoding fits, then writes it to the target
 * path. saveAsBitmap reports success only if that file exists afterwards.
 */
package com.spark.profession.updateversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.spark.profession.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Demo {

    //判断是否为WiFi状态
    public boolean isWiFi( Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A mobile connection and no active network both give false.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }





    //获取当前版本号
    public String getCurrentVersion(Context context) {

        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = null;
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get this fixed text instead of null when the package cannot be found.
            versionName = "获取失败";
        }
        return versionName;
    }


    /**
     * Starts the system installer and then ends this app's own process, so nothing after this call
     * runs.
     */
    public void Installer(Context context) {
        File apkFile = new File("apkFilePath");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        //将当前进程杀死
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * 显示pupwindow
     */
    public void showPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow, null);
        PopupWindow pw = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        //设置显示的布局
        pw.setContentView(view);
        //设置宽和高，一般写成默认的值
        pw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        // The anchor only lends its window: the popup covers the activity that shows it.
        View view2 = ((Activity) context).getWindow().getDecorView();
        pw.showAtLocation(view2, Gravity.CENTER, 0, 0);
        //设置获焦
        pw.setFocusable(true);
        //设置点击外面消失,必须先设置背景
        pw.setBackgroundDrawable(new ColorDrawable());
    }










    /**
     * Decodes the image at thumbPath and writes a downscaled JPEG under external storage. Returns
     * the new path, or null when the image cannot be decoded, storage is not mounted or the file
     * cannot be written.
     */
    public static String saveAsBitmap(String thumbPath) {
        Bitmap bitmap = getBitmapByPath(thumbPath);
        if (bitmap == null) {
            return null;
        }

        String sdStatus = Environment.getExternalStorageState();

        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/yijigouData/";
        if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            File parentpath = new File(path);
            if (!parentpath.exists()) {
                parentpath.mkdirs();
            }

            // Named after the current time in milliseconds, so two calls in the same millisecond
            // target the same file.
            String pathFile = path + "/" + System.currentTimeMillis() + ".jpg";
            comp(bitmap, pathFile);
            // compressImageSize deletes the file when writing fails, so a missing file here means
            // the write did not succeed.
            if (!new File(pathFile).exists()) {
                return null;
            }
            return pathFile;
        }
        return null;
    }


    public static void comp(Bitmap bitmap, String pathFile) {

        // Re-encodes at full quality so the dimensions can be read from an in-memory JPEG without
        // decoding its pixels.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The caller's bitmap is recycled here and must not be used after comp returns.
        bitmap.recycle();
        bitmap = null;
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled; the returned bitmap is
        // null.
        newOpts.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 750f;

        float ww = 750f;

        // Sample factor from the longer side against 750 px: a 3000x2000 image gives be = 3000 /
        // 750 = 4 and decodes at about 750x500. A square image, or one whose longer side is at
        // most 750, keeps be = 1.
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        // A fresh stream is needed because the bounds decode consumed the previous one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        compressImageSize(bitmap, pathFile);
    }

    private static void compressImageSize(Bitmap upBitmap, String pathFile) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        upBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The first loop pass encodes at quality 100 again, and each later pass drops by 10 (90,
        // 80 and so on) until the size in whole kilobytes is 400 or less.
        int options = 100;
        while (baos.toByteArray().length / 1024 > 400) { // 循环判断如果压缩后图片是否大于400kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            upBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        try {
            byte[] buf = new byte[1024];
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(pathFile);

            int len = -1;
            while ((len = bis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file so saveAsBitmap finds no file and returns null.
            new File(pathFile).delete();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
            }
        }

    }

    public static Bitmap getBitmapByPath(String bitmapPath) {
        return getBitmapByPath(bitmapPath, null);
    }

    /**
     * options may be null for a plain full decode. Returns null when the file is missing, cannot
     * be decoded, or decoding runs out of memory.
     */
    public static Bitmap getBitmapByPath(String bitmapPath, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            File file = new File(bitmapPath);
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // When the file could not be opened fis is null, and the resulting
                // NullPointerException is absorbed by the empty catch.
                fis.close();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }


    
}
