package com.spark.profession.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.spark.profession.R;

/**
 * A TextView of English text in which a tap on a word marks that word and hands it to the
 * OnWordSelectListener, which looks it up.
 */
public class WordView extends TextView {
    private OnWordSelectListener onWordSelectListener;

    public interface OnWordSelectListener {
        void onWordSelect(String word);
    }

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWordSelectListener(OnWordSelectListener listener) {
        onWordSelectListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onWordSelectListener == null) {
            return super.onTouchEvent(event);
        }
        // A scroll of the list around this view cancels the gesture, so only a tap gets here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            CharSequence text = getText();
            if (offset >= text.length() || !isWordChar(text.charAt(offset))) {
                offset--;
            }
            if (offset >= 0 && offset < text.length() && isWordChar(text.charAt(offset))) {
                int start = offset;
                int end = offset + 1;
                while (start > 0 && (isWordChar(text.charAt(start - 1)) || isJoiner(text, start - 1))) {
                    start--;
                }
                while (end < text.length() && (isWordChar(text.charAt(end)) || isJoiner(text, end))) {
                    end++;
                }
                SpannableString marked = new SpannableString(text.toString());
                marked.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.word_selected)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(marked);
                onWordSelectListener.onWordSelect(text.subSequence(start, end).toString());
            }
        }
        return true;
    }

    private static boolean isWordChar(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * An apostrophe or hyphen between two letters, as in "don't" or "well-known".
     */
    private static boolean isJoiner(CharSequence text, int i) {
        char c = text.charAt(i);
        return (c == '\'' || c == '-') && i > 0 && i + 1 < text.length()
                && isWordChar(text.charAt(i - 1)) && isWordChar(text.charAt(i + 1));
    }
}
