package androidx.fragment.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

import media.asset.PermissionStatus;
import request.PermissionRequest;

// Stand-in for a Flutter photo plugin's permission delegate base (not served), under its shrunk name: the policy's
// three checks (c: the status for a media mask, h: media location, p: the request), and the checks it builds them on.
public abstract class k_2 {

    public abstract PermissionStatus c(Application application, int mask);

    public abstract boolean h(Context context);

    public abstract void p(PermissionRequest request, Context context, int mask, boolean mediaLocation);

    /** Whether every permission is granted. */
    public final boolean l(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!i(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the permission is granted. */
    public static boolean i(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app's manifest asks for the permission. */
    public static boolean k(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Asks the request's activity for the permissions, under the request code. */
    public static void q(PermissionRequest request, List<String> permissions, int requestCode) {
        ActivityCompat.requestPermissions(request.activity, permissions.toArray(new String[0]), requestCode);
    }
}
