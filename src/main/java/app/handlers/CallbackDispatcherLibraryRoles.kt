package app.handlers

// CallbackDispatcher's kinds 4 and 8, moved here verbatim: nothing creates them, and they read
// storage.ErrorFlagHolder, texttools.TextToolsBinding and DrawBottomSheetFragment's drawListener, which exist nowhere.
// CallbackDispatcher keeps the roles that the program creates. This file stays out of the build (README,
// not-compiled.txt).

import androidx.core.os.bundleOf
import app.editor7.DrawBottomSheetFragment
import app.editor7.EditorDismissListener
import app.stories.ColorPickerSheet
import storage.ErrorFlagHolder
import texttools.TextToolsBinding

private object CallbackDispatcherLibraryRoles {
class CallbackDispatcher(val target: Any?, val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (caseId) {
        4 -> {
            (target as ErrorFlagHolder).failed = true
            Unit
        }
        8 -> {
            val sheet = target as DrawBottomSheetFragment
            sheet.dismissSheet(false, false)
            sheet.setEditing(false)
            val listener = sheet.drawListener
            if (listener != null) {
                val editor = listener.editor
                val controller = editor.textController
                if (controller != null) {
                    (controller.content as TextToolsBinding).colorButton.setSelectedState(false)
                    controller.updateState(true, false)
                }
                val textController = editor.textController
                if (textController != null) {
                    textController.setLocked(true)
                    textController.setInteractive(true)
                    textController.updateState(true, false)
                }
                // Open the color picker limited to the editor's sheet height
                val maxHeight = editor.maxSheetHeight()
                val colorPicker = ColorPickerSheet()
                colorPicker.arguments = bundleOf("MAX_HEIGHT" to maxHeight)
                colorPicker.colorListener = editor.colorListener
                colorPicker.show(editor.childManager(), "ColorPickerBottomSheet")
                colorPicker.dialog?.setOnDismissListener(EditorDismissListener(editor, 2))
            }
            Unit
        }
    }
}
}
