/* Stand-in for the Baidu OCR SDK (ocr_sdk aar, not served): the fields read from an ID card side (null when absent). */
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class IDCardResult {
    private final JSONObject words;

    /** words: the reply's words_result, {"姓名": {"words": ...}, ...}. */
    public IDCardResult(JSONObject words) {
        this.words = words;
    }

    private Word word(String key) {
        JSONObject w = words.optJSONObject(key);
        return w == null ? null : new Word(w.optString("words"));
    }

    public Word getName() {
        return word("姓名");
    }

    public Word getIdNumber() {
        return word("公民身份号码");
    }

    public Word getIssueAuthority() {
        return word("签发机关");
    }

    public Word getSignDate() {
        return word("签发日期");
    }

    public Word getExpiryDate() {
        return word("失效日期");
    }
}
