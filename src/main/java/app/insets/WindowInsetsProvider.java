/*
 * Single shared helper that reads the current window's insets from the context's WindowManager and
 * wraps them as WindowInsetsCompat. The null view means the result is tied to no view, and
 * getCurrentWindowMetrics requires API level 30 or later.
 */
package app.insets;

import android.content.Context;
import android.view.WindowInsets;
import android.view.WindowManager;

import org.jetbrains.annotations.NotNull;

import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsProvider {
    public static final WindowInsetsProvider instance = new WindowInsetsProvider();

    @NotNull
    public final WindowInsetsCompat computeInsets(@NotNull Context context) {
        context.getClass();
        WindowInsets windowInsets = context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getWindowInsets();
        windowInsets.getClass();
        return WindowInsetsCompat.toWindowInsetsCompat(windowInsets, null);
    }
}
