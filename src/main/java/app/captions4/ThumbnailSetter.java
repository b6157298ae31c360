/*
 * Collects the two inputs of ThumbnailsViewModel, the frame list and the thumbs metadata, with a
 * kind value fixed at construction choosing which one the call stores. After storing, it emits a
 * new ConsumableValue once there are frames and the thumbs metadata is non-null. That check runs
 * on every arrival, so a later update of either input emits again.
 */
package app.captions4;

import java.util.List;

import app.stories.ConsumableValue;
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThumbnailSetter implements Function1 {
    public final int kind;
    public final ThumbnailsViewModel owner;

    public ThumbnailSetter(ThumbnailsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p) {
        switch(this.kind) {
            // kind 0: frames arrived; notify once both frames and thumbs are available
            case 0: {
                List it = (List)p;
                ThumbnailsViewModel ref = this.owner;
                ref.frames = it;
                // Frames stored as an empty list emit nothing, even when thumbs are already
                // present.
                if (!it.isEmpty() && ref.thumbsProvider != null) {
                    // A new wrapper is created for each emission, so observers receive a distinct
                    // value every time.
                    ref.setValue(new ConsumableValue(Unit.INSTANCE));
                }

                return Unit.INSTANCE;
            }

            // otherwise: thumbs arrived; notify once both frames and thumbs are available
            default: {
                ResultVideoThumbsMeta it = (ResultVideoThumbsMeta)p;
                ThumbnailsViewModel ref = this.owner;
                ref.thumbsProvider = it;
                if (!ref.frames.isEmpty() && ref.thumbsProvider != null) {
                    ref.setValue(new ConsumableValue(Unit.INSTANCE));
                }

                return Unit.INSTANCE;
            }
        }
    }
}
