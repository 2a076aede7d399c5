/*
 * An empty entity class with no fields or methods.
 */
package com.spark.profession.entity;

public class RealExamListen {
}
