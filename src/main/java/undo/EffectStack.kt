package undo

import com.fenriro.sdk.core.effects.PlacedEffect
import effects2.TimelineEffect
import java.util.AbstractCollection
import java.util.Stack

/**
 * One visit to the first editor's effect picker (picker.EffectPickerSession, EditorV1ViewModel.pickerSession, also
 * read as pendingAutoCut): the timeline's effects of the picked type, that type, and two stacks of their drawables:
 * those at the start and those now. The picker has unsaved changes while the two differ. Effects of the type that the
 * session's timeline brings in are pushed on the current stack (TimelineMediator, as [elements]), and the overlay's
 * undo button takes back its top (OverlayClickListener, as [items]).
 */
class EffectStack {
    var effects: AbstractCollection<TimelineEffect> = Stack()

    /** The timeline effect type the picker shows: 4 masks, 1 visual, 3 time effects (openEffectPicker's request code). */
    @JvmField var effectType: Int = 0
    var requestCode: Int by this::effectType

    var initialEffects: Stack<PlacedEffect> = Stack()

    /** The current stack under the names OverlayClickListener ([items]) and TimelineMediator ([elements]) read. */
    @JvmField var items: Stack<PlacedEffect> = Stack()
    @JvmField var elements: Stack<PlacedEffect> = items
    var currentEffects: Stack<PlacedEffect>
        get() = items
        set(value) {
            items = value
            elements = value
        }

    /** The stack that the picker's edits change (VideoEditorBridge's name). */
    val undoStack: Stack<PlacedEffect>
        get() = currentEffects

    /** The stack as it was when the picker opened (VideoEditorBridge's name). */
    val savedStack: Stack<PlacedEffect>
        get() = initialEffects
}
