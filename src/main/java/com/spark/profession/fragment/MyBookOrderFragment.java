package com.spark.profession.fragment;

/**
 * 图书订单: the same state tabs as the net class orders, for book orders (type 0).
 */
public class MyBookOrderFragment extends MyNetClassOrderFragment {

    public MyBookOrderFragment() {
        type = 0;
    }
}
