package com.spark.profession.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论里的表情。The emoji grid writes each face as its drawable name, "f000" to "f131"; this turns
 * those names back into pictures.
 */
public class ExpressionUtil {

    private static final Pattern FACE = Pattern.compile("f\\d{3}");
    private static final int FACE_COUNT = 132;

    /**
     * Side of a face picture in pixels: 20dp.
     */
    public static int getImgSize(Context context) {
        return (int) DeviceUtil.dp2px(context, 20);
    }

    /**
     * Returns the text with every face name from f000 to f131 shown as its drawable, imgSize pixels
     * square. Other text, and names without a drawable, stay as they are.
     */
    public static SpannableString str2emoj(Context context, String text, int imgSize) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = FACE.matcher(spannable);
        while (matcher.find()) {
            String name = matcher.group();
            if (Integer.parseInt(name.substring(1)) >= FACE_COUNT) {
                continue;
            }
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.setBounds(0, 0, imgSize, imgSize);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
