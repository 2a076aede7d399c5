/*
 * Maps a gravity constant to a slide animation resource. Only Gravity.BOTTOM is handled, choosing
 * the in or out animation by the flag; any other gravity returns -1.
 */
package com.spark.profession.widget.WheelView.utils;

import android.view.Gravity;

import com.spark.profession.R;

public class PickerViewAnimateUtil {

	private static final int INVALID = -1;

	/**
	 * 获取动画资源
	 */
	public static int getAnimationResource(int gravity, boolean isInAnimation) {
		switch (gravity) {
		case Gravity.BOTTOM:
			return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
		}
		return INVALID;
	}
}
