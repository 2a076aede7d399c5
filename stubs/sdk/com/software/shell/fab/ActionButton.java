// Stand-in for shell-software's com.software.shell.fab.ActionButton (the served AAR reads its own R,
// which this build does not generate).
package com.software.shell.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The floating action button: a plain ImageButton that takes its image and background from the
 * layout.
 */
public class ActionButton extends ImageButton {

    public ActionButton(Context context) {
        super(context);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
