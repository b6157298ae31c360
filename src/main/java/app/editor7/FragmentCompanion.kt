package app.editor7

/**
 * The type that the editor's Java callbacks give the companion of the fragment or sheet they serve
 * (EditorFragment, TrimBottomSheet, CaptionsEditingSheet, EffectsBottomSheetFragment and the other editor
 * sheets) where they read it; they call nothing on it. Where they read it as EditorFragmentFactory the companion
 * implements that too, and Java reads it as `X.companion` where the class declares `@JvmField val companion = this`.
 */
interface FragmentCompanion
