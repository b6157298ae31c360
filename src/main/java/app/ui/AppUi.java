/*
 * Shared Android UI helpers: permission sets chosen by API level at class load, theme and
 * system-dimension lookups, permission checks, and snackbars and toasts in a common style.
 * Snackbars are tinted surfaceDark and shown at once; toasts go through showToast, which keeps a
 * weak reference to the last one so that a new toast cancels the previous one rather than queueing
 * behind it.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import android.app.Activity;
import com.circliva.circliva.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AppUi {
    /**
     * Weak so a finished toast can be collected; null until the first showToast, and get() may
     * return null afterwards.
     */
    public static WeakReference<Toast> lastToast;
    public static final String[] mediaPermissions;
    public static final String[] mediaPermissionsImagesOnly;
    public static final String[] cameraPermissions;
    public static final String[] microphonePermissions;

    static {
        // API 33 (TIRAMISU) and above ask for separate image and video read permissions; older
        // levels fall back to READ_EXTERNAL_STORAGE.
        List mediaList = CollectionsKt.createListBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mediaList.add("android.permission.READ_MEDIA_IMAGES");
            mediaList.add("android.permission.READ_MEDIA_VIDEO");
        } else {
            mediaList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        // Above P means API 29 and up; on API 34 the array is READ_MEDIA_IMAGES, READ_MEDIA_VIDEO,
        // ACCESS_MEDIA_LOCATION, while on API 28 it holds only READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mediaList.add("android.permission.ACCESS_MEDIA_LOCATION");
        }
        mediaPermissions = (String[]) CollectionsKt.build(mediaList).toArray(new String[0]);
        // Same rules as above, minus the video permission.
        List imagesList = CollectionsKt.createListBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            imagesList.add("android.permission.READ_MEDIA_IMAGES");
        } else {
            imagesList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            imagesList.add("android.permission.ACCESS_MEDIA_LOCATION");
        }
        mediaPermissionsImagesOnly = (String[]) CollectionsKt.build(imagesList).toArray(new String[0]);
        cameraPermissions = new String[]{"android.permission.CAMERA"};
        microphonePermissions = new String[]{"android.permission.RECORD_AUDIO"};
    }

    public static final LayoutInflater getLayoutInflater(Context context) {
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
        return layoutInflaterFrom;
    }

    /**
     * resolveRefs true follows references to the final resource; resourceId stays 0 when the theme
     * lacks the attribute or holds a plain value.
     */
    public static final int resolveThemeResource(Context context, int attrResId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrResId, typedValue, true);
        return typedValue.resourceId;
    }

    public static final int getNavigationBarHeight(Context context) {
        // Looks up the framework dimen by name; returns 0 when the platform does not define it.
        int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * 0 is PERMISSION_GRANTED; true only when every permission is granted, and also true for an
     * empty array.
     */
    public static final boolean areAllGranted(Context context, String[] permissions) {
        ArrayList arrayList = new ArrayList(permissions.length);
        for (String permission : permissions) {
            arrayList.add(Boolean.valueOf(ContextCompat.checkSelfPermission(context, permission) == 0));
        }
        return !arrayList.contains(Boolean.FALSE);
    }

    /**
     * True when any permission wants a rationale; false for an empty array.
     */
    public static final boolean shouldShowRationale(Activity activity, String[] permissions) {
        ArrayList arrayList = new ArrayList(permissions.length);
        for (String permission : permissions) {
            arrayList.add(Boolean.valueOf(activity.shouldShowRequestPermissionRationale(permission)));
        }
        return arrayList.contains(Boolean.TRUE);
    }

    /**
     * Returns the shown snackbar so the caller can dismiss or change it later.
     */
    public static Snackbar createSnackbar(View view, String text) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        ColorStateList tint = ColorStateList.valueOf(snackbar.getContext().getColor(R.color.surfaceDark));
        snackbar.getView().setBackgroundTintList(tint);
        snackbar.show();
        return snackbar;
    }

    /**
     * Same styling as createSnackbar, with the text read from a string resource and nothing
     * returned.
     */
    public static void showSnackbar(int textResId, View view) {
        Snackbar snackbar = Snackbar.make(view, view.getResources().getText(textResId), Snackbar.LENGTH_SHORT);
        ColorStateList tint = ColorStateList.valueOf(snackbar.getContext().getColor(R.color.surfaceDark));
        snackbar.getView().setBackgroundTintList(tint);
        snackbar.show();
    }

    public static void showAnchoredSnackbar(View view, View anchorView, String text) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        ColorStateList tint = ColorStateList.valueOf(snackbar.getContext().getColor(R.color.surfaceDark));
        snackbar.getView().setBackgroundTintList(tint);
        // The snackbar keeps above anchorView, following it while it stays attached.
        snackbar.setAnchorView(anchorView);
        snackbar.show();
    }

    public static final void showToast(int topOffset, Context context, String message) {
        // For example, a margin of 24 px plus topOffset 10 puts the toast 34 px from the top.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.top_toast_margin) + topOffset;
        Toast toastMakeText = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Gravity.TOP makes the y offset count down from the top edge.
        toastMakeText.setGravity(Gravity.TOP, 0, dimensionPixelSize);
        // Cancelling the previous toast first keeps rapid calls from stacking; the new toast is
        // stored before it is shown.
        WeakReference<Toast> weakReference = lastToast;
        if (weakReference != null) {
            Toast toast = weakReference.get();
            if (toast != null) {
                toast.cancel();
            }
        }
        lastToast = new WeakReference<>(toastMakeText);
        toastMakeText.show();
    }
}
