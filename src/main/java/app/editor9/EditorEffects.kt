package app.editor9

import com.fenriro.sdk.core.effects.k_2

/**
 * The providers of each effect list (provide() builds one effect); equalizer stays star-projected.
 */
data class EditorEffects(
    val visual: List<k_2>,
    val time: ArrayList<k_2>,
    val equalizer: ArrayList<*>,
    val transitions: List<k_2>
) {
    // The editor fragment's names for the provider lists it matches saved effects against.
    val visualProviders: List<k_2> get() = visual
    val timeProviders: List<k_2> get() = time
    val transitionProviders: List<k_2> get() = transitions

    // The AI clipping screen's name for the visual providers it restores a theme's type-1 effects from (PrireNixFragment).
    val visualEffects: List<k_2> get() = visual

    // The visual providers that the effects holder builds its menu list from (SwitchedThunk0 kind 26, typeId 2001), read from Java.
    @JvmField
    val effects: List<k_2> = visual

    /** Readies the lists before a template is applied (TemplateEditorManager.applyTemplate): each provider builds its effect once. */
    fun prepare(): List<Any> = (visual + time + transitions).map { it.provide() }
}
