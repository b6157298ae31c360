package app.editor

import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.editor9.EditorArgs

/**
 * A fragment's value made on its first read. Its one kind (28, ImagesEditorFragment.itemsLazy) is the editor
 * arguments that the images editor is opened with, under "EXTRA_EDITOR_ARGS", read as the editor screens read theirs
 * (EditorAction kind 1, EditorFragment.editorArgs): missing arguments fail with their message.
 */
class ScopedInstanceSupplier(
    private val fragment: Fragment,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> EditorArgs {

    override fun invoke(): EditorArgs {
        val parcelable = fragment.requireArguments().getParcelable<Parcelable>("EXTRA_EDITOR_ARGS")
        checkNotNull(parcelable) { "'parcelable' data must be set!" }
        return parcelable as EditorArgs
    }
}
