/*
 * Adapts a CaptureButtonController callback into a Kotlin Function0, with the callback chosen by
 * kind. Kinds 0 and 1 both invoke onTakePhoto, and every other kind invokes onStopRecording; each
 * path returns Unit.
 */
package app.capture;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProxyRunnable implements Function0 {
    public final int kind;

    @NonNull
    public final CaptureButtonController owner;

    public ProxyRunnable(@NonNull CaptureButtonController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @NonNull
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.owner.onTakePhoto.invoke();
                return Unit.INSTANCE;
            case 1:
                this.owner.onTakePhoto.invoke();
                return Unit.INSTANCE;
            // Any kind other than 0 or 1, for example 2 or -1, stops recording.
            default:
                this.owner.onStopRecording.invoke();
                return Unit.INSTANCE;
        }
    }
}
