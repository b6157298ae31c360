package app.editor7

/**
 * The type that the editor's Java callbacks give the companion of the fragment or sheet they serve
 * (EditorFragment, TrimBottomSheet, CaptionsEditingSheet, EffectsBottomSheetFragment) where they
 * read it; they call nothing on it.
 */
interface FragmentCompanion
