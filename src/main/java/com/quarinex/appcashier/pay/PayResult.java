/*
 * Parses the Alipay SDK's raw result string by splitting it on ';' and, for each part, taking the
 * text between "key={" and the last '}'. A null or empty input leaves all three fields null. A
 * part without a proper closing brace yields an empty string.
 */
package com.quarinex.appcashier.pay;

import android.text.TextUtils;

/**
 * The Alipay SDK's pay answer, "resultStatus={9000};memo={...};result={...}": 9000 paid,
 * 8000 being processed, 6001 cancelled, 6002 network error, anything else failed.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // Uses the last '}', so a value that itself contains '}' keeps it: "memo={a}b}" gives
        // "a}b".
        int end = content.lastIndexOf("}");
        // Returns an empty string instead of throwing when the '}' is missing or comes before the
        // value starts: "memo={" gives "".
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
