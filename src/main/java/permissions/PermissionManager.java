package permissions;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.decoder.EditorUtils;

import java.util.HashMap;
import java.util.List;

import plugin.ResultCallback;

/**
 * The permission handler's manager: tells the status of a permission kind (0 denied, 1 granted,
 * 2 restricted, 4 permanently denied) and keeps the state of the one request that may run at a
 * time: its callback, the answers so far and how many are still pending.
 */
public final class PermissionManager {
    private final Context context;
    public Activity activity;
    public ResultCallback callback;
    public HashMap<Integer, Integer> requestResults = new HashMap<>();
    public int pendingRequestCount;

    public PermissionManager(Context context) {
        this.context = context;
    }

    /**
     * A kind that needs no manifest permission is granted. The special kinds are granted by their
     * own settings screens, so the system service behind each screen answers for them; any other
     * kind is granted only when every manifest name for it is.
     */
    public int checkPermissionStatus(int permission) {
        List<String> names = EditorUtils.collectRequiredPermissions(context, permission);
        if (names == null) {
            return 1;
        }
        if (names.isEmpty()) {
            // As in the request: a kind not in the manifest is denied, 22 below API 30 restricted.
            return permission == 22 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? 2 : 0;
        }
        Boolean special = null;
        if (permission == 16) {
            special = context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(context.getPackageName());
        } else if (permission == 22 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            special = Environment.isExternalStorageManager();
        } else if (permission == 23) {
            special = Settings.canDrawOverlays(context);
        } else if (permission == 24) {
            special = context.getPackageManager().canRequestPackageInstalls();
        } else if (permission == 27) {
            special = context.getSystemService(NotificationManager.class).isNotificationPolicyAccessGranted();
        } else if (permission == 34 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            special = context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
        }
        if (special != null) {
            return special ? 1 : 0;
        }
        for (String name : names) {
            int status = EditorUtils.getPermissionStatus(activity, name, ContextCompat.checkSelfPermission(context, name));
            if (status != 1) {
                return status;
            }
        }
        return 1;
    }

    /** Calendar access asks for both write and read, so the manifest must declare both. */
    public boolean isCalendarSupported() {
        List<String> names = EditorUtils.collectRequiredPermissions(context, 0);
        return names != null && names.contains("android.permission.WRITE_CALENDAR")
                && names.contains("android.permission.READ_CALENDAR");
    }

    /**
     * Opens the settings screen action for this app; its answer comes back under requestCode and
     * counts as one pending answer of the running request.
     */
    public void launchSpecialPermissionRequest(int requestCode, String action) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(action);
        // The notification policy screen lists every app and takes no package.
        if (!action.equals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)) {
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivityForResult(intent, requestCode);
        pendingRequestCount++;
    }
}
