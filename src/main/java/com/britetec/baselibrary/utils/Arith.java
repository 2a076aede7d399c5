/*
 * Adds and multiplies doubles through BigDecimals built from their shortest decimal strings, so
 * 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
 */
package com.britetec.baselibrary.utils;

import java.math.BigDecimal;

/**
 * 精确的小数运算(避免 double 直接相加相乘的误差)
 */
public class Arith {

    private Arith() {
    }

    /**
     * 加法
     */
    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 乘法
     */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
