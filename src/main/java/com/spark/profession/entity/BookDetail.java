package com.spark.profession.entity;

/**
 * @功能:书籍详情
 * 
 */
public class BookDetail extends Product {

}
