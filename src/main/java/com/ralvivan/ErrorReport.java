package com.ralvivan;

import android.os.Bundle;

/**
 * The reason of an InitError or RunningError report, carried as the message's obj.
 */
public class ErrorReport {
    public static final String KEY_REASON = "reason";
    public static final String KEY_DETAIL = "detail";

    private final String reason;
    private final String detail;

    public ErrorReport(String reason, String detail) {
        this.reason = reason;
        this.detail = detail;
    }

    public ErrorReport(String reason, Throwable cause) {
        this(reason, String.valueOf(cause));
    }

    /** A Bundle with the reason and the detail (the cause's text, or "" when none was given). */
    public Object build() {
        Bundle b = new Bundle();
        b.putString(KEY_REASON, reason);
        b.putString(KEY_DETAIL, detail);
        return b;
    }
}
