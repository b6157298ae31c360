package app.editor7

import editor.TextEditState

// EditorFragment names the view model's edit states (EditAction) as its screen states.
typealias ScreenState = EditAction
typealias VoiceScreenState = EditVoiceState
typealias ObjectsScreenState = EditAudioAction
typealias TextEditingState = TextEditState

/** The volume panel's state. */
val VolumeScreenState: EditVolumeMode get() = EditVolumeMode.INSTANCE

/** A clip is selected on the timeline: its ranges are edited (as the view model sets on a clip click). */
val VideoSelectedState: EditVideoRanges get() = EditVideoRanges.INSTANCE

/** The screen states that EditorFragment names by role: the default editing state and adding captions. */
object ScreenStates {
    val DEFAULT: EditAction get() = EditorMode.defaultMode
    val CAPTIONS: EditAction get() = EditorMode.addCaptions
}

/** The edit state that HandleStickerEffect names when a sticker is being added. */
object EditorState {
    val STICKER: EditAction get() = EditorMode.addSticker
}
