/*
 * ScreenProvider that does nothing: its name is "disabled", createScreen returns null, and onStart
 * and launch are empty, so launch never calls onResult.
 */
package app.stories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class DisabledScreenProvider implements ScreenProvider {
    @Override
    public final String getName() {
        return "disabled";
    }

    @Override
    public final Screen createScreen(Context context, Bundle bundle) {
        // Callers receive null here instead of a Screen.
        return null;
    }

    @Override
    public final void onStart(WeakReference host) {
    }

    @Override
    public final void launch(WeakReference host, Intent intent, Function1 onResult) {
    }
}
