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
}
