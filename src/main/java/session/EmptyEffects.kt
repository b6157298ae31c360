package session

import app.torridex.EditorSessionV2
import app.torridex.EffectDefaults

/**
 * The empty session (no clips, no effects, the video at full volume) that the editor's effects manager goes back to
 * when the editor view model clears a closed project (EditorEffectsManager.effectsState): EffectDefaults' shared one.
 */
val EmptyEffects: EditorSessionV2 get() = EffectDefaults.DEFAULT
