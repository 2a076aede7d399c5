// Stand-in for Umeng socialize's com.umeng.socialize.media.UMImage (share SDK 6.x): the picture of a
// share, a bitmap or an image URL; it keeps the bitmap (the stand-in fetches no URL).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
