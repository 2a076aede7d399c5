/*
 * Builds a full-screen, focusable popup from the selctpw layout over a translucent dark
 * background, with the caller's click listener on the promp_im image. A touch released above the
 * top of pop_layout dismisses it, and every touch on the popup's view is consumed.
 */
package com.spark.profession.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.spark.profession.R;

public class PrompFragment extends PopupWindow {
	private View mMenuView;
	private ImageView promp_im;

	public PrompFragment(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.selctpw, null);
		promp_im = (ImageView) mMenuView.findViewById(R.id.promp_im);
		promp_im.setOnClickListener(itemsOnClick);
		// 设置弹出框的View
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// ARGB colour: alpha 0xb0 is 176 of 255, so the black background is about 69% opaque.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 触摸弹出框隐藏
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// With pop_layout's top at 600, a release at y 400 dismisses the popup and a
				// release at y 700 does not.
				int hegit = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < hegit) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
