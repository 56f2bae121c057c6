package com.garbebex.sharkey.sdk.api.conn;

import com.garbebex.sharkey.sdk.Sharkey;

import java.util.List;

public interface IScanListener {
    /** A bracelet found (or null), and the scan state: 1 scanning, 0 ended, other values errors. */
    void onScan(Sharkey sharkey, int state);

    /** MACs not to report, or null. */
    List<String> exceptMac();
}
