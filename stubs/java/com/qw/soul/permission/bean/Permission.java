/* Stand-in for SoulPermission's Permission: see com.qw.soul.permission.SoulPermission. */
package com.qw.soul.permission.bean;

public class Permission {
    private final boolean granted;
    private final boolean rationale;

    public Permission(boolean granted, boolean rationale) {
        this.granted = granted;
        this.rationale = rationale;
    }

    public boolean isGranted() {
        return granted;
    }

    /** True when the platform says the user should be told why before asking again. */
    public boolean shouldRationale() {
        return rationale;
    }
}
