/*
 * Supplies a per-device identifier string. When the system android_id setting is available, it
 * returns a name-based UUID derived from it. Otherwise it returns a random UUID, which is
 * generated once, written to a file in the app's files directory and reused afterwards. The
 * file-based value is read once per process and cached in a static field, under the class lock.
 */
package jalvanex.jssdk;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public final class InstallationId {

    /**
     * Null until loadInstallationId has read the file successfully; it is written only inside that
     * synchronized method.
     */
    private static String cachedId;

    public static String getDeviceId(final Context context) {
        if (!TextUtils.isEmpty(getAndroidId(context))) {
            // getAndroidId is evaluated again here; for the same android_id it gives the same
            // UUID, so the check and the return agree.
            return getAndroidId(context);
        }
        return loadInstallationId(context);
    }

    private synchronized static String loadInstallationId(final Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                // Only the first call after install writes the file; later calls and later
                // launches read the same UUID back, so the value lasts as long as the app's data
                // does.
                if (!installation.exists()) {
                    FileOutputStream out = new FileOutputStream(installation);
                    out.write(UUID.randomUUID().toString().getBytes());
                    out.close();
                }
                RandomAccessFile f = new RandomAccessFile(installation, "");
                byte[] bytes = new byte[(int) f.length()];
                f.readFully(bytes);
                f.close();
                cachedId = new String(bytes);
            } catch (Exception e) {
                // Failures surface as unchecked exceptions and leave cachedId null, so the next
                // call tries the file again.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String getAndroidId(Context context) {
        String _androidID = Settings.System.getString(context.getContentResolver(), "android_id");
        if (_androidID != null && !"".equals(_androidID)) {
            try {
                byte[] bytes = _androidID.getBytes("utf-8");
                // nameUUIDFromBytes is deterministic (an MD5-based type 3 UUID), so the same
                // android_id always maps to the same 36-character id.
                UUID uuid = UUID.nameUUIDFromBytes(bytes);
                if (uuid != null) {
                    String id = uuid.toString();
                    if (!TextUtils.isEmpty(id)) {
                        return id;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // An empty result is the signal getDeviceId uses to fall back to the file-based id.
        return "";
    }
}
