/*
 * Holds the scan-result codes and parses a scanned link into its code.
 */
package com.spark.profession;

/**
 * 常量
 */
public class Constant {

    /**
     * 专四(学段 "01")名师视频的扫码结果("?" 之后的部分)
     */
    public static final String[] SCAN_RESULT_ZSMSSP = {"ZSMSSP"};
    /**
     * 专八(学段 "02")名师视频的扫码结果("?" 之后的部分)
     */
    public static final String[] SCAN_RESULT_ZBMSSP = {"ZBMSSP"};

    private Constant() {
    }

    /**
     * 从扫码得到的链接里取出听力编码:链接参数里的 code=,没有时取 "?" 之后的全部;
     * 不是带参数的链接时返回 null(调用方直接用扫码结果)。
     */
    public static String getPrasingCode(String result) {
        // For "…?a=1&code=ab" the result is "ab", and for "…?ZSMSSP" it is "ZSMSSP". An empty
        // "code=" is skipped, and the first non-empty code= wins.
        if (result == null) {
            return null;
        }
        int index = result.lastIndexOf('?');
        if (index < 0 || index == result.length() - 1) {
            return null;
        }
        String query = result.substring(index + 1);
        for (String pair : query.split("&")) {
            if (pair.startsWith("code=") && pair.length() > 5) {
                return pair.substring(5);
            }
        }
        return query;
    }
}
