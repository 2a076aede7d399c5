package com.spark.profession.fragment;

/**
 * The KaoYan section's net class orders (MyOrderActivity, type 1). The order list request carries
 * no level, so it shows the same tabs and orders as {@link MyNetClassOrderFragment}.
 */
public class MyKyNetClassOrderFragment extends MyNetClassOrderFragment {
}
