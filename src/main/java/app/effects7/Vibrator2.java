/*
 * Wraps the system vibrator service to run one-shot vibrations of a given length in milliseconds.
 * It does nothing on devices without a vibrator.
 */
package app.effects7;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class Vibrator2 {

    public final Vibrator vibrator;

    public Vibrator2(Context context) {
        context.getClass();
        Object systemService = context.getSystemService("vibrator");
        // Throws NullPointerException if the service is unavailable, before the cast is attempted.
        systemService.getClass();
        vibrator = (Vibrator) systemService;
    }

    public final void vibrate(long millis) {
        Vibrator vibrator = this.vibrator;
        if (!vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect path, at the device's default amplitude.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
            return;
        }
        // Below Q, including API levels that already have VibrationEffect, the plain millisecond
        // overload is used instead.
        vibrator.vibrate(millis);
    }
}
