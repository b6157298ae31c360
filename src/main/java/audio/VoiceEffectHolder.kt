package audio

/**
 * The equalizer dialog's effect handler (MusicEffectHandler kind 0) reads the music editor's preset collection
 * under this name: the presets (state), the dialog's rows (stateData), the preset for a picked filter (createEffect)
 * and the rows rebuilt with a preset checked (withEffect).
 */
typealias VoiceEffectHolder = app.music.EffectsCollection
