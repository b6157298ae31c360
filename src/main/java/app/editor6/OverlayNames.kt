package app.editor6

// The player's surface in the editor's view (VideoEditorFragment shows it once the player is prepared and hides it on
// reset, when the surface is cleared), under the name the fragment reads it by.
internal val app.ui.binding2.VideoEditorBinding.w: android.view.View get() = surface
