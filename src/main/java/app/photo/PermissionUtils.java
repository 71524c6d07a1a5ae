/*
 * Checks whether the app holds the runtime permissions it needs, choosing the permission names by
 * Android version.
 */
package app.photo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public abstract class PermissionUtils {

    public static boolean hasRequiredPermissions(Context context) {
        return hasStoragePermission(context) && hasNotificationPermission(context);
    }

    public static boolean hasNotificationPermission(Context context) {
        // Before Android 13 (TIRAMISU), posting notifications needs no runtime grant, so the check
        // passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        // From Android 13, image access is READ_MEDIA_IMAGES; older versions check
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
            return result == PackageManager.PERMISSION_GRANTED;
        }
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

}
