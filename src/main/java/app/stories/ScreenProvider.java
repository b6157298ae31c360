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
}
