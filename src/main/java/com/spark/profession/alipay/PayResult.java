/*
 * Splits Alipay's outcome on semicolons and keeps the status and result values; anything it cannot
 * parse stays empty.
 */
package com.spark.profession.alipay;

import android.text.TextUtils;

/**
 * Alipay's raw outcome, resultStatus={..};memo={..};result={..}, with its status and result parts
 * taken out. A part that is missing reads as "".
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result". Memo parts match
            // neither test and are skipped.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    /**
     * Example: "result={ok}" puts the prefix "result={" at 0 and the last brace at 10, so the
     * value is "ok". A part lacking the prefix or a closing brace after it gives "".
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        int end = part.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return part.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
