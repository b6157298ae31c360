package picker

import com.fenriro.sdk.core.effects.j
import effects2.TimelineEffect
import java.util.AbstractCollection
import java.util.Stack

/**
 * One visit to the first editor's effect picker: the timeline's effects of the picked type, the
 * request code that opened it, and two stacks of their drawables: those at the start and those now.
 * The picker has unsaved changes while the two differ.
 */
class EffectPickerSession {
    var effects: AbstractCollection<TimelineEffect> = Stack()
    var requestCode: Int = 0
    var initialEffects: Stack<j> = Stack()
    var currentEffects: Stack<j> = Stack()

    /** The stack that the picker's edits change (VideoEditorBridge's name). */
    val undoStack: Stack<j>
        get() = currentEffects

    /** The stack as it was when the picker opened (VideoEditorBridge's name). */
    val savedStack: Stack<j>
        get() = initialEffects
}
