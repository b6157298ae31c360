package app.recreate;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.content.res.Configuration;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Stand-in for androidx.core's activity recreator (package-private there) under the names that
 * app.dispatch.TaskDispatcher kind 23 reads: the main thread's handler and the reflective handles that recreate
 * an activity before API 28. Each handle is null where the platform doesn't have it; from API 28 on, kind 23
 * calls Activity.recreate() and reads none of them.
 */
public final class RecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Class<?> activityThreadClass = activityThreadClass();

    /** The activity's token (Activity.mToken). */
    public static final Field resourcesField = activityField("mToken");

    /** The activity's main thread (Activity.mMainThread). */
    public static final Field activityThreadField = activityField("mMainThread");

    /** ActivityThread.performStopActivity(IBinder, boolean, String). */
    public static final Method primaryHook = threadMethod("performStopActivity", IBinder.class, boolean.class, String.class);

    /** ActivityThread.performStopActivity(IBinder, boolean). */
    public static final Method secondaryHook = threadMethod("performStopActivity", IBinder.class, boolean.class);

    /** ActivityThread.requestRelaunchActivity, needed only on API 26 and 27. */
    public static final Method stopActivityMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? threadMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private RecreateHelper() {
    }

    private static Class<?> activityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field activityField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method threadMethod(String name, Class<?>... parameterTypes) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Before API 28 a recreated activity that was paused but never stopped gets its stop queued here, once the
     * token and hash code show that it is the one being recreated. Answers whether the stop was queued.
     */
    static boolean queueStop(Object recreatingToken, int recreatingHashCode, Activity activity) {
        try {
            Object token = resourcesField.get(activity);
            if (token != recreatingToken || activity.hashCode() != recreatingHashCode) {
                return false;
            }
            Object activityThread = activityThreadField.get(activity);
            mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (primaryHook != null) {
                        primaryHook.invoke(activityThread, token, false, "AppCompat recreation");
                    } else {
                        secondaryHook.invoke(activityThread, token, false);
                    }
                } catch (RuntimeException e) {
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable t) {
                    android.util.Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
            });
            return true;
        } catch (Throwable t) {
            android.util.Log.e("ActivityRecreator", "Exception while fetching field values", t);
            return false;
        }
    }
}
