package app.stories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

/**
 * Named source of a screen, plus a launch action that may report back through onResult.
 */
public interface ScreenProvider {

    String getName();

    Screen createScreen(Context context, Bundle bundle);

    void onStart(WeakReference host);

    void launch(WeakReference host, Intent intent, Function1 onResult);

    /** createScreen and launch under the names the music editor's picker step (MusicEditorCallback kind 1) calls. */
    default Screen buildPickerRequest(Context context, Bundle bundle) {
        return createScreen(context, bundle);
    }

    default void startPicker(WeakReference host, Intent intent, Function1 onResult) {
        launch(host, intent, onResult);
    }

    /**
     * Tells the provider's listeners that the screens it provides changed (the host's loadLastSession, as the last
     * session loads). The providers hold no listener (ModuleScreenProvider keeps no state), so by default no one hears it.
     */
    default void notifyChange() {
    }
}
