/* Stand-in for SoulPermission's listener: see com.qw.soul.permission.SoulPermission. */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionListener {
    void onPermissionOk(Permission permission);

    void onPermissionDenied(Permission permission);
}
