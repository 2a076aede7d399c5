/*
 * On each down event, sends a copy of the event path to one of its first two children, picking by
 * whether the touch falls below the first child's height. It then lets normal dispatch continue,
 * and it never handles touches itself.
 */
package com.spark.profession.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SlideRelativeLayout extends RelativeLayout {
	private Context context = null;
	private float guideHeight = 0;
	
	public SlideRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public SlideRelativeLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
	}

	public SlideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
 
	@Override
	 public boolean onInterceptTouchEvent(MotionEvent event) {

	  // The height is recomputed on every event, so it follows any change in the first child's
	  // layout.
	  guideHeight = (float) (getChildAt(0).getBottom() - getChildAt(0).getTop());	  	  
	  switch (event.getAction()) {
	   case MotionEvent.ACTION_DOWN:
		  
			  // With a first child 300 px tall, a down at Y 450 goes to child 1 and one at Y 200
			  // goes to child 0. The layout needs two children.
			  if(event.getY() > guideHeight){
				  
				  // setLocation changes this shared event, so normal dispatch after this method
				  // also sees X as 0.
				  event.setLocation(0, event.getY());
				  getChildAt(1).dispatchTouchEvent(event);
			  }
			  else {
				  
				  event.setLocation(0, event.getY());
				  getChildAt(0).dispatchTouchEvent(event);
			  }
	   break;
	   default:
	  }
	  return super.onInterceptTouchEvent(event);
	 }
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		return false;
	 }
	 
	 private void initView() {
		
	}

}
