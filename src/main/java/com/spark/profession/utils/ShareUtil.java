/*
 * Shows a list dialog of five share targets and, once the user taps one, hands the title, text,
 * link and a bitmap decoded from a drawable to a Umeng ShareAction for that platform. The outcome
 * comes back to ResultToast, which shows a short toast for success, failure or cancel.
 */
package com.spark.profession.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享成绩:先选平台,再通过友盟分享
 */
public class ShareUtil {

    /**
     * NAMES and PLATFORMS are parallel arrays: the dialog passes the tapped row index as which, so
     * NAMES[i] must name PLATFORMS[i]; e.g. tapping the third row, QQ, shares to SHARE_MEDIA.QQ.
     */
    private static final String[] NAMES = {"微信", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    /**
     * Lets the user pick a platform, then shares title, text, the drawable imageRes and a link to
     * url there. The outcome is shown as a toast.
     */
    public static void share(final Activity activity, final String title, final String text, final int imageRes,
                             final String url) {
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bitmap is decoded only after a platform is picked, so dismissing the
                        // dialog decodes nothing.
                        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), imageRes));
                        new ShareAction(activity).setPlatform(PLATFORMS[which])
                                .setCallback(new ResultToast(activity))
                                .withText(text)
                                .withTitle(title)
                                .withTargetUrl(url)
                                .withMedia(image)
                                .share();
                    }
                })
                .show();
    }

    /**
     * Keeps the activity that started the share so each result toast is shown in its context.
     */
    private static class ResultToast implements UMShareListener {
        private final Activity activity;

        ResultToast(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
        }
    }
}
