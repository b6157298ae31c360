/*
 * Pairs an EffectDrawable and an EffectRenderer with the time window of a VisualTimedEffect,
 * copying its six start and end values into TimedItem at construction.
 */
package app.player.effects;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.EffectDrawable;

import app.audio2.Releasable;
import app.parcel.route.HashUtils;

import effects2.TimedItem;
import effects2.VisualTimedEffect;

public final class TimedGlEffect extends TimedItem implements Releasable {

    public final EffectDrawable drawable;
    public final EffectRenderer renderer;
    public final RenderParamsProvider mireFen;

    public TimedGlEffect(
        EffectDrawable drawable,
        EffectRenderer renderer,
        VisualTimedEffect timedEffect,
        RenderParamsProvider mireFen
    ) {
        super(
            timedEffect.startWindow,
            timedEffect.startTime,
            timedEffect.startTotal,
            timedEffect.endWindow,
            timedEffect.endTime,
            timedEffect.endTotal
        );
        this.drawable = drawable;
        this.renderer = renderer;
        this.mireFen = mireFen;
    }

    /**
     * Holds nothing of its own to free, so release() is empty; the drawable and renderer are not
     * released here.
     */
    @Override
    public final void release() {

    }

    @Override
    public final String toString() {
        // Builds "GLTimedEffect{ renderer=…, drawable=…" and passes it, with the superclass string
        // and '}', to HashUtils.appendChar to finish it.
        StringBuilder builder =
            new StringBuilder("GLTimedEffect{ renderer=")
                .append(this.renderer)
                .append(", drawable=")
                .append(this.drawable)
                .append("");
        return HashUtils.appendChar(builder, super.toString(), '}');
    }
}
