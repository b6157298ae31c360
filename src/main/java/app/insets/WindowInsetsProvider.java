package app.insets;

import android.content.Context;
import android.view.WindowInsets;
import android.view.WindowManager;

import org.jetbrains.annotations.NotNull;

import v0.WindowInsets2;

public final class WindowInsetsProvider {
    public static final WindowInsetsProvider instance = new WindowInsetsProvider();

    @NotNull
    public final WindowInsets2 computeInsets(@NotNull Context context) {
        // getClass() calls act as null checks and throw NullPointerException on null.
        // getCurrentWindowMetrics needs API 30 or later.
        context.getClass();
        WindowInsets windowInsets = context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getWindowInsets();
        windowInsets.getClass();
        return WindowInsets2.fromWindowInsets(windowInsets, null);
    }
}
