/*
 * Gathers device and app facts: a model-plus-manufacturer label, total RAM and internal storage
 * read back from the platform's formatted size strings, and the version name of an installed
 * package. It also holds small helpers for digit checks, reading a stream into a string, themed
 * alert dialog builders and dp-to-pixel conversion. The two size helpers are used only by
 * getDeviceModelInfo; they catch every exception and return 0 when they fail.
 */
package jalvanex.jssdk;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class DeviceUtils {
    public static String getDeviceModelInfo(Context c) {
        String deviceModel = Build.MODEL;
        if (deviceModel.equals("")) {
            // Memory and storage are queried only on these two model branches, so other models
            // cost no system service call or filesystem stat.
            if (getTotalMemoryGb(c) > 6.0d && getTotalStorageGb(c) > 64.0d) {
                deviceModel = new StringBuilder(String.valueOf(deviceModel)).append("").toString();
            }
        } else if (deviceModel.equals("LON-AL00") && getTotalMemoryGb(c) > 4.0d && getTotalStorageGb(c) > 128.0d) {
            deviceModel = new StringBuilder(String.valueOf(deviceModel)).append("").toString();
        }

        String deviceBrand = Build.MANUFACTURER;
        // The label is the model, a space, then the manufacturer, so model "A" and manufacturer
        // "B" give "A B".
        return deviceModel + " " + deviceBrand;
    }

    private static double getTotalMemoryGb(Context context) {
        double totalMemoryGb = 0;
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(mi);
            String availableMemory = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Below API 16 the string stays null, so the next line throws and the catch leaves
                // the result at 0.
                availableMemory = Formatter.formatFileSize(context, mi.totalMem);
            }
            totalMemoryGb = Double.valueOf(availableMemory.substring(0, availableMemory.indexOf(""))).doubleValue();
        } catch (Exception e) {
        }
        return totalMemoryGb;
    }

    private static double getTotalStorageGb(Context context) {
        double totalStorageGb = 0;
        try {
            StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());

            String totalStorageStr = Formatter.formatFileSize(context,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statfs.getBlockCountLong() * statfs.getBlockSizeLong() : 0L);
            totalStorageGb = Double.valueOf(totalStorageStr.substring(0, totalStorageStr.indexOf(""))).doubleValue();
        } catch (Exception e) {
        }
        return totalStorageGb;
    }

    public static String getAppVersionName(Context app) {
        String versionName = "";
        try {
            // Looks up a fixed package name rather than the caller's own; if it is not installed,
            // the exception is printed and "" is returned.
            versionName = app.getPackageManager().getPackageInfo("com.jalvanex.ithome", 0).versionName;
            // Folds a null version name into "", so callers never receive null from this method.
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Scans backwards from the last character and stops at the first non-digit: "123" gives true,
     * "12a" gives false on the first check, "" gives true because the index goes straight to -1,
     * and null gives false through the caught exception.
     */
    public static boolean isAllDigits(String str) {
        try {
            int size = str.length();
            do {
                size--;
                if (size < 0) {
                    return true;
                }
            } while (Character.isDigit(str.charAt(size)));
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1 and decodes the bytes with the
     * platform default charset; the stream is closed only on the success path, and a failure
     * before decoding returns "".
     */
    public static String readStreamAsString(InputStream in) {
        String replaceFont = "";
        try {
            ByteArrayOutputStream fromBytes = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            while (true) {
                int rc = in.read(buff);
                if (rc == -1) {
                    break;
                }
                fromBytes.write(buff, 0, rc);
            }
            replaceFont = fromBytes.toString();
            fromBytes.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replaceFont;
    }

    public static AlertDialog.Builder createDefaultAlertDialogBuilder(Context context) {
        // The default builder is the non-night style.
        return createAlertDialogBuilder(context, false);
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Context context, boolean night) {
        if (night) {
            return new AlertDialog.Builder(context, R.style.Alertdialog_accentColor_night);
        }
        return new AlertDialog.Builder(context, R.style.Alertdialog_accentColor);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: density 2.75
        // and 10 dp give 27.5 + 0.5 = 28.0, so 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }
}
