/*
 * Callback interface whose single method receives an untyped object.
 */
package com.spark.profession.widget.WheelView.listener;

public interface OnDismissListener{
	public void onDismiss(Object object);
}
