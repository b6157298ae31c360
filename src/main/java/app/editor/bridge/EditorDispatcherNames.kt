package app.editor.bridge

import app.editor9.TemplateEditorManager
import app.editor9.TextEffectRepository
import app.stories.TextAlignment
import app.ui.binding2.TextEditorBinding
import editor2.TemplateEditorViewModel

// Kind 0 is the template editor's text actions callback (EditorV2TextActionsView), as EditorTimelineCallbacks is the
// second editor's: its two style lists show or hide with the actions' toggles (updateSelection the colours,
// updateTrim the typefaces), and the italic and alignment toggles set the text style and publish it again.
internal val TextEditorBinding.startHandle get() = primaryList
internal val TextEditorBinding.endHandle get() = secondaryList

// The template editor's text style (its manager's TextEffectRepository), under the names kind 0 reads it by.
internal val TemplateEditorViewModel.timeline: TemplateEditorManager get() = editorSession
internal val TemplateEditorManager.trimController: TextEffectRepository get() = textRepository

internal var TextEffectRepository.isPlaying: Boolean
    get() = italic
    set(value) { italic = value }

internal var TextEffectRepository.trimRange: TextAlignment
    get() = font
    set(value) { font = value }

internal fun TextEffectRepository.refresh() = notifyStyleChanged()
