/*
 * Reports every scroll change to an optional listener, and reports an optional "reached the end"
 * event when the last child's bottom lines up exactly with the bottom of the visible area.
 */
package com.spark.profession.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	SrcollingListener srcollingListener;
	SrcollToEndListener srcollToEndListener;
	
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt){
		// The view needs at least one child here. With none, getChildAt returns null and the later
		// getBottom call fails.
		View view = getChildAt(getChildCount()-1);
		if (srcollingListener != null) srcollingListener.srcrolling(l, t, oldl,oldt);
		int d = view.getBottom();
		// This is the distance left to scroll. With child bottom 2000, height 800 and scrollY
		// 1200, it is 0, so the end listener fires and super.onScrollChanged is not called for
		// that change.
		d -= (getHeight() + getScrollY());
		if (d == 0){
			if (srcollToEndListener != null)srcollToEndListener.srcrollToEnd();
		}else{
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	public void setSrcollingListener(SrcollingListener srcollingListener){
		this.srcollingListener = srcollingListener;
	}

	public void setSrcollToEndListener(SrcollToEndListener srcollToEndListener){
		this.srcollToEndListener = srcollToEndListener;
	}
	
	public interface SrcollingListener {
		public void srcrolling(int l, int t, int oldl,int oldt);  
	}

	public interface SrcollToEndListener{
		public void srcrollToEnd();
	}
}
