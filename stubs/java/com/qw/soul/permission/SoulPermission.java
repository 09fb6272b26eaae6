/*
 * Stand-in for SoulPermission (com.qw.soul.permission), which no registry serves here. Only the members
 * the app calls: it answers from the platform's real permission state, takes the rationale from the
 * activity in front, and opens the app's details screen in the system settings.
 */
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();

    private Application application;
    private Activity topActivity;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    /** Keeps the application and follows which activity is in front. */
    public static void init(Application app) {
        INSTANCE.application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { INSTANCE.topActivity = a; }
            public void onActivityResumed(Activity a) { INSTANCE.topActivity = a; }
            public void onActivityDestroyed(Activity a) { if (INSTANCE.topActivity == a) INSTANCE.topActivity = null; }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    public Permission checkSinglePermission(String name) {
        boolean granted = application.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
        boolean rationale = !granted && topActivity != null && topActivity.shouldShowRequestPermissionRationale(name);
        return new Permission(granted, rationale);
    }

    public void checkAndRequestPermission(String name, CheckRequestPermissionListener listener) {
        Permission permission = checkSinglePermission(name);
        if (permission.isGranted()) listener.onPermissionOk(permission);
        else listener.onPermissionDenied(permission);
    }

    public void goApplicationSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", application.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
