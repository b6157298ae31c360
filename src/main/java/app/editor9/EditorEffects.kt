package app.editor9

import com.fenriro.sdk.core.effects.EffectProvider

/**
 * The providers of each effect list (provide() builds one effect); equalizer stays star-projected.
 */
data class EditorEffects(
    val visual: List<EffectProvider>,
    val time: ArrayList<EffectProvider>,
    val equalizer: ArrayList<*>,
    val transitions: List<EffectProvider>
) {
    // The editor fragment's names for the provider lists it matches saved effects against.
    val visualProviders: List<EffectProvider> get() = visual
    val timeProviders: List<EffectProvider> get() = time
    val transitionProviders: List<EffectProvider> get() = transitions

    // The AI clipping screen's name for the visual providers it restores a theme's type-1 effects from (PrireNixFragment).
    val visualEffects: List<EffectProvider> get() = visual

    // The visual providers that the effects holder builds its menu list from (SwitchedThunk0 kind 26, typeId 2001), read from Java.
    @JvmField
    val effects: List<EffectProvider> = visual

    /** Readies the lists before a template is applied (TemplateEditorManager.applyTemplate): each provider builds its effect once. */
    fun prepare(): List<Any> = (visual + time + transitions).map { it.provide() }
}
