package app.editor.dialogs

import android.view.View
import app.ui.binding2.TimelineEffectEditorBinding

/**
 * The timeline editor layout's parent view, under its shrunk name (MusicEditorFragment.getEmptyItems): the
 * view that the window insets pad, as ObjectEffectEditorFragment pads it on the same layout.
 */
internal val TimelineEffectEditorBinding.f: View
    get() = timelineEffectEditorParentView
