/* Stand-in for OkGo's Progress: see com.lzy.okgo.OkGo. */
package com.lzy.okgo.model;

public class Progress {
    /** Share of the body received, 0 to 1. */
    public float fraction;
    /** Bytes per second since the download started. */
    public long speed;
    public long currentSize;
    public long totalSize;
}
