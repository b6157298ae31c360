package app.editor;

import com.fenriro.sdk.core.effects.Effect;

/**
 * The callback of an actionable effect view: the editor hands one (ChannelHandler kind 28, over its
 * VideoEditorFragment) to the effect adapter, whose view holders pass it on to each
 * ActionableEffectView. The editor applies the effect on its side: it starts when the view is
 * pressed, and is applied when it is let go.
 */
public interface EffectViewCallback {
    void onEffectPressed(Effect effect);

    void onEffectApplied(Effect effect);
}
