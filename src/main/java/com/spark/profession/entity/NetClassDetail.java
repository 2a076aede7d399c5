/*
 * Subclass that adds nothing; it carries every Product field and accessor unchanged.
 */
package com.spark.profession.entity;

public class NetClassDetail extends Product {
}
