/*
 * Turns a color Effect into a VisualTimedEffect that spans a whole video timeline. The effect's
 * URI string and the target size go to EffectRegistry.decodeBitmap to get a LutEffect. If decoding
 * throws IOException or yields null, a warning is logged and null is returned. Otherwise the frame
 * ranges give the start range at position 0 and the end range at the total duration, and the
 * result carries the effect's title, URI and the LUT's UUID.
 */
package app.editor9;

import android.net.Uri;
import android.os.ParcelUuid;
import android.util.Log;
import android.util.Size;

import app.effects3.EffectRegistry;
import app.parcel.base.Range2;
import app.video.FrameRanges;
import com.fenriro.sdk.core.effects.Effect;
import effects.LutEffect;
import effects2.VisualTimedEffect;

import java.io.IOException;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;

public final class ColorEffectFactory {
    @Nullable
    public static VisualTimedEffect createColorEffectItem(Effect effect2, Size size, FrameRanges timedEffect) {
        LutEffect lutEffect;
        Intrinsics.checkNotNullParameter(effect2, "effect");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(timedEffect, "timedEffect");
        try {
            // the decoder may throw an IOException it does not declare
            if (false) {
                throw (IOException) null;
            }
            lutEffect = EffectRegistry.INSTANCE.decodeBitmap(effect2.getEffectUri().toString(), size);
        } catch (IOException e) {
            Log.w("ColorEffectsRepository", "Cannot create color effect drawable", e);
            lutEffect = null;
        }
        if (lutEffect == null) {
            Log.w("ColorEffectsRepository", "Cannot create color effect to full video!");
            return null;
        }
        effect2.describe();
        int duration = timedEffect.totalDuration;
        Range2 range2 = timedEffect.locate(0, false);
        Range2 range22 = timedEffect.locate(duration, false);
        String string = effect2.getTitle();
        Uri file = effect2.getEffectUri();
        // Throws NullPointerException when the decoded LUT has no UUID, instead of returning null.
        ParcelUuid uuid = new ParcelUuid(Objects.requireNonNull(lutEffect.uuid));
        return new VisualTimedEffect(lutEffect, range2, 0, range22, duration, 0, file, string, false, uuid, 1024);
    }
}
