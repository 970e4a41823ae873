/*
 * Requests runtime permissions and the write-settings and overlay grants through a transparent
 * helper activity. The permissions declared in the manifest are read once, when the class loads. A
 * single in-flight request is kept in the static currentRequest, which PermissionActivity reads
 * when it starts. The TYPE extra picks runtime permissions, the write-settings screen or the
 * overlay screen. Results come back through onRequestPermissionsResult or onActivityResult, which
 * clear the callbacks and finish the activity. classifyPermissions sorts permissionsToRequest into
 * granted, denied and denied-forever lists, and those lists must already exist.
 */
package com.jalvanex.yunrili.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {
    /**
     * This is computed during class initialization, so Utils must already hold the application
     * when PermissionUtils is first used.
     */
    private static final List<String> manifestPermissions =
            getRequestedPermissions(Utils.getApp().getPackageName());
    /**
     * currentRequest is static, so it is shared between the code that starts PermissionActivity
     * and the activity itself. Only one request can be in flight at a time.
     */
    private static PermissionUtils currentRequest;
    /**
     * Both callbacks are cleared in onActivityResult, under request codes 2 and 3.
     */
    private static PermissionCallback writeSettingsCallback;
    private static PermissionCallback overlayCallback;

    private static List<String> getRequestedPermissions(final String packageName) {
        PackageManager pm = Utils.getApp().getPackageManager();
        try {
            String[] permissions =
                    pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            // An app that declares no permissions gives a null array. That case, and an unknown
            // package name, both return an empty list.
            if (permissions == null) {
                return Collections.emptyList();
            }
            // Arrays.asList returns a fixed-size view of the array, so callers cannot add to or
            // remove from it.
            return Arrays.asList(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * interface for permission callback
     */
    public interface PermissionCallback {
    }

    public interface ActionCallback {
    }

    /**
     * interface for rationale callback
     */
    public interface RationaleListener {
    }

    public interface SettingsCallback {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isWriteSettingsAllowed() {
        return Settings.System.canWrite(Utils.getApp());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isOverlayAllowed() {
        return Settings.canDrawOverlays(Utils.getApp());
    }

    private Set<String> allPermissions;
    private PermissionCallback permissionCallback;
    private SettingsCallback settingsCallback;
    private ActionCallback actionCallback;
    private RationaleListener rationaleListener;

    private List<String> permissionsToRequest;
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;
    private List<String> deniedForeverPermissions;

    /**
     * If no activity can show the app details screen, this returns without doing anything.
     * NEW_TASK is needed because the application context is not an activity.
     */
    private static void openAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
        if (!isIntentResolvable(intent)) {
            return;
        }
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the ones
     * startActivity can launch for an implicit intent.
     */
    private static boolean isIntentResolvable(final Intent intent) {
        return Utils.getApp().getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // The window takes no touches itself and is told about touches outside it, so it stays
            // invisible to the user.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            // A missing TYPE extra counts as 1, a runtime permission request.
            int type = getIntent().getIntExtra("TYPE", 1);
            if (type == 1) {
                boolean shouldRationale = false;
                // super.onCreate is called on each path before finish, because Activity requires
                // it.
                if (currentRequest == null) {
                    super.onCreate(savedInstanceState);
                    Log.e("PermissionUtils", "request permissions failed");
                    finish();
                    return;
                }
                super.onCreate(savedInstanceState);
                // If any requested permission needs a rationale, the activity stops before asking.
                // The listener is cleared first, so the next start of the activity goes straight
                // to the system request.
                if (currentRequest.rationaleListener != null) {
                    for (String permission : currentRequest.permissionsToRequest) {
                        shouldRationale = shouldShowRequestPermissionRationale(permission);
                        if (shouldRationale) {
                            break;
                        }
                    }
                    currentRequest.rationaleListener = null;
                    if (shouldRationale) {
                        currentRequest.classifyPermissions(PermissionActivity.this);
                        new PendingRequest(currentRequest, PermissionActivity.this);
                        return;
                    }
                }
                if (currentRequest.permissionsToRequest != null) {
                    int permissionNum = currentRequest.permissionsToRequest.size();
                    // With an empty list, the activity finishes without showing a system dialog.
                    if (permissionNum > 0) {
                        // Request code 1 is passed for runtime permissions.
                        requestPermissions(
                                currentRequest.permissionsToRequest.toArray(new String[permissionNum]),
                                1);
                    } else {
                        finish();
                    }
                }
            } else if (type == 2) {
                super.onCreate(savedInstanceState);
                Intent writeSet = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                writeSet.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
                if (!isIntentResolvable(writeSet)) {
                    openAppDetailsSettings();
                    return;
                }
                // Request codes 2 and 3 are what onActivityResult uses to tell the two settings
                // screens apart.
                startActivityForResult(writeSet, 2);
            } else if (type == 3) {
                super.onCreate(savedInstanceState);
                Intent setOverlayWindow = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                setOverlayWindow.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
                if (!isIntentResolvable(setOverlayWindow)) {
                    openAppDetailsSettings();
                    return;
                }
                startActivityForResult(setOverlayWindow, 3);
            }
        }

        /**
         * The permissions and grantResults arguments are not read. The current state is read again
         * through classifyPermissions.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (currentRequest != null && currentRequest.permissionsToRequest != null) {
                currentRequest.classifyPermissions(this);
                if (currentRequest.permissionCallback != null) {
                    if (currentRequest.permissionsToRequest.size() != 0
                            && currentRequest.allPermissions.size() != currentRequest.grantedPermissions
                            .size()) {
                        currentRequest.deniedPermissions.isEmpty();
                    }
                    // Callbacks are cleared after the first result, so a request reports its
                    // outcome at most once.
                    currentRequest.permissionCallback = null;
                }
                if (currentRequest.settingsCallback != null) {
                    if (currentRequest.permissionsToRequest.size() != 0
                            && currentRequest.allPermissions.size() != currentRequest.grantedPermissions
                            .size()) {
                        currentRequest.deniedPermissions.isEmpty();
                    }
                    currentRequest.settingsCallback = null;
                }
                currentRequest.rationaleListener = null;
                currentRequest.actionCallback = null;
            }
            // finish runs whether or not there was a current request.
            finish();
        }

        @Override
        public boolean dispatchTouchEvent(final MotionEvent ev) {
            // Any touch that reaches the activity ends it.
            finish();
            return true;
        }

        @Override
        protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
            if (requestCode == 2) {
                if (writeSettingsCallback == null) {
                    return;
                }
                writeSettingsCallback = null;
            } else if (requestCode == 3) {
                if (overlayCallback == null) {
                    return;
                }
                // overlayCallback is cleared on the UI thread 100 ms later, while finish runs
                // straight away below.
                com.blankj.utilcode.util.ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overlayCallback = null;
                    }
                }, 100);
            }
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void classifyPermissions(Activity activity) {
        for (String permission : permissionsToRequest) {
            boolean granted = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(Utils.getApp(), permission)
                    != PackageManager.PERMISSION_GRANTED);
            if (granted) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    deniedForeverPermissions.add(permission);
                }
            }
        }
    }
}
