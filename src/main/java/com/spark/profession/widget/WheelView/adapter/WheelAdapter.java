package com.spark.profession.widget.WheelView.adapter;

/**
 * Adapter interface for wheel.
 */
public interface WheelAdapter<T> {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item
     */
    T getItem(int index);

	/**
	 * Returns the position of item among the adapter's items.
	 */
	int indexOf(T item);
}
