/*
 * Never intercepts touches from its children. A down event that reaches its own onTouchEvent is
 * forwarded to one of its first two children, chosen by screen height.
 */
package com.spark.profession.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RelativeLayoutScroll extends RelativeLayout {
	private float downY = 0;
	
	
	public RelativeLayoutScroll(Context context) {
		super(context);
	}

	public RelativeLayoutScroll(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public RelativeLayoutScroll(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
 
	@Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	 }
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		  
	  switch (event.getAction()) {
	   case MotionEvent.ACTION_DOWN:
		   // 按下位置在屏幕800像素以下时交给第二个子View，否则交给第一个
		   downY = event.getRawY();
		   // The test uses raw screen Y in pixels, so a press at Y 900 goes to child 1 and one at
		   // Y 500 goes to child 0. The layout needs two children.
		   if(downY > 800){
			   getChildAt(1).dispatchTouchEvent(event);
		   }else {
			   getChildAt(0).dispatchTouchEvent(event);
		   }
	     break;
	   default:
	  }
	  // Returning false for the down event means no later events of that gesture are delivered to
	  // this method.
	  return false;
	 }
}
